package org.cocos2dx.lib;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The named actions the script can call, and the way back to the script. Answers and events are
 * JS text run by the script engine on the GL thread.
 */
public class GleeBridge {
    private static final String TAG = "GleeBridge";
    private static final Map<String, GleeBridgeAction> actions = new ConcurrentHashMap<>();

    /**
     * A later registration of the same name replaces the earlier one.
     */
    public static void registerAction(String name, GleeBridgeAction action) {
        actions.put(name, action);
    }

    /**
     * The script's entry: runs the named action with the script's data and callback id. An unknown
     * name is logged and answered with nothing.
     */
    public static void callAction(String name, String data, String callbackId) {
        GleeBridgeAction action = actions.get(name);
        if (action == null) {
            Log.w(TAG, "unknown action: " + name);
            return;
        }
        action.logic(data, new GleeBridgeCallback(callbackId));
    }

    /**
     * Sends an event to the script as GleeBridge.onEvent(<event>, <data>), both as JS string
     * literals.
     */
    public static void emit(String event, String data) {
        evalScript("GleeBridge.onEvent(" + JSON.toJSONString(event) + ", " + JSON.toJSONString(data) + ")");
    }

    static void evalScript(final String js) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
