/*
 * Wraps android.util.Log so that nothing is written unless AppConfigs.isDebug returns true. When a
 * tag is null or blank, the app name is used instead. The single-argument w and e methods also
 * append a line to a per-day file under the log directory through write, which adds a timestamp
 * and a level marker.
 */
package cn.jaltavel.mall.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import cn.jaltavel.mall.AppConfigs;
import cn.jaltavel.mall.Constants;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class L {
    private static final String TAG = Constants.APP_NAME;

    public static final String PERSIST_PATH =
            Constants.LOG_DIR + File.separator + "log";

    /**
     * Prints to standard output and also passes the same text to d.
     */
    public static void p(String log){
        if (AppConfigs.isDebug()){
            System.out.println(log);
        }
        d(log);
    }
    public static void v(String text) {
        if (AppConfigs.isDebug())
            Log.v(TAG, text);
    }

    public static void d(String text) {
        if (AppConfigs.isDebug())
            Log.d(TAG, text);
    }

    public static void d(String tag, String text) {
        if (AppConfigs.isDebug())
            if (tag == null || TextUtils.isEmpty(tag.trim())) {
                Log.d(TAG, text);
            } else {
                Log.d(tag, text);
            }
    }

    public static void d(String tag, String text, Throwable throwable) {
        if (AppConfigs.isDebug())
            if (tag == null || TextUtils.isEmpty(tag.trim())) {
                Log.d(TAG, text, throwable);
            } else {
                Log.d(tag, text, throwable);
            }
    }

    public static void i(String text) {
        if (AppConfigs.isDebug())
            Log.i(TAG, text);
    }

    @SuppressLint("NewApi")
    public static void i(String tag, String text) {
        if (AppConfigs.isDebug())
            if (tag == null || TextUtils.isEmpty(tag.trim())) {
                Log.i(TAG, text);
            } else {
                Log.i(tag, text);
            }
    }

    public static void i(String tag, String text, Throwable throwable) {
        if (AppConfigs.isDebug())
            if (tag == null || TextUtils.isEmpty(tag.trim())) {
                Log.i(TAG, text, throwable);
            } else {
                Log.i(tag, text, throwable);
            }
    }

    public static void w(String text) {
        if (AppConfigs.isDebug()) {
            Log.w(TAG, text);
            write(text, Log.WARN);
        }
    }

    public static void e(String text) {
        if (AppConfigs.isDebug()) {
            Log.e(TAG, text);
            write(text, Log.ERROR);
        }
    }

    /**
     * The text argument is not used. Each stack frame of throwable, which must be non-null, is
     * logged as its own line through e(String), so each frame also reaches the log file.
     */
    public static void e(String text, Throwable throwable) {
        StackTraceElement[] elements = throwable.getStackTrace();
        for (StackTraceElement e : elements) {
            e(e.toString());
        }
    }

    public static void e(String tag, String text, Throwable throwable) {
        if (AppConfigs.isDebug())
            if (tag == null || TextUtils.isEmpty(tag.trim())) {
                Log.e(TAG, text, throwable);
            } else {
                Log.e(tag, text, throwable);
            }
    }

    /**
     * Synchronized so that concurrent callers in this process append whole lines without mixing
     * them.
     */
    private synchronized static void write(String text, int level) {
        // Returns early without writing when external storage is unavailable.
        if (!Utils.isExternalStorageEnable() || !AppConfigs.isDebug()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[" + DateUtil.toTime(System.currentTimeMillis(), DateUtil.DATE_FORMATE_ALL) + "]");
        switch (level) {
            case Log.VERBOSE:
                sb.append("[V]\t");
                break;
            case Log.DEBUG:
                sb.append("[D]\t");
                break;
            case Log.INFO:
                sb.append("[I]\t");
                break;
            case Log.WARN:
                sb.append("[W]\t");
                break;
            case Log.ERROR:
                sb.append("[E]\t");
                break;
            default:
                break;
        }
        RandomAccessFile file = null;
        try {
            // Names the file PERSIST_PATH plus "_" plus the eight-digit day, so each calendar day
            // gets its own file.
            String fileName = PERSIST_PATH
                    + "_" + DateUtil.toTime(System.currentTimeMillis(), DateUtil.DATE_DEFAULT_FORMATE);
            File logFile = new File(fileName);
            if (!logFile.exists()) {
                // initExternalDir runs before createNewFile, which throws IOException when the
                // parent directory is missing.
                FileUtil.initExternalDir(false);
                logFile.createNewFile();
            }
            file = new RandomAccessFile(fileName, "rw");
            // Seeking to the end makes the write append instead of overwriting from the start.
            file.seek(file.length());
            // Each line is "[yyyy-MM-dd HH:mm:ss][W]" followed by a tab, the text and CRLF,
            // encoded as UTF-8.
            file.write((sb.toString() + text + "\r\n").getBytes("UTF-8"));
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // Errors while closing are ignored, so a failed close does not raise an exception to
            // the logging caller.
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
