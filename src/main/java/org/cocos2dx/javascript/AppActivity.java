package org.cocos2dx.javascript;

import com.dravitia.gleesdk.GleeActivity;

/**
 * The game's launcher activity.
 */
public class AppActivity extends GleeActivity {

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
}
