package com.dravitia.gleesdk.apiwrapper.ttad

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI

/**
 * The TTAd feed (native) ads behind the "ironsrc:" feed actions. The script names each ad unit with
 * "adObjectId" in the data, and draws the ad itself from getFeedAdDatas, so the show, hide, click
 * and click-zone actions only acknowledge the call.
 */
object TTAdFeedAdvert {
    val TAG = "ttad"
    private var mTTAdNative: TTAdNative? = null
    private var placementId: String? = null
    private val units = HashMap<Int, TTAdFeedAdvertUnit>()

    fun init(ttAdNative: TTAdNative, placementId: String?) {
        mTTAdNative = ttAdNative
        this.placementId = placementId
    }

    fun findFeedAd(params: FeedAdvertParams): TTAdFeedAdvertUnit? {
        return units[params.adObjectId]
    }

    fun registerActions() {
        BridgeAPI.registerAction("ironsrc:IronSource.createFeedAd") { data, callback ->
            units[data.getIntValue("adObjectId")] = TTAdFeedAdvertUnit()
            callback(JSONObject())
        }
        BridgeAPI.registerAction("ironsrc:IronSource.destroyFeedAd") { data, callback ->
            units.remove(data.getIntValue("adObjectId"))
            callback(JSONObject())
        }
        // Answers at once; the outcome reaches the script as onFeedAdReady or onFeedAdLoadFailed.
        BridgeAPI.registerAction("ironsrc:IronSource.loadFeedAd") { data, callback ->
            loadAd(data.getIntValue("adObjectId"))
            callback(JSONObject())
        }
        BridgeAPI.registerAction("ironsrc:IronSource.setFeedAdStyle") { data, callback ->
            findFeedAd(FeedAdvertParams(data.getIntValue("adObjectId")))?.apply {
                realWidth = data.getFloatValue("width")
                realHeight = data.getFloatValue("height")
            }
            callback(JSONObject())
        }
        for (name in listOf("showFeedAd", "hideFeedAd", "setFeedAdVisibility",
                "setFeedAdDefaultClickZoneStyle", "performClick", "performCreativeClick")) {
            BridgeAPI.registerAction("ironsrc:IronSource.$name") { _, callback -> callback(JSONObject()) }
        }
        BridgeAPI.registerAction("ironsrc:IronSource.getFeedAdDatas", GetFeedAdDatasAction)
    }

    /**
     * Loads into the unit with this id, making the unit if createFeedAd did not. Does nothing
     * before init has given the ad loader.
     */
    private fun loadAd(adObjectId: Int) {
        val unit = units.getOrPut(adObjectId) { TTAdFeedAdvertUnit() }
        val adSlot = AdSlot.Builder()
            .setCodeId(placementId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(640, 320)
            .build()
        mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String) {
                Log.e(TAG, "ttad feed advert load error : ${code}, ${message}")
                val event = JSONObject()
                event["method"] = "onFeedAdLoadFailed"
                event["params"] = JSONObject().apply {
                    put("adObjectId", adObjectId)
                    put("code", code)
                    put("message", message)
                }
                BridgeAPI.emit("ironsrc:onFeedAdLoadFailed", event.toJSONString())
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                Log.d(TAG, "ttad feed advert loaded")
                unit.feedAdvert = ads[0]
                val event = JSONObject()
                event["method"] = "onFeedAdReady"
                event["params"] = JSONObject().apply {
                    put("adObjectId", adObjectId)
                    put("available", true)
                }
                BridgeAPI.emit("ironsrc:onFeedAdReady", event.toJSONString())
            }
        })
    }
}
