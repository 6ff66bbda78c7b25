// Stand-in for the ByteDance content SDK (a content and ad service, not served here): a content widget, shown as a fragment.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();
}
