/*
 * Watches every posted notification and acts only on those whose text holds a red-packet marker:
 * each match is saved with its title, text and post time, a sound may play, and then either the
 * notification's own intent is fired or a prompt screen is started, never both. The three switches
 * are read from prefs on each notification, so a change applies without restarting the service.
 */
package com.mm.calendar.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.mm.calendar.activity.HongBaoNotificationActivity;
import com.mm.calendar.bean.HongbaoBean;
import com.mm.common.util.PrefsHelper;

/**
 * The red-packet assistant: a notification with a red packet ([微信红包] or [QQ红包]) is kept, and,
 * as the settings say, announced on screen (enable_hongbao_ti), opened at once
 * (enable_hongbao_qiang) or rung (enable_hongbao_voice).
 */
public class NotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        // Title and text fall back to "" when extras or the entry is missing, so the contains
        // checks below never see null.
        String title = extras == null ? "" : String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, ""));
        String text = extras == null ? "" : String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, ""));
        // Only the text is matched; the title is stored but plays no part in the filter.
        if (!text.contains("[微信红包]") && !text.contains("[QQ红包]")) return;

        // Saved before any pref is read, so a match is recorded even when all three features are
        // off.
        new HongbaoBean(title, text, sbn.getPostTime()).save();
        if (PrefsHelper.getBoolean("enable_hongbao_voice", false)) {
            RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
        }
        // Opening at once takes priority: when it is on and an intent exists, the prompt is
        // skipped; when it is on but contentIntent is null, control falls to the prompt check.
        if (PrefsHelper.getBoolean("enable_hongbao_qiang", false) && notification.contentIntent != null) {
            try {
                // A cancelled intent is only logged, and no prompt is shown in that case.
                notification.contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else if (PrefsHelper.getBoolean("enable_hongbao_ti", true)) {
            HongBaoNotificationActivity.Companion.start(this, notification, title);
        }
    }
}
