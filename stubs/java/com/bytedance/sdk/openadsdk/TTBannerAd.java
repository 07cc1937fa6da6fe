// Stand-in for the Pangle SDK's banner: its view is an empty FrameLayout; a click on it reaches the
// interaction listener, and the show is reported once the caller, having put the view on screen,
// sets that listener. Keeps what it was given in public fields.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTBannerAd {

    // The SDK's interaction type for an ad that opens a landing page.
    private static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    public final AdSlot adSlot;
    public int slideIntervalTime;
    public AdInteractionListener interactionListener;
    public TTAdDislike.DislikeInteractionCallback dislikeCallback;
    public TTAppDownloadListener downloadListener;
    private final FrameLayout bannerView;

    TTBannerAd(Context context, AdSlot adSlot) {
        this.adSlot = adSlot;
        bannerView = new FrameLayout(context);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) interactionListener.onAdClicked(v, INTERACTION_TYPE_LANDING_PAGE);
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setSlideIntervalTime(int intervalTime) {
        slideIntervalTime = intervalTime;
    }

    public void setBannerInteractionListener(final AdInteractionListener listener) {
        interactionListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(bannerView, INTERACTION_TYPE_LANDING_PAGE);
            }
        });
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
