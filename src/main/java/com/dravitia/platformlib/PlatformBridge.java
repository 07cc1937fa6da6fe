package com.dravitia.platformlib;

import org.cocos2dx.lib.GleeBridge;
import org.cocos2dx.lib.GleeBridgeCallback;

/**
 * The plugins' way to the script: answers to a script call (by its callback id) and events, both
 * passed on through GleeBridge.
 */
public class PlatformBridge {

    public void callback(String callbackId, String data) {
        new GleeBridgeCallback(callbackId).callback(data);
    }

    public void emit(String event, String data) {
        GleeBridge.emit(event, data);
    }
}
