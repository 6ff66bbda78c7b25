/*
 * Downloads an APK through the system DownloadManager and opens the installer when the download
 * finishes. downloadApk first checks that external storage is mounted. It then resolves a file
 * name on an IO thread with getFileName, builds a path in the public Downloads directory on the
 * main thread, and calls enqueueDownload only for names ending in .apk. enqueueDownload registers
 * a DownloadCompleteReceiver tied to the returned download id, and that receiver calls
 * openDownloadedFile and then unregisters itself.
 */
package com.mm.calendar.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.mm.calendar.App;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileUtil {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
    private static String cachedUrl = null;
    private static int sizeLimit = 144;

    public static void downloadApk(final Context context, final String url, final String contentDisposition, final String mimeType) {
        // When storage is not mounted, the method returns with no request and no message.
        if (!isStorageMounted()) {
            return;
        }
        try {
            Observable
                    .create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            // Runs on Schedulers.io because getFileName makes a blocking network
                            // request.
                            String fileName = getFileName(url, contentDisposition, mimeType);
                            emitter.onNext(fileName);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String fileName) throws Exception {
                            String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
                            // Only the last path segment of the resolved name is kept, so a name
                            // like a/b/app.apk is saved as Downloads/app.apk.
                            File appFile = new File(SDCardRoot + Environment.DIRECTORY_DOWNLOADS + File.separator, new File(fileName).getName());
                            //如果这是一个apk文件类型
                            if (fileName.endsWith(".apk")) {
                                // The suffix check is case-sensitive, and any other name is
                                // dropped without a message.
                                enqueueDownload(url, mimeType, appFile, fileName);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///直接获取下载地址真实的Content-Disposition或者文件名
    private static String getFileName(String url, String contentDisposition, String mimeType) {
        // Tries three sources in order: a filename in the Content-Disposition header of the
        // response, then the last segment of the final request URL, then URLUtil.guessFileName on
        // the values the caller passed in.
        String fileName = "";

        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            // The request runs synchronously; OkHttp follows redirects by default, so
            // response.request() gives the URL of the last hop.
            Response response = okHttpClient.newCall(request).execute();
            response.close();

            String conDisStr = response.headers().get("Content-Disposition");
            if (!TextUtils.isEmpty(conDisStr)) {
                int startIndex = conDisStr.indexOf("filename");
                if (startIndex >= 0) {
                    // Example: for attachment; filename="app.apk", skipping the 8 letters of
                    // filename leaves ="app.apk"; cutting through the first = and removing the
                    // quotes gives app.apk.
                    fileName = conDisStr.substring(startIndex + 8);
                    startIndex = fileName.indexOf("=");
                    fileName = fileName.substring(startIndex + 1).trim().replace("\"", "");
                }
            }
            if (TextUtils.isEmpty(fileName)) {
                //部分服务器下载地址中没有包含文件名，需要去重定向后的url寻找文件名
                HttpUrl httpUrl = response.request().url();
                if (httpUrl != null) {
                    String redirectUrl = httpUrl.toString();
                    int index = redirectUrl.lastIndexOf("/");
                    if (index > 0) {
                        fileName = redirectUrl.substring(index + 1);
                        index = fileName.indexOf("?");
                        if (index > 0) {
                            fileName = fileName.substring(0, index);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Network and parsing failures are printed and keep whatever name had been found so
            // far.
            e.printStackTrace();
        }

        // Also reached when the header and the final URL both gave an empty name.
        if (TextUtils.isEmpty(fileName)) {
            //获取url中包含的文件名
            fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        }

        return fileName;
    }

    /**
     * Reacts only to completion broadcasts whose download id matches the one given at
     * construction, so other downloads are ignored.
     */
    public static class DownloadCompleteReceiver extends BroadcastReceiver {
        private String path;
        private long downloadId;

        public DownloadCompleteReceiver(String path, long downloadId) {
            this.path = path;
            this.downloadId = downloadId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())
                        && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    // The receiver stays registered until its own download completes, and is
                    // removed right after the file is opened.
                    openDownloadedFile(context, downloadId);
                    //取消监听
                    context.unregisterReceiver(this);
                }

            }
        }

    }

    /**
     * Looks up the content URI of the finished download and sends an ACTION_VIEW intent typed as
     * an APK, so an installer can handle it. Any failure, including no activity to handle it, is
     * printed and swallowed.
     */
    public static void openDownloadedFile(Context context, long downloadId) {
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            Uri fileUri = downloadManager.getUriForDownloadedFile(downloadId);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK allows starting the activity from a context that is not an activity, such
            // as a receiver's.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N the target app is granted read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The request shows a notification on completion, is listed in the Downloads UI, allows
     * metered and roaming networks, and saves to appFile.
     */
    private static void enqueueDownload(final String url, final String mimeType, final File appFile, final String fileName) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setAllowedOverMetered(true);
            request.setVisibleInDownloadsUi(true);
            request.setAllowedOverRoaming(true);
            request.setMimeType(mimeType);
            request.setDestinationUri(Uri.fromFile(appFile));

            //获取文件保存路径
            final String path = appFile.getAbsolutePath();


            DownloadManager downloadManager = (DownloadManager) App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            // The id returned by enqueue is the one the completion receiver matches against.
            long downloadId = downloadManager.enqueue(request);
            //监听下载完成
            DownloadCompleteReceiver taskCompleteReceiver = new DownloadCompleteReceiver(path, downloadId);
            IntentFilter downloadCompleteIntentFilter = new IntentFilter();
            downloadCompleteIntentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Registered on the application context rather than the caller's context.
            App.getContext().registerReceiver(taskCompleteReceiver, downloadCompleteIntentFilter);
            Toast.makeText(App.getContext(), "开始下载 " + fileName, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception while reading the storage state is treated as not mounted.
     */
    public static boolean isStorageMounted() {
        boolean result = false;
        try {
            String state = Environment.getExternalStorageState();
            result = state.equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
