/*
 * Holds app-wide string constants and a set of directory paths, each built by joining
 * EXTERNAL_DIR, File.separator and a subfolder name.
 */
package cn.jaltavel.mall;

import cn.jaltavel.mall.utils.Utils;

import java.io.File;

public class Constants {
    public static final String APP_NAME = "JaltaVel";

    public static final String NO = "NO";
    public static final String YES = "YES";


    /**
     * These paths are plain statics computed once when the class initializes, so each keeps the
     * storage path returned at that moment.
     */
    public static String EXTERNAL_DIR = Utils.getExternalStoragePath() + File.separator + APP_NAME;

    public static String CACHE_DIR = EXTERNAL_DIR + File.separator + "cache";

    public static String FILES_DIR = EXTERNAL_DIR + File.separator + "files";

    public static String DATA_DIR = EXTERNAL_DIR + File.separator + "data";

    public static String LOG_DIR = EXTERNAL_DIR + File.separator + "log";

    public static String CRASH_DIR = EXTERNAL_DIR + File.separator + "crash";

    public static String RN_DIR = EXTERNAL_DIR + File.separator + "rn";

    /**
     * This resolves to <external storage>/JaltaVel/files/JaltaVel.apk.
     */
    public static String UPDATE_TEMP_FILE = FILES_DIR + File.separator + APP_NAME + ".apk";
}
