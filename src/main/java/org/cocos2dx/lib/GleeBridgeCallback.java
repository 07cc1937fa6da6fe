package org.cocos2dx.lib;

import com.alibaba.fastjson.JSON;

/**
 * Carries the script's callback id. callback(data) answers the script with
 * GleeBridge.onCallback(<id>, <data>), both as JS string literals.
 */
public class GleeBridgeCallback {
    private final String callbackId;

    public GleeBridgeCallback(String callbackId) {
        this.callbackId = callbackId;
    }

    public void callback(String data) {
        GleeBridge.evalScript("GleeBridge.onCallback(" + JSON.toJSONString(callbackId) + ", "
                + JSON.toJSONString(data) + ")");
    }
}
