/*
 * Content provider whose only working entry point is call with method "checkPathExist". It reports
 * whether any path in a semicolon-separated list exists. Paths containing "/assets/" are looked up
 * in the assets of a named split through createContextForSplit. Other paths are checked as
 * readable files on disk. The answer is returned as a boolean in a Bundle, and query, getType,
 * insert, delete and update do nothing.
 */
package com.hihonor.aipluginengine.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.aipluginengine.pdk.utils.log.RunLog;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * cv splitbundle check model resource exist
 */
public class CheckResourceProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Removes every "/assets/" from path, so "/assets/model/a" becomes "model/a", and lists that
     * directory in the split's assets. Returns true only if the listing has at least one entry. An
     * unknown split name or an IOException gives false after a warning.
     */
    public final boolean checkResourceInAssets(Context context, String path, String pluginSplit) {
        String newPath = path.replace("/assets/", "");
        try {
            Context splitContext = context.createContextForSplit(pluginSplit);
            if (splitContext == null) {
                return false;
            }
            String[] allFiles = splitContext.getAssets().list(newPath);
            return allFiles.length > 0;
        } catch (IOException ioException) {
            RunLog.w(
                    "CheckResourceProvider", String.format(Locale.ENGLISH, "no path : %s", path));
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            RunLog.w(
                    "CheckResourceProvider",
                    String.format(Locale.ENGLISH, "no plugin split name : %s", pluginSplit));
        }
        return false;
    }

    /**
     * True only when the path both exists and can be read by this process.
     */
    public final boolean isFileReadable(String fileDir) {
        File targetFile = new File(fileDir);
        if (targetFile.exists() && targetFile.canRead()) {
            return true;
        }
        return false;
    }

    /**
     * Bad input gives an empty Bundle with no result key, so a caller reading
     * bundle_result_is_model_exist with getBoolean sees false.
     */
    public final Bundle checkPathExist(Context context, Bundle extras) {
        Bundle bundle = new Bundle();
        if (context == null || extras == null) {
            RunLog.e("CheckResourceProvider", " check text resource method param is error");
            return bundle;
        }
        String extraPath = extras.getString("bundle_extra_model_path");
        if (TextUtils.isEmpty(extraPath)) {
            RunLog.e("CheckResourceProvider", "extras path is empty");
            return bundle;
        }
        // Paths are checked in order, and the loop stops at the first one found. For example, with
        // "a;b/assets/m" where a is unreadable and the split has m, the result is true after the
        // second check. If no path is found, the last check's false is stored.
        String[] fileArr = extraPath.split(";");
        boolean isPathExist = false;
        for (String path : fileArr) {
            if (path.contains("/assets/")) {
                // The split name defaults to "cv_featureextract" when the extra is absent.
                String pluginName = extras.getString("bundle_extra_PLUGIN_SPLIT_NAME", "cv_featureextract");
                isPathExist = checkResourceInAssets(context, path, pluginName);
            } else {
                isPathExist = isFileReadable(path);
            }
            if (isPathExist) {
                break;
            }
        }
        bundle.putBoolean("bundle_result_is_model_exist", isPathExist);
        RunLog.i("CheckResourceProvider", "check resource path exist: " + isPathExist);
        return bundle;
    }

    @Override
    public Bundle call(String authority, String method, String arg, Bundle extras) {
        RunLog.i("CheckResourceProvider", "call is invoked");
        // An empty method name clears the caller's extras and returns an empty Bundle. Unknown
        // method names fall through to ContentProvider.call, which returns null by default.
        if (TextUtils.isEmpty(method)) {
            RunLog.e("CheckResourceProvider", "call empty method name");
            clearBundle(extras);
            return new Bundle();
        }
        if ("checkPathExist".equals(
                method)) {
            return checkPathExist(getContext(), extras);
        }
        return super.call(authority, method, arg, extras);
    }

    public final void clearBundle(Bundle bundle) {
        if (bundle != null) {
            RunLog.i("CheckResourceProvider", "bundle clear");
            bundle.setClassLoader(CheckResourceProvider.class.getClassLoader());
            bundle.clear();
        }
    }

    /**
     * The data methods are inert stubs. Callers reach this provider only through call.
     */
    @Override
    public Cursor query(
            Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
