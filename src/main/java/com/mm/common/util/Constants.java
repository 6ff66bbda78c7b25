package com.mm.common.util;

public class Constants {

    /**
     * The one setting that points the app at its server: the system property calendar.server,
     * else this machine's stand-in server (stubs/server). Both base URLs end with "/".
     */
    public static final String apiBaseUrl = System.getProperty("calendar.server", "http://127.0.0.1:8765/");
    public static final String cdnBaseUrl = apiBaseUrl;

    public static final String weatherApiPath = "api/weather/caiyun";

    /** The manifest meta-data that names the build's channel. */
    public static final String channelMetaKey = "CHANNEL";

    /** EventBus messages, also kept as preferences once their hint has been seen. */
    public static final String yunshiHintKey = "yunshiHint";
    public static final String healthHintKey = "healthHint";
    public static final String eventName = "lunarEvent";

    public static final long cacheDurationTiny = 30 * 1000L;
    public static final long cacheDurationShort = 3 * 60 * 1000L;
    public static final long cacheDurationHour = 60 * 60 * 1000L;

    public static final String adAppId = "YOUR_QQ_APP_ID";
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String hashKey = "YOUR_WECHAT_APP_SECRET";

    public static class PrefKeys {
        public static final String prefShowCreateTimes = "prefShowCreateTimes";
        public static final String prefFirstNeedShow = "prefFirstNeedShow";
        public static final String firstOpenTime = "firstOpenTime";
        public static final String pinWidgetCount = "pinWidgetCount";
    }
}
