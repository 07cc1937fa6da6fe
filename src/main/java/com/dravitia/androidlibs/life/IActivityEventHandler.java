package com.dravitia.androidlibs.life;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Activity events that do not come through Application lifecycle callbacks.
 */
public interface IActivityEventHandler {
    void onUnityPlayerUnloaded(Activity activity);

    void onUnityPlayerQuitted(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onLowMemory(Activity activity);

    void onTrimMemory(Activity activity, int level);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * True when the handler consumed the event.
     */
    default boolean dispatchKeyEvent(Activity activity, KeyEvent event) {
        return false;
    }

    /**
     * True when the handler consumed the event.
     */
    default boolean onGenericMotionEvent(Activity activity, MotionEvent event) {
        return false;
    }
}
