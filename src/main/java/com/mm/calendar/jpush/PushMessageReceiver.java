/*
 * Receives JPush callbacks for the app. Registration and custom messages are re-broadcast as plain
 * intents. A tapped notification becomes a PushBean that launches SplashAdShowActivity. Tag,
 * alias, tag-check and mobile-number results go to the PushOperatorHandler singleton and then to
 * the base class, while button clicks and dismissals are only logged and the other callbacks do
 * nothing of their own.
 */
package com.mm.calendar.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.mm.calendar.xarch.SplashAdShowActivity;
import com.mm.common.bean.PushBean;
import com.mm.common.util.Logger;

import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onRegister(Context context, String s) {
        Log.e("push_dev", "[onRegister] " + s);

        // The broadcast carries only the action; the registration id is logged but not attached.
        Intent intent = new Intent("com.jiguang.demo.register");
        context.sendBroadcast(intent);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        //应用（而非通知栏）接收自定义消息

        Logger.logInfo("[onMessage] " + customMessage);
        Intent intent = new Intent("com.jiguang.demo.message");
        // Only the message text is forwarded; the other fields of the CustomMessage are logged but
        // not passed on.
        intent.putExtra("msg", customMessage.message);
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        //通知栏显示时调用。
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {

        //点击打开了通知
        try {
            // Any failure, from bad extras JSON to the activity start, is swallowed by the
            // Throwable catch, so the tap then opens nothing.
            String openUrl = "";
            String openActivity = "";

            // This is the same go_url/go_activity layout that OpenClickActivity reads from
            // n_extras, so both tap paths build the same PushBean.
            String n_extras = message.notificationExtras;
            //extras为自定义JSON格式的Key-Value
            if (!TextUtils.isEmpty(n_extras)) {
                JSONObject msg = new JSONObject(n_extras);
                openUrl = msg.optString("go_url");
                openActivity = msg.optString("go_activity");
            }

            Logger.logInfo("打开了通知openUrl(url)---->" + openUrl);
            Logger.logInfo("打开了通知openUrl(activity)---->" + openActivity);

            Intent i = new Intent(context, SplashAdShowActivity.class);  //自定义打开的界面
            // A receiver's context is not an Activity, so NEW_TASK is needed for startActivity to
            // work from here.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PushBean message_body = new PushBean(message.msgId, message.notificationTitle, message.notificationContent, openUrl, openActivity);
            i.putExtra("message_body", message_body);

            context.startActivity(i);

        } catch (Throwable throwable) {
        }

    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Logger.logInfo("[onMultiActionClicked] 用户点击了通知栏按钮");
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Logger.logInfo("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Button extras are matched by exact string; any other value falls through to the last
        // branch and is only logged.
        if (nActionExtra.equals("my_extra1")) {
            Logger.logInfo("[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Logger.logInfo("[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Logger.logInfo("[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Logger.logInfo("[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Logger.logInfo("[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
    }


    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Each operator result reaches the shared handler first and then the base implementation.
        PushOperatorHandler.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushOperatorHandler.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {

        PushOperatorHandler.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        PushOperatorHandler.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
    }
}
