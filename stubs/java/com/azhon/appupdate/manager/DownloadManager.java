// Stand-in for the app-update library (io.github.azhon:appupdate), which no registry here serves: a plain dialog offers the update with its description (closable unless forced); on 升级 it downloads the new package into the app's cache and hands it to the package installer. It shows no toast or notification, and the dialog's image and colours are accepted and ignored.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    private final Builder builder;

    private DownloadManager(Builder builder) {
        this.builder = builder;
    }

    /** Asks first: the dialog's 升级 downloads. */
    public void download() {
        // Nothing is checked before the dialog shows, whereas the library throws when apkUrl is
        // empty or apkName does not end in .apk.
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(builder.activity)
                .setTitle("发现新版本 " + builder.versionName)
                .setMessage(builder.description)
                .setCancelable(!builder.forced)
                .setPositiveButton("升级", (d, which) -> downloadApk());
        if (!builder.forced) dialog.setNegativeButton("以后再说", null);
        dialog.show();
    }

    /** Downloads on a background thread; the listener hears on the main thread. */
    private void downloadApk() {
        Handler main = new Handler(Looper.getMainLooper());
        OnDownloadListener listener = builder.listener;
        new Thread(() -> {
            File apk = new File(builder.activity.getCacheDir(), builder.apkName);
            try {
                if (listener != null) main.post(listener::start);
                HttpURLConnection c = (HttpURLConnection) new URL(builder.apkUrl).openConnection();
                int max = c.getContentLength();
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    for (int n; (n = in.read(buffer)) > 0; done += n) {
                        out.write(buffer, 0, n);
                        int progress = done + n;
                        if (listener != null) main.post(() -> listener.downloading(max, progress));
                    }
                }
                main.post(() -> {
                    if (listener != null) listener.done(apk);
                    if (builder.jumpInstallPage) {
                        Intent install = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        builder.activity.startActivity(install);
                    }
                });
            } catch (Exception e) {
                if (listener != null) main.post(() -> listener.error(e));
            }
        }).start();
    }

    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String apkName = "update.apk";
        private boolean jumpInstallPage = true;
        private OnDownloadListener listener;
        private String versionName = "";
        private String description = "";
        private boolean forced;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder jumpInstallPage(boolean jump) {
            this.jumpInstallPage = jump;
            return this;
        }

        public Builder onDownloadListener(OnDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder smallIcon(int icon) {
            return this;
        }

        /**
         * The code is ignored here, so the dialog shows even when the installed app is as new; the
         * library offers the update only when this code is higher than the installed one.
         */
        public Builder apkVersionCode(int code) {
            return this;
        }

        public Builder apkVersionName(String name) {
            this.versionName = name;
            return this;
        }

        public Builder apkDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Ignored here, so the package is always downloaded again; the library installs an already
         * downloaded file whose MD5 matches, without fetching it.
         */
        public Builder apkMD5(String md5) {
            return this;
        }

        public Builder showNewerToast(boolean show) {
            return this;
        }

        public Builder showBgdToast(boolean show) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder enableLog(boolean enable) {
            return this;
        }

        public Builder showDownloadProgress(boolean show) {
            return this;
        }

        public Builder forcedUpgrade(boolean forced) {
            this.forced = forced;
            return this;
        }

        public Builder dialogImage(int image) {
            return this;
        }

        public Builder dialogButtonColor(int color) {
            return this;
        }

        public Builder dialogButtonTextColor(int color) {
            return this;
        }

        public Builder dialogProgressBarColor(int color) {
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
