// Stand-in for the Cocos2d-x script engine's entry (org.cocos2dx.lib): Java hands it script text to
// run. No script engine runs here, so each text is logged and kept in `evaluated`, in order, for
// runs and tests to read.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Returns 1, the engine's answer for a text it has taken.
     */
    public static int evalString(String js) {
        Log.d(TAG, js);
        evaluated.add(js);
        return 1;
    }
}
