// Stand-in for the Pangle SDK's ad loader: keeps every request in a public list; each load
// succeeds at once and reports on the main thread, as the SDK's callbacks arrive after the call
// returns. No network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public static final List<AdSlot> requestedSlots = Collections.synchronizedList(new ArrayList<AdSlot>());

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        requestedSlots.add(adSlot);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        requestedSlots.add(adSlot);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(adSlot));
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadBannerAd(final AdSlot adSlot, final BannerAdListener listener) {
        requestedSlots.add(adSlot);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoad(new TTBannerAd(context, adSlot));
            }
        });
    }

    /**
     * The timeout argument is ignored and onTimeout is never called here; in the Pangle SDK, a
     * splash that does not load within timeout milliseconds reports onTimeout.
     */
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        requestedSlots.add(adSlot);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(context, adSlot));
            }
        });
    }

    public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
        requestedSlots.add(adSlot);
        post(new Runnable() {
            @Override
            public void run() {
                List<TTFeedAd> ads = new ArrayList<TTFeedAd>();
                ads.add(new TTFeedAd(adSlot));
                listener.onFeedAdLoad(ads);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
