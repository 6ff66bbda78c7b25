/*
 * Bottom-anchored dialog that wraps a GregorianLunarCalendarView with solar and lunar tabs plus
 * confirm and cancel buttons. onCreate binds the views, and show then resets the view to solar
 * mode and reveals an overlay view that dismiss hides again. Confirm hands the view's current data
 * to the listener and closes the dialog 100 ms later.
 */
package com.mm.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;

import com.mm.common.AppResources;

import java.util.Calendar;

/**
 * Bottom dialog for picking a date in solar or lunar mode.
 */
public class CalendarDialog extends Dialog implements View.OnClickListener {

    private GregorianLunarCalendarView calendarView;
    private OnTimeSelectListener listener;
    private Activity activity;
    TextView tabSolar;

    TextView tabLunar;

    public CalendarDialog(Activity context, OnTimeSelectListener listener) {
        super(context, AppResources.Style.dialogTheme);
        this.activity = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.calendarDialog);
        setupWindow();

        calendarView = findViewById(AppResources.Id.calendarView);
        findViewById(AppResources.Id.confirmButton).setOnClickListener(this);
        findViewById(AppResources.Id.cancelButton).setOnClickListener(this);
        tabSolar = findViewById(AppResources.Id.tabSolar);
        tabLunar = findViewById(AppResources.Id.tabLunar);
        tabSolar.setOnClickListener(this);
        tabLunar.setOnClickListener(this);
    }

    /**
     * calendarView is assigned only in onCreate, which runs on first show or create(), so this
     * must be called after that or it throws NullPointerException.
     */
    public void setDate(Calendar date, int selectedGregorianDay, int selectedLunarDay) {
        calendarView.init(date, selectedGregorianDay, selectedLunarDay);
    }

    /**
     * On the very first show, onCreate has not run yet, so calendarView is null and the reset is
     * skipped; later shows always start in solar mode.
     */
    @Override
    public void show() {
        // Reset to Solar tab before showing
        if (calendarView != null) {
            selectSolarTab();
        }
        super.show();
        // The overlay is looked up in this dialog's own content, so it exists only after
        // super.show has run onCreate.
        findViewById(AppResources.Id.overlay).setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the overlay so that a later show starts from a hidden overlay.
        findViewById(AppResources.Id.overlay).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The listener is called before dismissal, so it may still read the dialog; the listener
        // must be non-null or this throws.
        if (id == AppResources.Id.confirmButton) {
            GregorianLunarCalendarView.CalendarData calendarData = calendarView.getCalendarData();
            Calendar selectedDate = calendarData.getCalendar();

            // Notify listener
            listener.onTimeSelect(calendarData.isGregorian, selectedDate, calendarData, this);

            // Dismiss after a short delay
            tabSolar.postDelayed(this::dismiss, 100);
        } else if (id == AppResources.Id.cancelButton) {
            // Cancel never notifies the listener; it just closes the dialog after the same 100 ms
            // delay.
            tabSolar.postDelayed(this::dismiss, 100);
        } else if (id == AppResources.Id.tabSolar) {
            selectSolarTab();
        } else if (id == AppResources.Id.tabLunar) {
            // Unlike the solar tab, the lunar tab's highlight is set inline here, the mirror image
            // of selectSolarTab.
            switchToLunarTab();
            tabLunar.setBackgroundResource(AppResources.Drawable.lunarSelected);
            tabSolar.setBackgroundResource(AppResources.Drawable.solarNormal);

            tabLunar.setTextColor(activity.getResources().getColor(AppResources.ColorResources.selectedText));
            tabSolar.setTextColor(activity.getResources().getColor(AppResources.ColorResources.normalText));

        }
    }

    /**
     * Used both by show and by the solar tab click so that the Gregorian mode and the tab colours
     * stay in step.
     */
    private void selectSolarTab() {
        resetCalendarView();

        // Update tab highlights
        tabSolar.setBackgroundResource(AppResources.Drawable.solarSelected);
        tabLunar.setBackgroundResource(AppResources.Drawable.lunarNormal);
        tabSolar.setTextColor(activity.getResources().getColor(AppResources.ColorResources.selectedText));
        tabLunar.setTextColor(activity.getResources().getColor(AppResources.ColorResources.normalText));
    }

    private void resetCalendarView() {
        calendarView.toGregorianMode();
    }

    private void switchToLunarTab() {
        calendarView.toLunarMode();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrs = window.getAttributes();

        // Set dialog width to the screen width, constrained to 480dp
        attrs.width = getScreenWidth(getContext());
        // Caps the width at 480 dp: a 1080 px screen at density 3.0 gives a 1440 px cap and keeps
        // 1080, while 1600 px at density 2.0 is cut to 960.
        if (attrs.width > dpToPx(getContext(), 480)) {
            attrs.width = dpToPx(getContext(), 480);
        }

        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.BOTTOM;
        window.setAttributes(attrs);
    }

    private int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the full display width in pixels.
        return windowManager.getDefaultDisplay().getWidth();
    }

    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 so the cast rounds to nearest: 480 dp at density 1.33 is 638.4, plus 0.5 is
        // 638.9, giving 638.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Interface for handling date selection
     */
    public interface OnTimeSelectListener {
        /**
         * isSolar receives calendarData.isGregorian, and dialog is this dialog, which dismisses
         * itself 100 ms after this call.
         */
        void onTimeSelect(boolean isSolar, Calendar date, GregorianLunarCalendarView.CalendarData calendarData, Dialog dialog);
    }
}
