// Stand-in for the JPush Android SDK (a push service; the registry serves only its server SDK): the app's receiver of push events. The SDK's broadcast (action
// cn.jpush.android.intent.RECEIVE_MESSAGE) names its event in the extra "type": "opened" (a
// notification tapped, with msg_id, title, content and extras) or "message" (message, extras).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * Only onNotifyMessageOpened, onNotifyMessageArrived and onMessage are ever called in this
     * stub, chosen by the "type" extra; the JPush SDK also calls onRegister, onConnected and the
     * tag and alias result callbacks, which never fire here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if ("opened".equals(type) || "arrived".equals(type)) {
            NotificationMessage m = new NotificationMessage();
            m.msgId = intent.getStringExtra("msg_id");
            m.notificationTitle = intent.getStringExtra("title");
            m.notificationContent = intent.getStringExtra("content");
            m.notificationExtras = intent.getStringExtra("extras");
            if ("opened".equals(type)) onNotifyMessageOpened(context, m);
            else onNotifyMessageArrived(context, m);
        } else if ("message".equals(type)) {
            CustomMessage m = new CustomMessage();
            m.message = intent.getStringExtra("message");
            m.extra = intent.getStringExtra("extras");
            onMessage(context, m);
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
