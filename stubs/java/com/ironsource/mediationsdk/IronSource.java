// Stand-in for the ironSource mediation SDK (7.x API): keeps what it was given in public static
// fields; loads succeed at once and report on the main thread, as the SDK's callbacks arrive after
// the call returns; a show plays its listener's callbacks in the SDK's order. No network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the ironSource SDK, every load here succeeds without any network on the next turn of the
 * main looper, so a load never reports onRewardedVideoAvailabilityChanged(false),
 * onInterstitialAdLoadFailed or onBannerAdLoadFailed.
 */
public class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    public static String appKey;
    public static String userId;
    public static final List<AD_UNIT> initializedAdUnits = Collections.synchronizedList(new ArrayList<AD_UNIT>());
    public static Activity resumedActivity;
    public static boolean trackNetworkState;
    public static boolean adaptersDebug;
    public static RewardedVideoListener rewardedVideoListener;
    public static InterstitialListener interstitialListener;
    public static boolean rewardedVideoAvailable;
    public static boolean interstitialReady;
    // The placement a watched video rewards (the SDK's default placement).
    public static Placement rewardedVideoPlacement = new Placement(0, "DefaultRewardedVideo", "Virtual Item", 1);

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        resumedActivity = null;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        trackNetworkState = track;
    }

    public static void setAdaptersDebug(boolean enabled) {
        adaptersDebug = enabled;
    }

    // Rewarded videos load by themselves once their unit is initialised.
    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        for (AD_UNIT unit : adUnits) {
            initializedAdUnits.add(unit);
            if (unit == AD_UNIT.REWARDED_VIDEO) {
                loadRewardedVideo();
            }
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        RewardedVideoListener listener = rewardedVideoListener;
        if (!rewardedVideoAvailable) {
            if (listener != null) listener.onRewardedVideoAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"));
            return;
        }
        rewardedVideoAvailable = false;
        if (listener != null) {
            // All six callbacks run inside this call, before it returns, whereas the SDK delivers
            // them later, as the ad opens, plays and closes.
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAvailabilityChanged(false);
            listener.onRewardedVideoAdStarted();
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdRewarded(rewardedVideoPlacement);
            listener.onRewardedVideoAdClosed();
        }
        // The SDK loads the next video by itself.
        loadRewardedVideo();
    }

    private static void loadRewardedVideo() {
        post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAvailable = true;
                if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        post(new Runnable() {
            @Override
            public void run() {
                interstitialReady = true;
                if (interstitialListener != null) interstitialListener.onInterstitialAdReady();
            }
        });
    }

    public static void showInterstitial() {
        InterstitialListener listener = interstitialListener;
        if (!interstitialReady) {
            if (listener != null) listener.onInterstitialAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"));
            return;
        }
        interstitialReady = false;
        if (listener != null) {
            // These three callbacks also run inside this call, unlike the SDK, which calls them as
            // the interstitial opens and closes.
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        }
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        post(new Runnable() {
            @Override
            public void run() {
                BannerListener listener = banner.getBannerListener();
                if (!banner.isDestroyed() && listener != null) listener.onBannerAdLoaded();
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
