package com.hihonor.aipluginengine.pdk.pluginservice;

parcelable PluginInquiryBody;
