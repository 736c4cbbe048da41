package com.hihonor.aipluginengine.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.plugin.PluginServiceBinder;

import com.hihonor.aipluginengine.pdk.utils.log.RunLog;

/**
 * this class used to bind for client, it will be called when provide service for others.
 */
public class LLMPluginService extends Service {
    private static final String TAG = "LLMPluginService";

    public LLMPluginService() {
        RunLog.d(TAG, "constructor new instance");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients bind to the binder from PluginServiceBinder for the application context; the
        // intent is not inspected.
        IBinder iBinder = PluginServiceBinder.getInstance(getApplicationContext());

        RunLog.i(TAG, "onBind. iBinder = " + iBinder);
        return iBinder;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
