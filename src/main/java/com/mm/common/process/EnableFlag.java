/*
 * Holds a process-wide switch that starts true and has no setter.
 */
package com.mm.common.process;

public class EnableFlag {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
