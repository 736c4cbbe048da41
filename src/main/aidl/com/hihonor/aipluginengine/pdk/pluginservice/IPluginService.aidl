package com.hihonor.aipluginengine.pdk.pluginservice;

import com.hihonor.aipluginengine.pdk.pluginservice.PluginInquiryBody;

interface IPluginService {
    IBinder getSplitBinder(int splitId);

    String getSplitBinderName(int splitId);

    IBinder getHostBinder();

    String getPluginName(int pluginId);

    int checkPluginInstalled(in List<PluginInquiryBody> list);
}
