/*
 * Carries one plugin id across a binder call as a Parcelable. The single int is the only field
 * written and read, so writeToParcel and createFromParcel must keep to that one value in the same
 * order.
 */
package com.hihonor.aipluginengine.pdk.pluginservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plugin inquiry body, one plugin id to check
 */
public class PluginInquiryBody implements Parcelable {
    public static final Creator<PluginInquiryBody> CREATOR = new Creator<PluginInquiryBody>() {
        @Override
        public PluginInquiryBody createFromParcel(Parcel in) {
            // Reads back the one int that writeToParcel wrote. A field added later must be written
            // and read at matching positions.
            return new PluginInquiryBody(in.readInt());
        }

        @Override
        public PluginInquiryBody[] newArray(int size) {
            return new PluginInquiryBody[size];
        }
    };

    private final int pluginId;

    public PluginInquiryBody(int pluginId) {
        this.pluginId = pluginId;
    }

    public int getPluginId() {
        return pluginId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pluginId);
    }
}
