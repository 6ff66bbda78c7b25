package com.mm.common.shareutils.share.instance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mm.common.shareutils.share.ShareImageObject;
import com.mm.common.shareutils.share.ShareListener;

/**
 * 分享接口，实现该接口实现分享到不同平台
 */
public interface ShareInstance {

    /**
     * 检测该平台是否安装
     */
    boolean isInstall(Context context);

    /**
     * 分享文本到不同平台
     * @param shareMedia 分享到哪个平台
     * @param shareText 分享内容，文本
     * @param activity activity
     * @param listener 分享回调
     */
    void shareText(int shareMedia, String shareText, Activity activity, ShareListener listener);

    /**
     * 分享图片到不同平台
     * @param shareMedia 分享到哪个平台
     * @param image 分享图片
     * @param activity activity
     * @param listener 分享回调
     */
    void shareImage(int shareMedia, ShareImageObject image, Activity activity, ShareListener listener);

    /**
     * 分享网页等到不同平台
     * @param shareMedia 分享到哪个平台
     * @param title 分享标题
     * @param content 分享内容
     * @param url 分享连接
     * @param imageObject 缩略图
     * @param activity activity
     * @param listener 分享回调
     */
    void shareMedia(int shareMedia,
                    String title,
                    String content,
                    String url,
                    ShareImageObject imageObject,
                    Activity activity,
                    ShareListener listener);

    /**
     * 处理分享回调
     * @param data Intent
     */
    void handleResult(Intent data);

    /**
     * 回收实例
     */
    void recycle();
}
