// Stand-in for the Cocos2d-x engine's Utils (org.cocos2dx.lib): hides the system bars of the engine
// activity (immersive sticky mode).
package org.cocos2dx.lib;

import android.view.View;

public class Utils {

    public static void hideVirtualButton() {
        Cocos2dxHelper.getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
