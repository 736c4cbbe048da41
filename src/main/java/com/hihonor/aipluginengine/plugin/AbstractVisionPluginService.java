/*
 * Base bound service for the vision plugin services. A subclass supplies only getServiceName,
 * which is used as the log tag. Each bind returns the binder from VisionPluginServiceBinder for
 * the application context.
 */
package com.hihonor.aipluginengine.plugin;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.plugin.VisionPluginServiceBinder;

import com.hihonor.aipluginengine.pdk.utils.log.RunLog;

/**
 * this class is base service of vision interface.
 */
public abstract class AbstractVisionPluginService extends Service {
    /**
     * getServiceName runs here, before subclass fields are initialised, so implementations should
     * return a constant, as the shown subclasses do.
     */
    public AbstractVisionPluginService() {
        RunLog.d(getServiceName(), "constructor new instance");
    }

    /**
     * get service name
     *
     *  @return service name
     */
    public abstract String getServiceName();

    @Override
    public IBinder onBind(Intent intent) {
        // The intent is not inspected, so every bind gets the binder obtained for the application
        // context.
        IBinder iBinder = VisionPluginServiceBinder.getInstance(getApplicationContext());

        RunLog.i(getServiceName(), "onBind. iBinder = " + iBinder);
        return iBinder;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
       super.unbindService(conn);
    }
}
