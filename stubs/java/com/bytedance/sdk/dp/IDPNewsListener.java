// Stand-in for the ByteDance content SDK (a content and ad service, not served here): what a news widget reports to (the stand-in reports nothing).
package com.bytedance.sdk.dp;

public abstract class IDPNewsListener {
}
