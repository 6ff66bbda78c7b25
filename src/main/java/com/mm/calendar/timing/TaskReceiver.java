/*
 * Handles a broadcast by reading its long "task_id" extra, which is -1 when absent, and only
 * logging that id.
 */
package com.mm.calendar.timing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mm.common.util.Logger;

public class TaskReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long taskId = intent.getLongExtra("task_id", -1);
        Logger.logInfo("得到55脚本 onReceive "+taskId);
    }
}
