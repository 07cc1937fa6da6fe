// Stand-in for the Cocos2d-x engine's main activity (org.cocos2dx.lib): it records the activity for
// Cocos2dxHelper, puts the engine's view in the content and runs posted work on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";

    private Cocos2dxGLSurfaceView mGLSurfaceView;
    private boolean mCocosCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /**
     * Makes the engine's view the content. It goes under the views already added (a launching
     * view stays over it).
     */
    protected void onCreateCocos() {
        mGLSurfaceView = onCreateView();
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        content.addView(mGLSurfaceView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCocosCreated = true;
    }

    public boolean isCocosCreated() {
        return mCocosCreated;
    }

    /**
     * Runs r on the UI thread (at once when already there). A throw is logged, not passed on.
     */
    public void runOnUiThreadSafe(final Runnable r) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Exception e) {
                    Log.e(TAG, "runOnUiThreadSafe", e);
                }
            }
        });
    }
}
