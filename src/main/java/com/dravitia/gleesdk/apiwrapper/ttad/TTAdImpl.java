/*
 * Connects the ByteDance ad SDK's rewarded video to script-side bridge actions and events named
 * with an "ironsrc:" prefix. init() registers the actions once, and the SDK itself starts only
 * when the script calls the init action, which runs doInit on the UI thread. loadAd requests a
 * rewarded video and keeps it in a static field. Availability checks and shows read that field,
 * and ad callbacks emit JSON events back through BridgeAPI. A loading flag, cleared by a 6-second
 * Timer, keeps load requests from overlapping.
 */
package com.dravitia.gleesdk.apiwrapper.ttad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.GleeBridge;
import org.cocos2dx.lib.GleeBridgeAction;
import org.cocos2dx.lib.GleeBridgeCallback;

public class TTAdImpl {

    public static boolean ttadEnabled = false; // a master switch for user to enable ttad sdk.

    public static void setEnabled(boolean enabled) {
        ttadEnabled = enabled;
    }

    public static boolean getEnabled() {
        return ttadEnabled;
    }

    public static TTAdManager get() {

        return TTAdSdk.getAdManager();
    }

    /**
     * sTTAdNative stays null until doInit runs, which blocks loadAd. A non-null sttRewardVideoAd
     * means a loaded ad that has not been shown yet.
     */
    static private TTAdNative sTTAdNative = null;
    static private TTRewardVideoAd sttRewardVideoAd = null;
    static private boolean sInit = false;
    /**
     * Rewarded-video slot id, read from app metadata in init and reused by every reload.
     */
    static private String ttSlotId = "";
    private static boolean sAdLoaded = false;

    // 加载中状态的超时计时器
    private static Timer loadingTimer = new Timer();
    /**
     * True from a loadAd request until the ad loads, a video error occurs or the 6-second timer
     * fires. loadAd does nothing while it is set.
     */
    private static boolean onLoading = false;

    // 初始化TTAd SDK
    public static void init() {
        // sInit makes repeat calls no-ops, so each bridge action is registered once. Nothing
        // happens unless setEnabled(true) came first.
        if (sInit || !ttadEnabled) return;

        ttSlotId = BridgeAPI.INSTANCE.getMetaValue("TTAD_VEDIO_ADVERT_SLOTID");
        // 注册完成初始化的消息
        GleeBridge.registerAction("ironsrc:IronSource.init",new GleeBridgeAction() {
            public void logic(String data, GleeBridgeCallback callback) {
                Log.d("ironsrc","ironsrc:IronSource.init");
                Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        doInit(Cocos2dxHelper.getActivity().getApplicationContext());
                        TTAdFullscreenAd.INSTANCE.init(sTTAdNative);
                        TTAdBannerAdvert.INSTANCE.init(sTTAdNative);
                        TTAdFeedAdvert.INSTANCE.init(sTTAdNative, MTTAdConfig.INSTANCE.getFeedADPlacementId());

                        BridgeAPI.INSTANCE.doCallback(callback, "");
                    }
                });
            }
        });

        // 设置监听
        GleeBridge.registerAction("ironsrc:IronSource.setRewardedVideoListener",new GleeBridgeAction() {
            public void logic(String data, GleeBridgeCallback callback) {
                Log.d("ironsrc","ironsrc:IronSource.setRewardedVideoListener");
                Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        BridgeAPI.INSTANCE.doCallback(callback,"");
                    }
                });
            }
        });

        // 视频是否加载好
        GleeBridge.registerAction("ironsrc:IronSource.isRewardedVideoAvailable",new GleeBridgeAction() {
            public void logic(String data, GleeBridgeCallback callback) {
                Log.d("ironsrc","ironsrc:IronSource.isRewardedVideoAvailable");
                Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        // The reply {"available": bool} is sent before any load starts, so it
                        // reflects the state before the load this check may trigger.
                        boolean available = TTAdImpl.isAdLoaded();

                        JSONObject result = new JSONObject();
                        result.put("available", available);
                        BridgeAPI.INSTANCE.doCallback(callback, result.toJSONString());

                        if (!available) {//视频没加载成功，加载视频
                            TTAdImpl.loadAd(ttSlotId, 1);
                        }
                    }
                });
            }
        });

        // 显示视频
        GleeBridge.registerAction("ironsrc:IronSource.showRewardedVideo",new GleeBridgeAction() {
            public void logic(String data, GleeBridgeCallback callback) {
                Log.d("ironsrc","ironsrc:IronSource.showRewardedVideo");
                Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        // The ad is dropped once shown, so availability turns false and the same
                        // ad cannot be shown twice; onAdClose starts the next load. The callback
                        // fires even when no ad was held.
                        if (sttRewardVideoAd != null) {
                            sttRewardVideoAd.showRewardVideoAd(Cocos2dxHelper.getActivity());
                            sttRewardVideoAd = null;
                        }
                        BridgeAPI.INSTANCE.doCallback(callback,"");
                    }
                });
            }
        });

        sttRewardVideoAd = null;

        // The other ad formats register their bridge listeners here but receive the TTAdNative
        // only later, through the init action.
        TTAdSplashAdvert.Companion.getINSTANCE().init();
        TTAdSplashAdvert.Companion.getINSTANCE().registerListener();
        TTAdFullscreenAd.INSTANCE.registerListener();
        TTAdBannerAdvert.INSTANCE.registerActions();
        TTAdFeedAdvert.INSTANCE.registerActions();

        sInit = true;
    }

    /**
     * buildConfig, evaluated as the argument to TTAdSdk.init, stores the placement ids in
     * MTTAdConfig. That is why getFeedADPlacementId below reads the values just loaded from
     * metadata.
     */
    public static void doInit(Context ctx) {
        TTAdSdk.init(ctx, buildConfig(ctx));
        sTTAdNative = TTAdImpl.get().createAdNative(ctx);
        sttRewardVideoAd = null;
        TTAdFullscreenAd.INSTANCE.init(sTTAdNative);
        TTAdBannerAdvert.INSTANCE.init(sTTAdNative);
        TTAdFeedAdvert.INSTANCE.init(sTTAdNative, MTTAdConfig.INSTANCE.getFeedADPlacementId());
    }

    public static String getApplicationName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }


    private static TTAdConfig buildConfig(Context ctx) {
        String applicationName =  getApplicationName(ctx);
        // Metadata values are copied into MTTAdConfig, which supplies appId below and is read
        // again by the feed advert init.
        MTTAdConfig.INSTANCE.setAppid(BridgeAPI.INSTANCE.getMetaValue("TTAD_ADVERT_APPID", ctx));
        MTTAdConfig.INSTANCE.setBannderADPlacementId(BridgeAPI.INSTANCE.getMetaValue("TTAD_BANNER_ADVERT_SLOTID", ctx));
        MTTAdConfig.INSTANCE.setFeedADPlacementId(BridgeAPI.INSTANCE.getMetaValue("TTAD_FEED_ADVERT_SLOTID", ctx));

        return new TTAdConfig.Builder()
                .appId(MTTAdConfig.INSTANCE.getAppid())
                .useTextureView(false) //不使用TextureView控件播放视频
                .appName(applicationName)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true)
                .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build();
    }

    private static boolean isAdLoaded() {
        return sttRewardVideoAd != null;
    }

    // 加载广告
    private static void loadAd(String codeId, int orientation) {
        // Returns early when doInit has not run yet or a load is already in flight, so requests
        // for the slot never overlap.
        if (sTTAdNative == null || onLoading) {
            return;
        }
        // Clearing the held ad first makes isAdLoaded report false until the new ad arrives.
        sttRewardVideoAd = null;

        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();

        // 请求广告
        sTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // This only logs and leaves onLoading true, so after a load error only the timer
                // lets another load start.
                Log.d("ttad", message);
            }

            //视频广告素材加载到内存后的回调
            @Override
            public void onRewardVideoCached() {}

            //视频广告加载完成的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.d("ttad", "rewardVideoAd loaded");
                // Stores the ad for later shows and availability checks. It then emits, for
                // example,
                // {"method":"onRewardedVideoAvailabilityChanged","params":{"available":true}}.
                sttRewardVideoAd = ad;
                onLoading = false;

                JSONObject result = new JSONObject();
                result.put("method", "onRewardedVideoAvailabilityChanged");
                JSONObject params = new JSONObject();
                params.put("available",true);
                result.put("params", params);
                BridgeAPI.INSTANCE.emit("ironsrc:onRewardedVideoAvailabilityChanged", result.toJSONString());

                //视频广告的监听
                sttRewardVideoAd.setRewardAdInteractionListener(new TTAdRewardVideoAdCompat() {

                    //视频广告展示
                    @Override
                    public void onAdShow() {
                        Log.d("ttad", "rewardVideoAd show");
                        JSONObject result = new JSONObject();
                        result.put("method", "onRewardedVideoAdStarted");
                        result.put("params",new JSONObject());
                        BridgeAPI.INSTANCE.emit("ironsrc:onRewardedVideoAdStarted", result.toJSONString());
                    }

                    //视频广告bar点击
                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("ttad", "rewardVideoAd bar click");
                    }

                    //视频广告关闭
                    @Override
                    public void onAdClose() {
                        Log.d("ttad", "rewardVideoAd close");
                        JSONObject result = new JSONObject();
                        result.put("method", "onRewardedVideoAdClosed");
                        result.put("params",new JSONObject());
                        BridgeAPI.INSTANCE.emit("ironsrc:onRewardedVideoAdClosed", result.toJSONString());
                        // Closing a shown ad immediately starts loading the next one for the same
                        // slot, without waiting for an availability query.
                        TTAdImpl.loadAd(ttSlotId, 1);
                    }

                    //视频广告播放完成
                    @Override
                    public void onVideoComplete() {
                        Log.d("ttad", "rewardVideoAd complete");
                        JSONObject result = new JSONObject();
                        // Finishing playback is what is reported as the reward event;
                        // onSkippedVideo and onRewardVerify emit nothing.
                        result.put("method", "onRewardedVideoAdRewarded");
                        result.put("params",new JSONObject());
                        BridgeAPI.INSTANCE.emit("ironsrc:onRewardedVideoAdRewarded", result.toJSONString());
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    //视频广告播放错误
                    @Override
                    public void onVideoError() {
                        Log.d("ttad", "rewardVideoAd error");
                        // Resetting the flag here lets the next availability query start a fresh
                        // load right away.
                        onLoading = false;

                        JSONObject result = new JSONObject();
                        result.put("method", "onRewardedVideoAdShowFailed");
                        result.put("params",new JSONObject());
                        BridgeAPI.INSTANCE.emit("ironsrc:onRewardedVideoAdShowFailed", result.toJSONString());
                    }
                });
            }
        });

        // The flag is set after the request is issued, and the timer below clears it within 6000
        // ms even if no callback arrives.
        onLoading = true;
        // The timer thread sets loadingTimer to null when it fires, hence the null check before
        // cancelling. A new Timer is created because a cancelled java.util.Timer cannot schedule
        // again.
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
        loadingTimer = new Timer();
        // 6秒后解除加载中状态，允许再次加载
        loadingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("ttad", "schedule onloading to false");
                // This runs on the Timer's background thread, not on the UI thread.
                onLoading = false;

                loadingTimer = null;
            }
        }, 6000);
    }
}
