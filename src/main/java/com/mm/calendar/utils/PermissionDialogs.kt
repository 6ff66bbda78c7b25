/*
 * Shows an explanation dialog before each runtime permission request and reports the outcome to a
 * PermissionListener. The storage dialog uses a custom layout with a confirm button; the location
 * dialog uses a title, a message and two buttons. Confirming dismisses the dialog and only then
 * calls PermissionX, whose result arrives with isCancelled false; cancelling or declining reports
 * false with isCancelled true, so the caller can tell a refusal in the dialog from a denial in the
 * system prompt.
 */
package com.mm.calendar.utils

import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.mm.calendar.R
import com.mm.common.dialog.LoadingDialog

class PermissionDialogs {

    companion object {
        fun showStoragePermissionDialog(
            activity: FragmentActivity,
            listener: PermissionListener
        ) {
            val dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_storage_permission, null)

            val dialog = LoadingDialog(activity, 6, false)
                .setView(dialogView)
                .setLayout(R.layout.warn_alert_dialog)
                .setWidthRatio(0.8f)
                .setBackground(R.drawable.dialog_weather_warning_bg)
                .setCancelable(false)

            dialog.setOnCancelListener {
                dialog.dismiss()
                listener.onResult(false, isCancelled = true)
            }

            dialogView.findViewById<View>(R.id.confirm_bt).setOnClickListener {
                dialog.dismiss()
                // Storage and phone-state permissions are requested together, so allGranted is
                // true only if both are granted; one denial reports false.
                com.permissionx.guolindev.PermissionX.init(activity)
                    .permissions(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_PHONE_STATE"
                    )
                    .request { allGranted, _, _ ->
                        listener.onResult(allGranted, isCancelled = false)
                    }
            }

            dialog.show()
        }

        fun showLocationPermissionDialog(
            activity: FragmentActivity,
            listener: PermissionListener
        ) {
            val dialog = LoadingDialog(activity, 0)
                .setWidthRatio(0.8f)
                .setTitle("开启定位权限")

                .setMessage("为您提供更准确的天气信息")
                .setPositiveText("去开启")
                .setNegativeText("取消")
                .setBackground(R.drawable.dialog_weather_warning_bg)
                .setCancelable(false)


            dialog.setOnCancelListener {
                dialog.dismiss()
                listener.onResult(false, isCancelled = true)
            }

            // Declining is reported exactly like cancelling, before any system prompt is shown.
            dialog.setOnNegativeClickListener {
                dialog.dismiss()
                listener.onResult(false, isCancelled = true)
            }

            dialog.setOnPositiveClickListener {
                dialog.dismiss()
                com.permissionx.guolindev.PermissionX.init(activity)
                    .permissions("android.permission.ACCESS_FINE_LOCATION")
                    .request { allGranted, _, _ ->
                        listener.onResult(allGranted, isCancelled = false)
                    }
            }

            dialog.show()
        }

    }

    /**
     * granted is always false when isCancelled is true; it reflects the system result only when
     * isCancelled is false.
     */
    interface PermissionListener {
        fun onResult(granted: Boolean, isCancelled: Boolean)
    }

}
