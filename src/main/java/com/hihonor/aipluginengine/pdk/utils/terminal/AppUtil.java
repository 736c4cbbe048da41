package com.hihonor.aipluginengine.pdk.utils.terminal;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppUtil {
    private AppUtil() {}

    /**
     * The package names of a uid, empty when the uid has none.
     */
    public static List<String> getPackagesNameBy(Context context, int uid) {
        PackageManager pkgManager = context == null ? null : context.getPackageManager();
        String[] packages = pkgManager == null ? null : pkgManager.getPackagesForUid(uid);
        return packages == null ? Collections.emptyList() : Arrays.asList(packages);
    }
}
