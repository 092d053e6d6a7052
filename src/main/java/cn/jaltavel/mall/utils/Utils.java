/*
 * Static helpers that read package metadata and the app label through the application's context,
 * and report the external storage path and state.
 */
package cn.jaltavel.mall.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import cn.jaltavel.mall.ZSFCApplication;

public class Utils {

    /**
     * The value of the application's meta-data of that name. This throws when there is no context
     * yet, and gives null when the key is missing.
     */
    public static Object getApplicationMeta(String key) throws PackageManager.NameNotFoundException {
        ZSFCApplication context = ZSFCApplication.getContext();
        // Without the GET_META_DATA flag the returned info leaves metaData empty, so every key
        // would read as null.
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData == null ? null : info.metaData.get(key);
    }

    public static String getExternalStoragePath() {
        // The path is returned whether or not storage is mounted, so check isExternalStorageEnable
        // before writing there.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getApplicationLabel() {
        ZSFCApplication context = ZSFCApplication.getContext();
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isExternalStorageEnable() {
        // Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY and every other state give
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
