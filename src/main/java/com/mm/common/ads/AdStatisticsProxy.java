/*
 * Wraps an ad listener in a JDK dynamic proxy that reports show, click and failure callbacks to a
 * statistics method found by reflection, then forwards each call to the wrapped listener. wrap
 * builds the proxy over the target class's interfaces. invoke matches the callback by method name
 * and picks an ad kind label and an event type. It then calls reportAdStatistics or reportAdError.
 * Exceptions during reporting are caught and printed, so the target's method still runs
 * afterwards.
 */
package com.mm.common.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AdStatisticsProxy implements InvocationHandler {

    /**
     * The wrapped listener; it receives every proxied call once reporting is done.
     */
    private Object target;
    /**
     * Maps the ad's network firm id to a short label: 15 gives "csj", 8 gives "gdt", and any other
     * id gives an empty string. It then posts network, ad kind, ad source id, show id and event
     * type, leaving the last two fields empty.
     */
    private static void reportAdStatistics(ATAdInfo adInfo, String adName, String type) {
        try {
            String adNetwork = "";
            switch (adInfo.getNetworkFirmId()) {
                case 15:
                    adNetwork = "csj";
                    break;
                case 8:
                    adNetwork = "gdt";
                    break;
                default:
                    break;
            }

            // Resolved by name on every call; if the class or method is absent, the exception is
            // caught below and nothing is reported.
            Class clazz = Class.forName("com.mm.calendar.statistics.StatisticsApi");
            Method method = clazz.getMethod("postAdStatistics", String.class, String.class, String.class, String.class, String.class, String.class, String.class);
            // For a static method Java ignores the receiver passed as the first argument; the
            // seven strings fill the parameters in order.
            method.invoke("postAdStatistics", adNetwork, adName, adInfo.getAdsourceId(), adInfo.getShowId(), type, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an "error" event with the error description in the sixth field and empty network,
     * source id and show id.
     */
    private static void reportAdError(String errorMessage, String adName) {
        try {
            Class clazz = Class.forName("com.mm.calendar.statistics.StatisticsApi");
            Method method = clazz.getMethod("postAdStatistics", String.class, String.class, String.class, String.class, String.class, String.class, String.class);
            method.invoke("postAdStatistics", "", adName, "", "", "error", errorMessage, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdStatisticsProxy(Object target) {
        this.target = target;
    }

    /**
     * Only the method name is compared, so any interface method with a listed name is reported.
     * Names not listed are forwarded without a report.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        try {
            if (method.getName().equals("onBannerShow")) {
                reportAdStatistics((ATAdInfo) args[0], "banner", "show");
            } else if (method.getName().equals("onBannerClicked")) {
                reportAdStatistics((ATAdInfo) args[0], "banner", "click");
            } else if (method.getName().equals("onBannerFailed")) {
                reportAdError(((AdError) args[0]).getDesc(), "banner");
            } else if (method.getName().equals("onAdLoaded")) {
                // not reported
            } else if (method.getName().equals("onAdShow")) {
                // Only this branch checks args. Elsewhere a null or short array throws, which the
                // catch below absorbs, and the call is still forwarded.
                if (args != null && args.length > 0) {
                    reportAdStatistics((ATAdInfo) args[0], "kp", "show");
                }
            } else if (method.getName().equals("onAdClick")) {
                reportAdStatistics((ATAdInfo) args[0], "kp", "click");
            } else if (method.getName().equals("onNoAdError")) {
                 reportAdError(((AdError) args[0]).getDesc(), "kp");
            } else if (method.getName().equals("onAdVideoStart")) {
                // not reported
            } else if (method.getName().equals("onAdVideoProgress")) {
                // not reported
            } else if (method.getName().equals("onAdClicked")) {
                // For onAdClicked and onAdImpressed the ATAdInfo is the second argument, hence
                // args[1].
                reportAdStatistics((ATAdInfo) args[1], "xxl", "click");
            } else if (method.getName().equals("onAdVideoEnd")) {
                // not reported
            } else if (method.getName().equals("onAdImpressed")) {
                reportAdStatistics((ATAdInfo) args[1], "xxl", "show");
            } else if (method.getName().equals("onNativeAdLoaded")) {
                // not reported
            } else if (method.getName().equals("onNativeAdLoadFail")) {
                reportAdError(((AdError) args[0]).getDesc(), "xxl");
            } else if (method.getName().equals("onRewardedVideoAdPlayStart")) {
                reportAdStatistics((ATAdInfo) args[0], "ys", "show");
            } else if (method.getName().equals("onRewardedVideoAdFailed")) {
                reportAdError(((AdError) args[0]).getDesc(), "ys");
            } else if (method.getName().equals("onInterstitialAdShow")) {
                reportAdStatistics((ATAdInfo) args[0], "cp", "show");
            } else if (method.getName().equals("onInterstitialAdClicked")) {
                reportAdStatistics((ATAdInfo) args[0], "cp", "click");
            } else if (method.getName().equals("onInterstitialAdLoadFail")) {
                reportAdError(((AdError) args[0]).getDesc(), "cp");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after reporting, and the target's return value becomes the proxy's. Method.invoke
        // wraps any exception the target throws in InvocationTargetException, which propagates
        // from here.
        return method.invoke(target, args);
    }

    /**
     * getInterfaces returns only interfaces declared directly by the target's class, not those of
     * its superclasses. The result can be cast to those interfaces but not to the concrete class.
     */
    public static <T> T wrap(T target) {
        return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), new AdStatisticsProxy(target));
    }

}
