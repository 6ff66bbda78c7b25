// Stand-in for the WeChat and QQ open SDKs (sign-in and share services, not served here): signing
// in gives this device's local user, and every share with something in it is reported as sent.
package openplatform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;

public class OpenPlatform {

    public interface SignInCallback {
        void onSignedIn(String openId, String accessToken, String nickname, String avatarUrl, String sex);

        void onError(Exception e);
    }

    public interface ShareCallback {
        void onShared();

        void onError(Exception e);
    }

    /** Signs in on platform with the app id the platform gave the app. */
    public static void signIn(Activity activity, String appId, int platform, SignInCallback callback) {
        if (appId == null || appId.isEmpty()) {
            callback.onError(new IllegalStateException("no app id for platform " + platform));
            return;
        }
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = "local-" + platform + "-" + (device == null ? "device" : device);
        callback.onSignedIn(openId, "token-" + System.currentTimeMillis(), platform == 1 ? "QQ用户" : "微信用户", "", "1");
    }

    /** Shares a text, an image or a link (title, text, url and thumbnail) to platform; a share with none of them fails. */
    public static void share(Activity activity, String appId, int platform, String title, String text, String url, Bitmap image, ShareCallback callback) {
        if (appId == null || appId.isEmpty()) {
            callback.onError(new IllegalStateException("no app id for platform " + platform));
            return;
        }
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text) && TextUtils.isEmpty(url) && image == null) {
            callback.onError(new IllegalArgumentException("nothing to share"));
            return;
        }
        callback.onShared();
    }
}
