/*
 * Builds a screen over the keyguard once in onCreate: it allows showing while locked, fills the
 * date line from today converted to the lunar calendar, splits the cached weather string into text
 * and icon, and closes on a tap anywhere on the root.
 */
package com.mm.calendar.lockscreen;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.calendar.R;
import com.mm.common.util.PrefsHelper;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The page over the lock screen: the clock, today's solar and lunar date and the weather that
 * LockScreenService keeps in the lockStr pref ("city  low~high°C$iconRes"). A tap closes it.
 */
public class LockScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowWhenLocked exists from API 27; older versions get the same effect from the window
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.activity_lock_screen);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based while Solar.fromYmd takes months 1 to 12, hence the + 1.
        Lunar lunar = Solar.fromYmd(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)).getLunar();
        ((TextView) findViewById(R.id.lock_date)).setText(new SimpleDateFormat("M月d日 EEEE").format(new Date())
                + "  农历" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese());
        String weather = PrefsHelper.getString("lockStr");
        if (!TextUtils.isEmpty(weather) && weather.contains("$")) {
            // lastIndexOf is used so a '$' inside the text part still leaves the icon id as the
            // last field; "Beijing  3~12°C$42" shows "Beijing  3~12°C" and tries resource 42.
            int split = weather.lastIndexOf('$');
            ((TextView) findViewById(R.id.lock_weather)).setText(weather.substring(0, split));
            // A tail that is not a number (NumberFormatException) or not a drawable
            // (Resources.NotFoundException) is dropped, leaving the layout's icon; the text is
            // already set by then.
            try {
                ((ImageView) findViewById(R.id.lock_weather_icon)).setImageResource(Integer.parseInt(weather.substring(split + 1)));
            } catch (RuntimeException ignored) {
            }
        }
        findViewById(R.id.lock_root).setOnClickListener(v -> finish());
    }
}
