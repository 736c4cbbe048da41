package com.hihonor.aipluginengine.pdk.utils.terminal;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppUtil {
    private AppUtil() {}

    /**
     * The package names of a uid, empty when the uid has none.
     */
    public static List<String> getPackagesNameBy(Context context, int uid) {
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        return packages == null ? Collections.emptyList() : Arrays.asList(packages);
    }
}
