/*
 * Keeps one process-wide ShareConfig set by init; each later init call replaces it.
 */
package com.mm.common.shareutils;

public class ShareManager {
    public static ShareConfig CONFIG;
    private static boolean isInit = false;

    public static void init(ShareConfig config) {
        isInit = true;
        CONFIG = config;
    }
}
