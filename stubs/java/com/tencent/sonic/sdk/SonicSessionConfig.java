// Stand-in for VasSonic (com.tencent.sonic:sdk), which no registry here serves: a session's settings.
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    public static class Builder {
        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
