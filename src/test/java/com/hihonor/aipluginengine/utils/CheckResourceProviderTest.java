/*
 * Checks the checkPathExist call of CheckResourceProvider through a ContentResolver, with the
 * provider registered under its authority by Robolectric. Paths go in as one semicolon-separated
 * string under bundle_extra_model_path. The answer comes back as a boolean under
 * bundle_result_is_model_exist.
 */
package com.hihonor.aipluginengine.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CheckResourceProviderTest {
    private static final String AUTHORITY = "com.hihonor.aipluginengine.checkresource";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(CheckResourceProvider.class, AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private Bundle check(String paths) {
        Bundle extras = new Bundle();
        extras.putString("bundle_extra_model_path", paths);
        return resolver.call(AUTHORITY, "checkPathExist", null, extras);
    }

    @Test
    public void checkPathExistFindsReadableFile() throws Exception {
        File model = folder.newFile("model.bin");
        // The first path doesn't exist and the second is a real file, so one existing path in the
        // list is enough for true.
        assertTrue(check("/no/such/model;" + model.getPath()).getBoolean("bundle_result_is_model_exist"));
    }

    @Test
    public void checkPathExistLooksInSplitAssetsAndReportsMisses() {
        // A path under /assets/ is looked up in the split's assets rather than on disk.
        assertTrue(check("/assets/").getBoolean("bundle_result_is_model_exist"));
        Bundle missing = check("/assets/no_such_folder;" + folder.getRoot() + "/absent.bin");
        assertTrue(missing.containsKey("bundle_result_is_model_exist"));
        assertFalse(missing.getBoolean("bundle_result_is_model_exist"));
        // An empty path string gives a result with no key at all, unlike a list of misses, which
        // gives false.
        assertFalse(check("").containsKey("bundle_result_is_model_exist"));
    }

    @Test
    public void emptyMethodClearsExtras() {
        Bundle extras = new Bundle();
        extras.putString("bundle_extra_model_path", "/no/such/model");
        // An empty method name returns an empty Bundle and also empties the caller's extras.
        assertTrue(resolver.call(AUTHORITY, "", null, extras).isEmpty());
        assertTrue(extras.isEmpty());
    }
}
