/*
 * Checks FileUtils against the app's assets and a JUnit temporary folder. It covers reading an
 * asset as text, copying it to storage, listing the asset root, and joining a JSON file's lines.
 * Failures come back as an empty string, false or an empty Optional rather than as exceptions.
 */
package com.hihonor.aipluginengine.pdk.utils.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Optional;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void assetHelpersReadCopyAndList() throws Exception {
        String text = FileUtils.readFromAssetsBy(context, "split_info.json", "UTF-8");
        assertTrue(text.contains("\"197632\""));
        // A missing asset reads as the empty string.
        assertEquals("", FileUtils.readFromAssetsBy(context, "no_such.json", "UTF-8"));

        File copy = new File(folder.getRoot(), "split_info.json");
        // Once decoded as UTF-8, the copy must match the text read earlier exactly.
        assertTrue(FileUtils.copyAssetsFileToStorage(context, "split_info.json", copy));
        assertEquals(text, new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        assertFalse(FileUtils.copyAssetsFileToStorage(context, "no_such.json", new File(folder.getRoot(), "x")));

        // An empty path lists the asset root; get() relies on the Optional being present.
        assertTrue(Arrays.asList(FileUtils.getFileFromAssets(context, "").get()).contains("split_info.json"));
    }

    @Test
    public void jsonFileContentJoinsLinesOfAnyLength() throws Exception {
        File json = folder.newFile("a.json");
        // A 1024-character value on its own line checks that long lines come through whole.
        char[] longLine = new char[1024];
        Arrays.fill(longLine, 'x');
        String value = "\"" + new String(longLine) + "\"";
        Files.write(json.toPath(), ("{\"a\":\n" + value + "}\n").getBytes(StandardCharsets.UTF_8));
        // Line breaks are dropped when lines are joined: "{"a":" newline, value, "}" newline
        // becomes "{"a":" + value + "}".
        assertEquals(Optional.of("{\"a\":" + value + "}"), FileUtils.getJsonFileContent(json));
        assertFalse(FileUtils.getJsonFileContent(new File(folder.getRoot(), "absent.json")).isPresent());
    }
}
