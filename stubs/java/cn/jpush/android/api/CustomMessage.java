// Stand-in for the JPush Android SDK (a push service; the registry serves only its server SDK): a message with no notification.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    public String extra;
}
