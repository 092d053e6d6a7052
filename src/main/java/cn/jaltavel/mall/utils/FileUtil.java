/*
 * Creates the app's folders on external storage, first emptying the cache folder when asked.
 */
package cn.jaltavel.mall.utils;

import cn.jaltavel.mall.Constants;

import java.io.File;

public class FileUtil {

    /**
     * Makes the app's folders on external storage where they are missing. With clearCache the
     * files in CACHE_DIR are deleted first.
     */
    public static void initExternalDir(boolean clearCache) {
        if (clearCache) {
            // listFiles gives null when the folder is missing or unreadable. Only direct children
            // are removed, and a non-empty subfolder fails to delete without any error.
            File[] cached = new File(Constants.CACHE_DIR).listFiles();
            if (cached != null) {
                for (File file : cached) {
                    file.delete();
                }
            }
        }
        String[] dirs = {Constants.EXTERNAL_DIR, Constants.CACHE_DIR, Constants.FILES_DIR,
                Constants.DATA_DIR, Constants.LOG_DIR, Constants.CRASH_DIR, Constants.RN_DIR};
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }
}
