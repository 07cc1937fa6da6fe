package com.dravitia.androidlibs;

import android.view.View;

/**
 * Platform helpers acting on the activity given to SimpleWidgets.
 */
public class PlatformUtils {
    private static PlatformUtils instance;

    public static PlatformUtils getInstance() {
        if (instance == null) {
            instance = new PlatformUtils();
        }
        return instance;
    }

    /**
     * Hides the navigation and status bars (immersive sticky). Call on the UI thread.
     */
    public void hideVirtualButton() {
        SimpleWidgets.getInstance().mAct.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
