/*
 * Stand-in for the device's event log service, which this host lacks. It writes each reported event
 * (its id, its JSON and the app's package name) to android.util.Log under the tag HiView.
 */
package com.hihonor.android.app;

import android.content.Context;
import android.util.Log;

public class HiView {
    private static final String TAG = "HiView";

    private HiView() {}

    public static HiEvent byJson(int eventId, String json) {
        return new HiEvent(eventId, json);
    }

    public static void report(HiEvent event) {
        Log.i(TAG, "report event " + event.eventId + ": " + event.json + ", app: " + event.packageName);
    }

    /**
     * One event to report
     */
    public static class HiEvent {
        private final int eventId;

        private final String json;

        private String packageName;

        HiEvent(int eventId, String json) {
            this.eventId = eventId;
            this.json = json;
        }

        public HiEvent putAppInfo(Context context) {
            packageName = context.getPackageName();
            return this;
        }
    }
}
