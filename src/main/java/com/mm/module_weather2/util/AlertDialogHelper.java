/*
 * Builds and shows the weather alert dialog. It inflates the alert layout, fills the title, text
 * and icon from an Alert.Content or from the plain type and text strings, then wraps the view in a
 * cancelable LoadingDialog that is 80% of the screen wide. The Activity argument supplies both the
 * inflater and the dialog's window.
 */
package com.mm.module_weather2.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.common.dialog.LoadingDialog;
import com.mm.module_weather2.AppResources;
import com.mm.module_weather2.bean.Weather.Alert;

public class AlertDialogHelper {


    public static void showAlert(Activity context, Alert.Content content) {
        // Passes empty strings for type and common. Since common is then non-null, the title
        // colour and prefix come from content.getCode().
        showAlertDialog(context, content, "", "");
    }

    private static void showAlertDialog(Activity context, Alert.Content content, String type, String common) {
        View viewIn = LayoutInflater.from(context).inflate(AppResources.Layouts.dialog_weather_alert, null);
        final TextView tv_alert_region_title = viewIn.findViewById(AppResources.Ids.tv_alert_region_title);
        final TextView tv_alert_content = viewIn.findViewById(AppResources.Ids.tv_alert_content);
        final ImageView iv_alert_region = viewIn.findViewById(AppResources.Ids.iv_alert_region);


        if (content != null) {
            //天气类型前缀
            String color;
            String prefix;
            // Any non-null common, even "", selects the code-based lookup; the type-based names
            // are used only when common is null.
            if (common != null) {
                color = WeatherHelper.getAlertColor(content.getCode());
                prefix = WeatherHelper.getDisasterType(content.getCode());
            } else {
                color = WeatherHelper.getAlertColorName(type);
                prefix = WeatherHelper.getAlertTypeName(type);

            }
            // The title joins prefix, then colour, then "预警". The colour string also selects the
            // icon through getWarningColorRes.
            tv_alert_region_title.setText(prefix + color + "预警");
            tv_alert_content.setText(content.getDescription());
            iv_alert_region.setImageResource(WeatherHelper.getWarningColorRes(color));
        } else {
            // Without content, the type padded with spaces becomes the title and also selects the
            // icon, and common becomes the body text.
            tv_alert_region_title.setText(" "  + type + " ");
            iv_alert_region.setImageResource(WeatherHelper.getWarningColorRes(type));
            tv_alert_content.setText(common);
        }

        // The inflated view is placed into the dialog_alert_frame layout. setCancelable(true) lets
        // back or an outside touch dismiss it.
        LoadingDialog dialog = new LoadingDialog(context, 6)
                .setView(viewIn)
                .setLayout(AppResources.Layouts.dialog_alert_frame)
                .setWidthRatio(0.8f)
                .setBackground(AppResources.Drawable2.bg_alert_dialog)
                .setCancelable(true)
                ;
        dialog.show();


    }
}
