/*
 * Relays IronSource interstitial events to the bridge, each as a JSON string {"method": name,
 * "params": ...} emitted under "ironsrc:" plus the name. Lifecycle callbacks send an empty params
 * object, so the receiver can always read the key. The two failure callbacks send the error
 * converted by fastjson. IronInterstitialAdvertRegisterAction installs a fresh instance of this
 * listener.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener

class IronInterstitialAdvertListener : InterstitialListener {
    override fun onInterstitialAdLoadFailed(ironSourceError: IronSourceError?) {
        val data = JSONObject();
        data.put("method", "onInterstitialAdLoadFailed");
        // The error here is nullable. fastjson turns a null error into a null value, and
        // toJSONString leaves null entries out by default, so the emitted string then carries only
        // "method".
        data.put("params", JSON.toJSON(ironSourceError))
        BridgeAPI.emit("ironsrc:onInterstitialAdLoadFailed", data.toJSONString())
    }

    override fun onInterstitialAdClosed() {
        val data = JSONObject();
        data.put("method", "onInterstitialAdClosed");
        data.put("params", JSONObject())
        BridgeAPI.emit("ironsrc:onInterstitialAdClosed", data.toJSONString())
    }

    /**
     * This has the same shape as the load failure. The receiving side tells them apart only by the
     * event name and "method".
     */
    override fun onInterstitialAdShowFailed(ironSourceError: IronSourceError?) {
        val data = JSONObject();
        data.put("method", "onInterstitialAdShowFailed");
        data.put("params", JSON.toJSON(ironSourceError))
        BridgeAPI.emit("ironsrc:onInterstitialAdShowFailed", data.toJSONString())
    }

    override fun onInterstitialAdClicked() {
        val data = JSONObject();
        data.put("method", "onInterstitialAdClicked");
        data.put("params", JSONObject())
        BridgeAPI.emit("ironsrc:onInterstitialAdClicked", data.toJSONString())
    }

    override fun onInterstitialAdReady() {
        val data = JSONObject();
        data.put("method", "onInterstitialAdReady");
        data.put("params", JSONObject())
        BridgeAPI.emit("ironsrc:onInterstitialAdReady", data.toJSONString())
    }

    override fun onInterstitialAdOpened() {
        val data = JSONObject();
        data.put("method", "onInterstitialAdOpened");
        data.put("params", JSONObject())
        BridgeAPI.emit("ironsrc:onInterstitialAdOpened", data.toJSONString())
    }

    override fun onInterstitialAdShowSucceeded() {
        val data = JSONObject();
        data.put("method", "onInterstitialAdShowSucceeded");
        data.put("params", JSONObject())
        BridgeAPI.emit("ironsrc:onInterstitialAdShowSucceeded", data.toJSONString())
    }
}
