// Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib): it gives the current engine
// activity and runs work on the "GL thread", which here is the calling thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    private static Cocos2dxActivity sActivity = null;

    static void init(Cocos2dxActivity activity) {
        sActivity = activity;
    }

    /**
     * The last engine activity created, or null before any.
     */
    public static Cocos2dxActivity getActivity() {
        return sActivity;
    }

    /**
     * No engine thread exists here, so r runs at once on the calling thread.
     */
    public static void runOnGLThread(Runnable r) {
        r.run();
    }
}
