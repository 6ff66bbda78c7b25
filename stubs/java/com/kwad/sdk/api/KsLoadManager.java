// Stand-in for the Kuaishou content SDK (a content and ad service, not served here): makes feed pages.
package com.kwad.sdk.api;

public class KsLoadManager {

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }
}
