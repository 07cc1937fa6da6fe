// Stand-in for the Pangle SDK's splash ad: its view is an empty FrameLayout; once the caller, having
// put the view on screen, sets the interaction listener, the splash plays through (shown, then its
// time is over); a click on the view reaches the listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd {

    // The SDK's interaction type for an ad that opens a landing page.
    private static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    public final AdSlot adSlot;
    private AdInteractionListener interactionListener;
    private final FrameLayout splashView;

    TTSplashAd(Context context, AdSlot adSlot) {
        this.adSlot = adSlot;
        splashView = new FrameLayout(context);
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) interactionListener.onAdClicked(v, INTERACTION_TYPE_LANDING_PAGE);
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        interactionListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(splashView, INTERACTION_TYPE_LANDING_PAGE);
                listener.onAdTimeOver();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
