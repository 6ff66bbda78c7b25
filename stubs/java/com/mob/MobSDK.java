// Stand-in for MobSDK (a push and app-wake service, not served here): keeps the privacy answer.
package com.mob;

public class MobSDK {

    private static boolean granted;

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        MobSDK.granted = granted;
    }

    public static boolean isPolicyGranted() {
        return granted;
    }
}
