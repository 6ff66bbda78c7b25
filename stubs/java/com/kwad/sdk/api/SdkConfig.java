// Stand-in for the Kuaishou content SDK (a content and ad service, not served here): its settings.
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {
        public Builder appId(String id) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
