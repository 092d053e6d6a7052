/*
 * Checks that L.w writes to a per-day log file only while external storage is mounted, and that
 * logging also creates the RN folder.
 */
package cn.jaltavel.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import cn.jaltavel.mall.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LTest {

    @Test
    public void debugWarningGoesToTodaysLogFileOnlyWhileMounted() throws Exception {
        // The file name uses today's yyyyMMdd date. Deleting it first makes the one-line check
        // independent of earlier runs.
        File log = new File(Constants.LOG_DIR, "log_" + DateUtil.toTime(System.currentTimeMillis(), "yyyyMMdd"));
        log.delete();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        L.w("x");
        assertFalse(log.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        L.w("x");
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(1, lines.size());
        // Each line is [yyyy-MM-dd HH:mm:ss][W], a tab, then the message.
        assertTrue(lines.get(0).matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d]\\[W]\tx"));
        assertTrue(new File(Constants.RN_DIR).isDirectory());
    }
}
