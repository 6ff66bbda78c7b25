/*
 * Maps an ad strategy's channel and ad type to the fully qualified name of the adapter class that
 * serves it, and reports which third-party adapters are present in the app. getAdapterClsName is a
 * pure lookup that returns null when the strategy is null or the pair is unsupported.
 * checkAdapterCls loads each third-party channel's reward-video adapter by reflection, reads its
 * version and compares it with SDKConfig's required minimum. It commits one PointEntityCommon per
 * channel it reaches. Both methods take the package prefix from this class's own name, so both
 * tables use the same prefix.
 */
package com.norrotra.windad.common;

import com.norrotra.logger.SigmobLog;
import com.norrotra.sdk.common.SDKConfig;
import com.norrotra.sdk.common.models.ADStrategy;
import com.norrotra.sdk.common.mta.PointEntityCommon;
import com.norrotra.windad.Adapter.SigmobInterstitialAdapter;
import com.norrotra.windad.Adapter.SigmobNativeUnifiedAdapter;
import com.norrotra.windad.Adapter.SigmobRewardAdAdapter;
import com.norrotra.windad.Adapter.SigmobSplashAdAdapter;
import com.norrotra.windad.base.WindAdAdapter;

import java.util.HashMap;
import java.util.Map;

public class AdapterClsUtil {

    /**
     * Returns null for a null strategy, an unlisted channel id or an ad type the channel lacks.
     * For example, channel 12 with type 2 matches neither branch, so cls stays null.
     */
    public static String getAdapterClsName(ADStrategy strategy) {
        String cls = null;
        if (strategy != null) {
            String pkgName = AdapterClsUtil.class.getName();
            // The prefix is the first two segments of this class's own name:
            // "com.norrotra.windad.common.AdapterClsUtil" gives "com.norrotra". Third-party
            // adapters are then named like "com.norrotra.Admob.GoogleAdmobRewardVideoAdapter", so
            // changing those first two segments changes every name built here.
            String[] split = pkgName.split("\\.");
            if (split.length > 2) {
                pkgName = split[0] + "." + split[1];
                // ad type: 1 reward video, 2 splash, 4 interstitial, 5 native
                switch (strategy.getChannel_id()) {
                    case 15:
                        if (strategy.getAdType() == 1) {
                            cls = pkgName + ".Facebookaudiencenetwork.FacebookRewardVideoAdapter";
                        }
                        break;
                    case 5:
                        if (strategy.getAdType() == 1) {
                            cls = pkgName + ".AppLovin.AppLovinRewardVideoAdapter";
                        }
                        break;
                    case 12:
                        if (strategy.getAdType() == 1) {
                            cls = pkgName + ".tapjoy.TapJoyRewardVideoAdapter";
                        } else if (strategy.getAdType() == 4) {
                            cls = pkgName + ".tapjoy.TapJoyInterstitialAdapter";
                        }
                        break;
                    case 6:
                        if (strategy.getAdType() == 1) {
                            cls = pkgName + ".UnityAds.UnityAdsRewardVideoAdapter";
                        } else if (strategy.getAdType() == 4) {
                            cls = pkgName + ".UnityAds.UnityAdsInterstitialAdapter";
                        }
                        break;
                    case 7:
                        if (strategy.getAdType() == 1) {
                            cls = pkgName + ".Ironsource.IronsourceRewardVideoAdapter";
                        }
                        break;
                    case 4:
                        if (strategy.getAdType() == 1) {
                            cls = pkgName + ".Vungle.VungleRewardVideoAdapter";
                        } else if (strategy.getAdType() == 4) {
                            cls = pkgName + ".Vungle.VungleInterstitialAdapter";
                        }
                        break;
                    case 11:
                        if (strategy.getAdType() == 1) {
                            cls = pkgName + ".Admob.GoogleAdmobRewardVideoAdapter";
                        } else if (strategy.getAdType() == 4) {
                            cls = pkgName + ".Admob.GoogleAdmobInterstitialAdapter";
                        }
                        break;
                    case 1:
                        if (strategy.getAdType() == 1) {
                            cls = pkgName + ".Mintegral.MintegralRewardVideoAdapter";
                        } else if (strategy.getAdType() == 2) {
                            cls = pkgName + ".Mintegral.MintegralSplashAdAdapter";
                        } else if (strategy.getAdType() == 4) {
                            cls = pkgName + ".Mintegral.MintegralInterstitialAdapter";
                        }
                        break;
                    // Channel 9 names its bundled adapters through class literals instead of built
                    // strings. It is the only channel with type 5, and its names follow the real
                    // package of those classes.
                    case 9:
                        if (strategy.getAdType() == 1) {
                            cls = SigmobRewardAdAdapter.class.getName();
                        } else if (strategy.getAdType() == 2) {
                            cls = SigmobSplashAdAdapter.class.getName();
                        } else if (strategy.getAdType() == 4) {
                            cls = SigmobInterstitialAdapter.class.getName();
                        } else if (strategy.getAdType() == 5) {
                            cls = SigmobNativeUnifiedAdapter.class.getName();
                        }
                        break;
                    case 13:
                        if (strategy.getAdType() == 1) {
                            cls = pkgName + ".toutiao.TouTiaoRewardVideoAdapter";
                        } else if (strategy.getAdType() == 2) {
                            cls = pkgName + ".toutiao.TouTiaoSplashAdAdapter";
                        } else if (strategy.getAdType() == 4) {
                            cls = pkgName + ".toutiao.TouTiaoInterstitialAdapter";
                        }
                        break;
                    case 16:
                        if (strategy.getAdType() == 1) {
                            cls = pkgName + ".gdt.GDTRewardVideoAdapter";
                        } else if (strategy.getAdType() == 2) {
                            cls = pkgName + ".gdt.GDTSplashAdAdapter";
                        } else if (strategy.getAdType() == 4) {
                            cls = pkgName + ".gdt.GDTInterstitialAdapter";
                        }
                        break;
                    case 18:
                        if (strategy.getAdType() == 1) {
                            cls = pkgName + ".oneway.OneWayRewardVideoAdapter";
                        } else if (strategy.getAdType() == 4) {
                            cls = pkgName + ".oneway.OneWayInterstitialAdapter";
                        }
                        break;
                    case 19:
                        if (strategy.getAdType() == 1) {
                            cls = pkgName + ".kuaishou.KuaiShouRewardVideoAdapter";
                        } else if (strategy.getAdType() == 2) {
                            cls = pkgName + ".kuaishou.KuaiShouSplashAdAdapter";
                        } else if (strategy.getAdType() == 4) {
                            cls = pkgName + ".kuaishou.KuaiShouInterstitialAdapter";
                        }
                        break;
                }
                // Logged for every non-null strategy, even when no adapter matched and cls is
                // null.
                SigmobLog.i("find " + strategy.getName() + " adapter class name " + cls);

            }
        }
        return cls;
    }

    public static void checkAdapterCls() {
        try {
            String pkgName = AdapterClsUtil.class.getName();
            String[] split = pkgName.split("\\.");
            if (split.length > 2) {
                pkgName = split[0] + "." + split[1];
                // Channel 9 is not in this map, so its adapters are not probed here. Each channel
                // is represented only by its reward-video class, so a channel whose splash or
                // interstitial adapter exists without the reward one is reported as not
                // integrated.
                HashMap<Integer, String> maps = new HashMap<>();
                maps.put(11, pkgName + ".Admob.GoogleAdmobRewardVideoAdapter");
                maps.put(4, pkgName + ".Vungle.VungleRewardVideoAdapter");
                maps.put(15, pkgName + ".Facebookaudiencenetwork.FacebookRewardVideoAdapter");
                maps.put(7, pkgName + ".Ironsource.IronsourceRewardVideoAdapter");
                maps.put(5, pkgName + ".AppLovin.AppLovinRewardVideoAdapter");
                maps.put(6, pkgName + ".UnityAds.UnityAdsRewardVideoAdapter");
                maps.put(1, pkgName + ".Mintegral.MintegralRewardVideoAdapter");
                maps.put(13, pkgName + ".toutiao.TouTiaoRewardVideoAdapter");
                maps.put(16, pkgName + ".gdt.GDTRewardVideoAdapter");
                maps.put(18, pkgName + ".oneway.OneWayRewardVideoAdapter");
                maps.put(12, pkgName + ".tapjoy.TapJoyRewardVideoAdapter");
                maps.put(19, pkgName + ".kuaishou.KuaiShouRewardVideoAdapter");
                // HashMap iteration order is unspecified, so the order of committed points is not
                // fixed, and neither is which ones are lost if an Error ends the loop.
                for (Map.Entry<Integer, String> entry : maps.entrySet()) {
                    PointEntityCommon point = new PointEntityCommon();
                    point.setAc_type("20");
                    point.setCategory("adapter_plugin");
                    String clsName = entry.getValue();
                    // The name is the segment between the second and third dots:
                    // "com.norrotra.Admob.GoogleAdmobRewardVideoAdapter" gives "Admob". This
                    // relies on the prefix having exactly two segments.
                    int index1 = clsName.indexOf(".");
                    int index2 = clsName.indexOf(".", index1 + 1);
                    int index3 = clsName.indexOf(".", index2 + 1);
                    String name = clsName.substring(index2 + 1, index3);
                    point.setName(name);

                    try {
                        // Loading by name keeps third-party adapters optional: a missing class
                        // throws ClassNotFoundException, which the catch below turns into
                        // integration 0.
                        Class<?> forName = Class.forName(entry.getValue());
                        // Only a class whose direct superclass is WindAdAdapter is counted. A
                        // deeper subclass or an unrelated class falls through with no version,
                        // integration or compatible value set, yet its point is still committed.
                        if (forName.getSuperclass() == WindAdAdapter.class) {
                            // newInstance needs an accessible no-argument constructor. If that
                            // fails, the exception leads to integration 0.
                            WindAdAdapter o = (WindAdAdapter) forName.newInstance();
                            int apaterVersion = o.getAdapterVersion();
                            String adapterVersion = String.valueOf(apaterVersion);
                            point.setVersion(adapterVersion);
                            point.setIntegration(1);
                            // Example: an adapter version of 3 against a required 4 gives
                            // compatible 0, while 4 or higher gives 1.
                            int requireAdapterVersion = SDKConfig.getRequireAdapterVersion(entry.getKey());
                            if (apaterVersion < requireAdapterVersion) {
                                //适配器版本低于建议的最低版本号，则定为不兼容
                                point.setCompatible(0);
                            } else {
                                point.setCompatible(1);
                            }
                        }

                    } catch (Exception e) {
                        // Reached when the class is missing, cannot be instantiated, or throws
                        // while its version is read. Errors such as NoClassDefFoundError are not
                        // Exceptions, so they skip this catch and end the whole loop at the outer
                        // one.
                        point.setIntegration(0);
                        SigmobLog.i("checkAdapterCls catch error:"+e.getMessage());

                    }
                    // Committed for every entry the loop reaches, whether or not loading
                    // succeeded.
                    point.commit();
                }
            }
        } catch (Exception e) {
            // Reaching this catch, or the Throwable catch below it, ends the loop, so any
            // remaining entries are not reported.
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
