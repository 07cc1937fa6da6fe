package org.cocos2dx.javascript;

import android.os.Bundle;
import android.widget.ImageView;

import com.dravitia.gleesdk.GleeActivity;
import com.dravitia.sdk.R;

/**
 * The game's launcher activity.
 */
public class AppActivity extends GleeActivity {

    /**
     * Covers the game with the launching view until the splash advert has been shown or the game
     * has loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ImageView launchingView = new ImageView(this);
        launchingView.setImageResource(R.drawable.launching);
        launchingView.setScaleType(ImageView.ScaleType.FIT_XY);
        setLaunchingView(launchingView);
        super.onCreate(savedInstanceState);
        AdvertUtil.showSplashAdvert();
    }

    /**
     * The splash advert has loaded in time: show it.
     */
    public void KaiPingLoadedCallback() {
        AdvertUtil.showSplashAdvertReal();
    }

    /**
     * The splash advert has been shown.
     */
    public void KaiPingCallback() {
        hideLaunchingView();
    }

    /**
     * The game has loaded: the launching view goes also when no splash advert was shown.
     */
    @Override
    protected void onLoadingComplete() {
        hideLaunchingView();
    }
}
