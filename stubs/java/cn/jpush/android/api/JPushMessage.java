// Stand-in for the JPush Android SDK (a push service; the registry serves only its server SDK): the answer to a tag or alias operation.
package cn.jpush.android.api;

public class JPushMessage {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
