package com.dravitia.gleesdk.apiwrapper.ttad

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeAction

/**
 * The TTAd full-screen video behind "ironsrc:" actions named like the rewarded-video ones. Events
 * come from TTAdFullscreenLoadListener.
 */
object TTAdFullscreenAd {
    val TAG = "TTAdFullscreenAd"
    var ttSlotId: String = ""
    var mttFullVideoAd: TTFullScreenVideoAd? = null
    private var mTTAdNative: TTAdNative? = null

    fun init(ttAdNative: TTAdNative) {
        mTTAdNative = ttAdNative
        ttSlotId = BridgeAPI.getMetaValue("TTAD_FULLSCREEN_ADVERT_SLOTID") ?: ""
    }

    fun registerListener() {
        // Only acknowledges the call; the events are emitted whether or not it ran.
        GleeBridge.registerAction("ironsrc:IronSource.setFullScreenVideoListener", GleeBridgeAction { _, callback ->
            Log.d("ironsrc", "ironsrc:IronSource.setFullScreenVideoListener")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                BridgeAPI.doCallback(callback, "")
            }
        })
        // Answers {"available": bool} and, when nothing is loaded, starts a load.
        GleeBridge.registerAction("ironsrc:IronSource.isFullScreenVideoAvailable", GleeBridgeAction { _, callback ->
            Log.d("ironsrc", "ironsrc:IronSource.isFullScreenVideoAvailable")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                val available = mttFullVideoAd != null
                val result = JSONObject()
                result["available"] = available
                BridgeAPI.doCallback(callback, result.toJSONString())
                if (!available) {
                    loadAd(ttSlotId, 1)
                }
            }
        })
        // The ad is taken out of the slot before it plays, so the reload started on close is kept.
        GleeBridge.registerAction("ironsrc:IronSource.showFullScreenVideo", GleeBridgeAction { _, callback ->
            Log.d("ironsrc", "ironsrc:IronSource.showFullScreenVideo")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                val ad = mttFullVideoAd
                mttFullVideoAd = null
                ad?.showFullScreenVideoAd(Cocos2dxHelper.getActivity())
                BridgeAPI.doCallback(callback, "")
            }
        })
    }

    /**
     * Does nothing before init has given the ad loader.
     */
    fun loadAd(slotId: String, orientation: Int) {
        val adSlot = AdSlot.Builder()
            .setCodeId(slotId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setOrientation(orientation)
            .build()
        mTTAdNative?.loadFullScreenVideoAd(adSlot, TTAdFullscreenLoadListener())
    }
}
