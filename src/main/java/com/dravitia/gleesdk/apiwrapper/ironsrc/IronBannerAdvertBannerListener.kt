/*
 * Forwards each banner event from the IronSource SDK to the bridge as a JSON string of the form
 * {"method": name}, emitted under the event name "ironsrc:" plus that same name. Only the
 * load-failure callback adds a "params" field, holding the error converted by fastjson. The other
 * handlers send no params key at all, unlike the interstitial and rewarded listeners, which send
 * an empty object.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener

class IronBannerAdvertBannerListener : BannerListener {
    override fun onBannerAdLoaded() {
        val data = JSONObject()
        data.put("method", "onBannerAdLoaded");
        BridgeAPI.emit("ironsrc:onBannerAdLoaded", data.toJSONString());
    }

    override fun onBannerAdLoadFailed(error: IronSourceError) {
        val data = JSONObject()
        data.put("method", "onBannerAdLoadFailed");
        // The error goes through fastjson's bean mapping, so the fields the script side receives
        // are whatever getters IronSourceError exposes.
        data.put("params", JSON.toJSON(error));
        BridgeAPI.emit("ironsrc:onBannerAdLoadFailed", data.toJSONString());
    }

    override fun onBannerAdClicked() {
        val data = JSONObject()
        data.put("method", "onBannerAdClicked");
        BridgeAPI.emit("ironsrc:onBannerAdClicked", data.toJSONString());
    }

    override fun onBannerAdScreenPresented() {
        val data = JSONObject()
        data.put("method", "onBannerAdScreenPresented");
        BridgeAPI.emit("ironsrc:onBannerAdScreenPresented", data.toJSONString());
    }

    override fun onBannerAdScreenDismissed() {
        val data = JSONObject()
        data.put("method", "onBannerAdScreenDismissed");
        BridgeAPI.emit("ironsrc:onBannerAdScreenDismissed", data.toJSONString());
    }

    override fun onBannerAdLeftApplication() {
        val data = JSONObject()
        data.put("method", "onBannerAdLeftApplication");
        BridgeAPI.emit("ironsrc:onBannerAdLeftApplication", data.toJSONString());
    }
}
