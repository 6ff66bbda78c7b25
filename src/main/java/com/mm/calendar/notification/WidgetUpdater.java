/*
 * For each listed provider that has placed widgets, sends the standard widget update broadcast
 * addressed to that provider alone and carrying the ids of its placed widgets; providers with none
 * get nothing.
 */
package com.mm.calendar.notification;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Asks each of the app's home-screen widgets that is placed to redraw itself. */
public class WidgetUpdater {
    /**
     * Class names given as strings; ComponentName resolves them against this context's package.
     */
    private static final String[] PROVIDERS = {
            "com.mm.calendar.widget.CalendarWidgetProvider", "com.mm.calendar.widget.CalendarWidgetProvider2",
            "com.mm.calendar.widget.WeatherWidgetProvider", "com.mm.calendar.widget.WeatherWidgetProvider2"};

    private final Context context;

    public WidgetUpdater(Context context) {
        this.context = context;
    }

    public void update() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (String provider : PROVIDERS) {
            ComponentName name = new ComponentName(context, provider);
            int[] ids = manager.getAppWidgetIds(name);
            // Skipping empty id lists avoids waking a provider that has no widgets on screen.
            if (ids == null || ids.length == 0) continue;
            // setComponent makes the broadcast explicit, so only that one provider receives it.
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(name);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }
}
