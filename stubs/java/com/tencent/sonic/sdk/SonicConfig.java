// Stand-in for VasSonic (com.tencent.sonic:sdk), which no registry here serves: the engine's settings.
package com.tencent.sonic.sdk;

public class SonicConfig {

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
