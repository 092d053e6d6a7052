/*
 * Reads the "debug" application meta value once and caches it. isDebug loads it on first use, and
 * if the read throws, debug stays false.
 */
package cn.jaltavel.mall;

import cn.jaltavel.mall.utils.Utils;

public class AppConfigs {
    private static boolean init = false;

    private static boolean mDebug = false;


    public static void loadConfig() {
        if (!init) {
            try {
                mDebug = (Boolean) Utils.getApplicationMeta("debug");
            } catch (Exception e) {

            }
            init = true;
        }
    }

    public static boolean isDebug() {
        if (!init) {
            loadConfig();
        }
        return mDebug;
    }
}
