/*
 * Bound service that returns the binder from PermissionPluginServiceBinder. When the bind intent
 * carries pluginName "nlu", the calling uid is first checked against AccessPluginRegistry. The
 * core service is then asked for a split binder. A denied caller or a RemoteException makes onBind
 * return null instead of the binder. Binds with any other or no pluginName skip these steps and
 * get the binder directly.
 */
package com.hihonor.aipluginengine.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import app.core.CoreServiceBinder;
import app.context.AppContextHolder;
import app.plugin.PermissionPluginServiceBinder;
import app.plugin.access.AccessPluginRegistry;

import com.hihonor.aipluginengine.pdk.central.ICoreService;
import com.hihonor.aipluginengine.pdk.utils.log.RunLog;

/**
 * this class used to bind for client, it will be called when provide service for others.
 */
public class PluginService extends Service {
    private static final String TAG = "PluginService";

    public PluginService() {
        RunLog.d(TAG, "constructor new instance");
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder iBinder = PermissionPluginServiceBinder.getInstance(getApplicationContext());
        RunLog.i(TAG, "onBind. iBinder = " + iBinder);
        // getStringExtra gives null when the extra is absent, and "nlu".equals(null) is false, so
        // such binds go straight to the return.
        String pluginName = intent.getStringExtra("pluginName");
        if ("nlu".equals(pluginName)) {
            RunLog.i(TAG, "start to init nluservice by bind AiPluginEngine");
            long startTime = System.currentTimeMillis();
            boolean isAllowed =
                    AccessPluginRegistry.getInstance().isAccessAllowed(
                    AppContextHolder.getAppContext(), Binder.getCallingUid());
            // Returning null from onBind gives the client no binder for this intent.
            if (!isAllowed) {
                RunLog.w(TAG, "user is not be allowed to access split plugin");
                return null;
            }
            ICoreService iCoreService = CoreServiceBinder.getInstance(getApplicationContext());
            try {
                // The returned binder is not kept. Only whether this call throws affects what
                // onBind returns.
                iCoreService.getSplitBinder(197632);
            } catch (RemoteException exception) {
                RunLog.e(TAG, "getSplitBinder error : " + exception.getMessage());
                return null;
            }
            // Elapsed milliseconds are logged. For example, a start at 1000 and an end at 1250
            // logs 250.
            RunLog.d(TAG, "success to init nluservice by bind AiPluginEngine"
                    + ", cost time is " + (System.currentTimeMillis() - startTime));
        }
        return iBinder;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
