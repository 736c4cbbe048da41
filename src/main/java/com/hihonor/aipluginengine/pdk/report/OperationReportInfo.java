package com.hihonor.aipluginengine.pdk.report;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Operation report info, the fields of one reported event
 */
public class OperationReportInfo implements Parcelable {
    public static final Creator<OperationReportInfo> CREATOR = new Creator<OperationReportInfo>() {
        @Override
        public OperationReportInfo createFromParcel(Parcel in) {
            Map<String, String> contentMap = new HashMap<>();
            in.readMap(contentMap, String.class.getClassLoader());
            return new OperationReportInfo(contentMap);
        }

        @Override
        public OperationReportInfo[] newArray(int size) {
            return new OperationReportInfo[size];
        }
    };

    private final Map<String, String> contentMap;

    public OperationReportInfo(Map<String, String> contentMap) {
        this.contentMap = contentMap;
    }

    public Map<String, String> getContentMap() {
        return contentMap;
    }

    /**
     * Invalid when it holds no content to report.
     *
     * @return true when the content map is null or empty
     */
    public boolean isInvalid() {
        return contentMap == null || contentMap.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(contentMap);
    }
}
