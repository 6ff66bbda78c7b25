/*
 * Copies app R ids into static int constants, grouped by kind in nested holders. Code in
 * com.mm.common reads them as AppResources.Holder.name. Each constant holds the R value it names.
 */
package com.mm.common;

import com.mm.calendar.R;

/** The resources the common module reads, named for their use. */
public class AppResources {

    public static class Style {
        public static final int dialogTheme = R.style.DialogTheme;
    }

    public static class Layout {
        public static final int calendarDialog = R.layout.calendar_dialog;
    }

    /**
     * This is a separate holder from Layout, so callers must name the holder the constant sits in,
     * e.g. Layouts.adLayout and not Layout.adLayout.
     */
    public static class Layouts {
        public static final int adLayout = R.layout.ad_native;
    }

    public static class Id {
        public static final int calendarView = R.id.calendar_view;
        public static final int confirmButton = R.id.confirm_button;
        public static final int cancelButton = R.id.cancel_button;
        public static final int tabSolar = R.id.tab_solar;
        public static final int tabLunar = R.id.tab_lunar;
        public static final int overlay = R.id.overlay;
    }

    /**
     * There are two drawables for each of the tabSolar and tabLunar tabs: one selected, one
     * normal.
     */
    public static class Drawable {
        public static final int solarSelected = R.drawable.tab_solar_selected;
        public static final int solarNormal = R.drawable.tab_solar_normal;
        public static final int lunarSelected = R.drawable.tab_lunar_selected;
        public static final int lunarNormal = R.drawable.tab_lunar_normal;
    }

    public static class ColorResources {
        public static final int selectedText = R.color.tab_text_selected;
        public static final int normalText = R.color.tab_text_normal;
    }

    public static class Strings {
        public static final int appName = R.string.app_name;
    }

    /**
     * This lower-case holder is distinct from Strings, and its fields keep the R.string names as
     * they are.
     */
    public static class string {
        public static final int loading_message = R.string.loading_message;
        public static final int network_unavailable = R.string.network_unavailable;
        public static final int request_failed = R.string.request_failed;
    }
}
