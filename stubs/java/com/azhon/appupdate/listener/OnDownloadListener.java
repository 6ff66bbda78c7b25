// Stand-in for the app-update library (io.github.azhon:appupdate), which no registry here serves: what a download reports.
package com.azhon.appupdate.listener;

import java.io.File;

public interface OnDownloadListener {
    void start();

    void downloading(int max, int progress);

    void done(File apk);

    void error(Throwable e);

    void cancel();
}
