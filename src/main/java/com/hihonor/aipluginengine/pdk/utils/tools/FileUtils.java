/*
 * Static helpers for Android asset and file I/O: copying an asset into a file, listing an asset
 * directory, reading a local file as UTF-8 text and reading a whole asset as a string in a given
 * charset. The asset helpers get the AssetManager through generateAssetManager, which wraps it in
 * an Optional. I/O failures are logged and reported as false, an empty Optional or an empty string
 * rather than thrown. Streams that are opened by hand are released through closeStream in finally
 * blocks.
 */
package com.hihonor.aipluginengine.pdk.utils.tools;

import android.content.Context;
import android.content.res.AssetManager;

import com.hihonor.aipluginengine.pdk.utils.log.RunLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Starting capacity of the StringBuilder in getJsonFileContent. It is only a sizing hint, and
     * longer files still grow the builder.
     */
    private static final int EXPECTED_BUFFER_DATA = 3096;
    /**
     * Chunk size for copying an asset. For example, a 25000-byte asset is written in passes of
     * 10240, 10240 and 4520 bytes.
     */
    private static final int BUFFER = 10240;
    /**
     * Value that InputStream.read returns at end of stream.
     */
    private static final int READ_INPUT_END_FLAG = -1;

    /**
     * Private constructor so the class is used only through its static methods.
     */
    private FileUtils() {}

    /**
     * Accepts null. An IOException from close is logged and swallowed, so cleanup in a finally
     * block cannot replace the caller's result with an exception.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                RunLog.e(TAG, "File stream close exception", e);
            }
        }
    }

    /**
     * Copies the asset fileName into copy, truncating any existing content. Returns true only
     * after the stream reached its end with every chunk written.
     */
    public static boolean copyAssetsFileToStorage(Context context, String fileName, File copy) {
        Optional<AssetManager> assetManager = generateAssetManager(context);
        if (!assetManager.isPresent()) {
            RunLog.e(TAG, "copyAssetsFileToStorage: asset manager generate failed");
            return false;
        }
        boolean isCopySuccess = false;
        FileOutputStream out = null;
        InputStream in = null;
        try {
            in = assetManager.get().open(fileName);
            out = new FileOutputStream(copy);
            byte[] buf = new byte[BUFFER];
            int read;
            // read can return fewer bytes than the buffer holds, so only buf[0, read) is written
            // on each pass.
            while ((read = in.read(buf)) != READ_INPUT_END_FLAG) {
                out.write(buf, 0, read);
            }
            RunLog.d(TAG, "copy file success: " + fileName);
            isCopySuccess = true;
        } catch (IOException e) {
            RunLog.e(TAG, "copy file failed" + fileName, e);
        } finally {
            // Both streams are closed whether or not the copy succeeded, and either may still be
            // null if open or the FileOutputStream constructor threw.
            closeStream(in);
            closeStream(out);
        }
        return isCopySuccess;
    }
    /**
     * context is dereferenced directly, so callers must pass a non-null one.
     */
    private static Optional<AssetManager> generateAssetManager(Context context) {
        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            RunLog.e(TAG, "assetManager is null");
            return Optional.empty();
        }
        return Optional.of(assetManager);
    }

    /**
     * Returns the names that AssetManager.list gives for path. The Optional is empty when there is
     * no AssetManager or listing throws.
     */
    public static Optional<String[]> getFileFromAssets(Context context, String path) {
        Optional<AssetManager> assetManager = generateAssetManager(context);
        if (!assetManager.isPresent()) {
            RunLog.e(TAG, "getFileFromAssets: asset manager generate failed");
            return Optional.empty();
        }
        try {
            String[] allFiles = assetManager.get().list(path);
            return Optional.of(allFiles);
        } catch (IOException e) {
            RunLog.e(TAG, "get file from assets failed", e);
            return Optional.empty();
        }
    }

    // from json file to get content
    public static Optional<String> getJsonFileContent(File jsonFile) {
        // Reads the file as UTF-8 text without parsing or validating it as JSON. For example,
        // lines {"a": and 1} give {"a":1}. The readers are closed by try-with-resources.
        RunLog.d(TAG, "getJsonFileContent called");
        if (jsonFile == null) {
            RunLog.e(TAG, "jsonFile is null");
            return Optional.empty();
        }
        StringBuilder builder = new StringBuilder(EXPECTED_BUFFER_DATA);
        String line;
        try (FileInputStream fileInputStream = new FileInputStream(jsonFile);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream,
            StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            // Lines are joined without line breaks.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException must be caught before IOException because it is a subclass.
            // Both give an empty Optional and differ only in the log message.
            RunLog.e(TAG, "read Json failed:FileNotFoundException");
            return Optional.empty();
        } catch (IOException e) {
            RunLog.e(TAG, "read Json failed:IOException");
            return Optional.empty();
        }
        return Optional.of(builder.toString());
    }

    /**
     * Returns "" for a null context, a missing AssetManager, a short read or an IOException, so
     * callers cannot tell an empty asset from a failure.
     */
    public static String readFromAssetsBy(final Context context, final String fileName,
        final String charsetName) {
        RunLog.d(TAG, "readFromAssetsBy, fileName: " + fileName + ", charsetName: " + charsetName);
        InputStream inputStream = null;
        String resultInfo = "";
        try {
            if (context == null) {
                RunLog.e(TAG, "context is null");
                return resultInfo;
            }
            Optional<AssetManager> assetManager = generateAssetManager(context);
            if (!assetManager.isPresent()) {
                RunLog.e(TAG, "readFromAssetsBy: asset manager generate failed");
                return resultInfo;
            }
            inputStream = assetManager.get().open(fileName);
            if (inputStream == null) {
                RunLog.e(TAG, "inputStream is null");
                return resultInfo;
            }
            // The buffer is sized from available(), and one read must fill it exactly. For
            // example, if available is 500 and read returns 500, the bytes are decoded; if read
            // returns 300, "" is returned.
            final int length = inputStream.available();
            final byte[] buffer = new byte[length];
            if (length != inputStream.read(buffer)) {
                RunLog.e(TAG, "read failed: " + length);
                return resultInfo;
            }
            // An unknown charsetName throws UnsupportedEncodingException, an IOException, which
            // the catch below handles, so resultInfo stays "".
            resultInfo = new String(buffer, charsetName);
        } catch (IOException e) {
            RunLog.e(TAG, "IOException");
        } finally {
            closeStream(inputStream);
        }
        return resultInfo;
    }
}
