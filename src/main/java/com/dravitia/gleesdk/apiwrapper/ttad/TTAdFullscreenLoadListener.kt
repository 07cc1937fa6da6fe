/*
 * Turns full-screen video ad load results into events for the JS side. Every handler builds a
 * message with a method name and a params object and passes it to BridgeAPI.emit under an event
 * name prefixed with "ironsrc:". On a successful load, the ad is stored in the shared
 * TTAdFullscreenAd.mttFullVideoAd field. An interaction listener is then attached to relay show,
 * bar click, complete, skip and close, and availability true is announced. Closing an ad starts a
 * new load with the stored slot id, so a fresh ad is requested after every close.
 */
package com.dravitia.gleesdk.apiwrapper.ttad

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI

internal class TTAdFullscreenLoadListener: TTAdNative.FullScreenVideoAdListener {
    /**
     * A load failure is reported under the onFullScreenVideoAdShowFailed name with the SDK's code
     * and message; no availability event is sent here.
     */
    override fun onError(code: Int, message: String) {
        Log.e(TTAdFullscreenAd.TAG, "ttad code: $code, message: $message")
        val msg = JSONObject().apply {
            put("method", "onFullScreenVideoAdShowFailed")
            val params = JSONObject().apply {
                put("message", message)
                put("code", code)
            }
            put("params", params)
        }
        BridgeAPI.emit("ironsrc:onFullScreenVideoAdShowFailed", msg.toJSONString())
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        Log.d(TTAdFullscreenAd.TAG, "TTAD-FullVideoAd loaded")
        // Overwrites any earlier stored ad; the listener is attached through the shared field
        // right after this assignment.
        TTAdFullscreenAd.mttFullVideoAd = ad
        TTAdFullscreenAd.mttFullVideoAd!!.setFullScreenVideoAdInteractionListener(object :
                                                                     TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                Log.d(TTAdFullscreenAd.TAG, "TTAD-FullVideoAd show")
                val msg = JSONObject().apply {
                    put("method", "onFullScreenVideoAdStarted")
                    // params is sent as an empty object rather than left out, so every message has
                    // the same method/params shape.
                    put("params", JSONObject())
                }
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdStarted", msg.toJSONString())
            }

            override fun onAdVideoBarClick() {
                Log.d(TTAdFullscreenAd.TAG, "TTAD-FullVideoAd bar click")
                val msg = JSONObject().apply {
                    put("method", "onFullScreenVideoAdBarClick")
                    put("params", JSONObject())
                }
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdBarClick", msg.toJSONString())
            }

            override fun onAdClose() {
                Log.d(TTAdFullscreenAd.TAG, "TTAD-FullVideoAd close")
                val msg = JSONObject().apply {
                    put("method", "onFullScreenVideoAdClosed")
                    put("params", JSONObject())
                }
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdClosed", msg.toJSONString())
                // Requests the next ad with the same stored slot id as soon as this one closes.
                TTAdFullscreenAd.loadAd(TTAdFullscreenAd.ttSlotId, 1)
            }

            override fun onVideoComplete() {
                Log.d(TTAdFullscreenAd.TAG, "TTAD-FullVideoAd complete")
                val msg = JSONObject().apply {
                    put("method", "onFullScreenVideoAdComplete")
                    put("params", JSONObject())
                }
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdComplete", msg.toJSONString())
            }

            override fun onSkippedVideo() {
                Log.d(TTAdFullscreenAd.TAG, "TTAD-FullVideoAd skipped")
                val msg = JSONObject().apply {
                    put("method", "onFullScreenVideoAdSkipped")
                    put("params", JSONObject())
                }
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdSkipped", msg.toJSONString())
            }
        })
        // Availability is announced only after the interaction listener is attached, so events
        // from the stored ad are already relayed.
        val msg = JSONObject().apply {
            put("method", "onFullScreenVideoAvailabilityChanged")
            put("params", JSONObject().apply {
                put("available", true)
            })
        }
        BridgeAPI.emit("ironsrc:onFullScreenVideoAvailabilityChanged", msg.toJSONString())
    }

    /**
     * Caching is reported as its own event and does not emit an availability change.
     */
    override fun onFullScreenVideoCached() {
        Log.d(TTAdFullscreenAd.TAG, "TTAD-FullVideoAd video cached")
        val msg = JSONObject().apply {
            put("method", "onFullScreenVideoAdCached")
            put("params", JSONObject())
        }
        BridgeAPI.emit("ironsrc:onFullScreenVideoAdCached", msg.toJSONString())
    }
}
