/*
 * Stand-in for the plugin that ships in the nlu split, not in this app. It keeps the core binder and
 * the split's context from init and serves a plain Binder.
 */
package com.hihonor.aipluginengine.nlu;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import com.hihonor.aipluginengine.pdk.central.IPlugin;

public class NluPlugin implements IPlugin {
    public IBinder coreBinder;

    public Context pluginContext;

    private IBinder pluginBinder;

    @Override
    public void init(IBinder coreBinder, Context pluginContext) {
        this.coreBinder = coreBinder;
        this.pluginContext = pluginContext;
        pluginBinder = new Binder();
    }

    @Override
    public IBinder getPluginBinder() {
        return pluginBinder;
    }
}
