package com.hihonor.aipluginengine.pdk.central;

import android.content.Context;
import android.os.IBinder;

/**
 * A plugin in an installed split. PluginManager loads it by class name and hands it the core binder.
 */
public interface IPlugin {
    /**
     * init the plugin
     *
     * @param coreBinder    binder of the host's core service
     * @param pluginContext context of the plugin's split
     */
    void init(IBinder coreBinder, Context pluginContext);

    /**
     * get plugin binder
     *
     * @return the binder the plugin serves to clients
     */
    IBinder getPluginBinder();
}
