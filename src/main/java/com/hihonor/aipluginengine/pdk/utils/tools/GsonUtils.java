package com.hihonor.aipluginengine.pdk.utils.tools;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.hihonor.aipluginengine.pdk.utils.log.RunLog;

import java.util.Optional;

public class GsonUtils {
    private static final String TAG = "GsonUtils";

    private GsonUtils() {}

    public static Gson createInstanceByDefault() {
        return new Gson();
    }

    /**
     * Turns an object into its JSON. An object that can't be turned into JSON gives an empty Optional.
     */
    public static Optional<String> parseObjectToStr(Object object) {
        try {
            return Optional.of(createInstanceByDefault().toJson(object));
        } catch (JsonIOException | UnsupportedOperationException e) {
            RunLog.e(TAG, "parseObjectToStr failed", e);
            return Optional.empty();
        }
    }
}
