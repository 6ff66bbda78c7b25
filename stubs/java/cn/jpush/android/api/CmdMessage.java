// Stand-in for the JPush Android SDK (a push service; the registry serves only its server SDK): the answer to an SDK command.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public String msg;
}
