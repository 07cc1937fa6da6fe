/*
 * Relays IronSource rewarded-video events to the bridge, each as a JSON string {"method": name,
 * "params": ...} under the event "ironsrc:" plus the name. Open, close, start and end carry an
 * empty params object. Availability wraps its flag. Reward, click and show failure carry the
 * placement or error converted by fastjson.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.RewardedVideoListener

class IronVideoAdvertRewardedVideoListener : RewardedVideoListener {
    override fun onRewardedVideoAdOpened() {
        val data = JSONObject()
        data.put("method", "onRewardedVideoAdOpened");
        data.put("params", JSONObject());
        BridgeAPI.emit("ironsrc:onRewardedVideoAdOpened", data.toJSONString())
    }

    override fun onRewardedVideoAdClosed() {
        val data = JSONObject()
        data.put("method", "onRewardedVideoAdClosed");
        data.put("params", JSONObject());
        BridgeAPI.emit("ironsrc:onRewardedVideoAdClosed", data.toJSONString())
    }

    /**
     * The boolean is wrapped in an object, so for example a change to available emits params
     * {"available": true}.
     */
    override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
        val data = JSONObject()
        data.put("method", "onRewardedVideoAvailabilityChanged");
        val params = JSONObject()
        params.put("available", available);
        data.put("params", params);
        BridgeAPI.emit("ironsrc:onRewardedVideoAvailabilityChanged", data.toJSONString())
    }

    override fun onRewardedVideoAdStarted() {
        val data = JSONObject()
        data.put("method", "onRewardedVideoAdStarted");
        data.put("params", JSONObject());
        BridgeAPI.emit("ironsrc:onRewardedVideoAdStarted", data.toJSONString())
    }

    override fun onRewardedVideoAdEnded() {
        val data = JSONObject()
        data.put("method", "onRewardedVideoAdEnded");
        data.put("params", JSONObject());
        BridgeAPI.emit("ironsrc:onRewardedVideoAdEnded", data.toJSONString());
    }

    override fun onRewardedVideoAdRewarded(placement: Placement) {
        val data = JSONObject()
        data.put("method", "onRewardedVideoAdRewarded");
        // The placement is converted once, logged under the "advert:placement" tag and sent as
        // params, so the log shows exactly what the script side receives.
        val params = JSON.toJSON(placement);
        Log.d("advert:placement", params.toString())
        data.put("params", params);
        BridgeAPI.emit("ironsrc:onRewardedVideoAdRewarded", data.toJSONString());
    }

    override fun onRewardedVideoAdShowFailed(ironSourceError: IronSourceError) {
        val data = JSONObject()
        data.put("method", "onRewardedVideoAdShowFailed");
        data.put("params", JSON.toJSON(ironSourceError));
        BridgeAPI.emit("ironsrc:onRewardedVideoAdShowFailed", data.toJSONString());
    }

    override fun onRewardedVideoAdClicked(placement: Placement) {
        val data = JSONObject()
        data.put("method", "onRewardedVideoAdClicked");
        // Clicks also pass the placement, converted the same way as for the reward event.
        data.put("params", JSON.toJSON(placement));
        BridgeAPI.emit("ironsrc:onRewardedVideoAdClicked", data.toJSONString());
    }
}
