/*
 * Handles a notification tap that arrives through a vendor channel. It reads the JSON payload from
 * the intent's data URI, or from the JMessageExtra extra if the URI gives nothing. It then takes
 * the message id, title and content, plus the go_url and go_activity targets from the nested
 * n_extras JSON. These go to SplashAdShowActivity inside a PushBean, the open is reported to
 * JPush, and this activity finishes itself on every path.
 */
package com.mm.calendar.jpush;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.mm.calendar.R;
import com.mm.calendar.xarch.SplashAdShowActivity;
import com.mm.common.bean.PushBean;
import com.mm.common.util.Logger;

import org.json.JSONObject;

/**
 *  处理厂商通道的通知点击。
 *
 */
public class OpenClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        parseIntentData();
    }

    
    private void parseIntentData() {
        String extraJson = null;

        Uri data = getIntent().getData();
        if (data != null) {
            extraJson = data.toString();
        }
        // The extras bundle is read only when the URI yields nothing, so a non-empty data URI wins
        // even if it is not JSON; the parse then fails and the catch path runs.
        if (TextUtils.isEmpty(extraJson) && getIntent().getExtras() != null) {
            extraJson = getIntent().getExtras().getString("JMessageExtra");
        }

        Logger.logInfo("用户点击打开了通知--厂商通道----> " + extraJson);

        // With no payload the activity hands off to SplashAdShowActivity without a message body
        // and finishes.
        if (TextUtils.isEmpty(extraJson)) {
            startActivity(new Intent(this, SplashAdShowActivity.class));
            finish();
            return;
        }
        try {
            JSONObject jo = new JSONObject(extraJson);

            String push_message_id = jo.optString("msg_id");
            // optInt gives 0 when rom_type is absent, and the value is narrowed to a byte for the
            // open report below.
            byte roomType = (byte) jo.optInt("rom_type");
            String message_title = jo.optString("n_title");
            String message_content = jo.optString("n_content");
            String n_extras = jo.optString("n_extras");

            String openUrl = "";
            String openActivity = "";
            // n_extras is optional; when it is absent or empty, both targets stay empty strings
            // rather than null.
            if (!TextUtils.isEmpty(n_extras)) {
                JSONObject msg = new JSONObject(n_extras);
                openUrl = msg.optString("go_url");
                openActivity = msg.optString("go_activity");
            }

            Logger.logInfo("打开了通知openUrl(url)---->" + openUrl);
            Logger.logInfo("打开了通知openUrl(activity)---->" + openActivity);

            Intent intent = new Intent(this, SplashAdShowActivity.class);

            PushBean message_body = new PushBean(push_message_id, message_title, message_content, openUrl, openActivity);
            intent.putExtra("message_body", message_body);
            this.startActivity(intent);


            //汇报推送打开
            JPushInterface.reportNotificationOpened(this, push_message_id, roomType);



            // Reached only after the hand-off to SplashAdShowActivity; a parse failure hands off
            // without a message body instead.
            this.finish();
        } catch (Exception e) {
            // A JSON error lands here, such as a non-JSON data URI or malformed n_extras, and the
            // splash still opens but without a message body.
            Logger.logInfo("parse notification error");
            startActivity(new Intent(this, SplashAdShowActivity.class));
            finish();
        }

    }
}
