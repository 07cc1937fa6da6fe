/*
 * Registers the three rewarded-video bridge actions. Each one posts to the UI thread and replies
 * after the ironSource call returns. setRewardedVideoListener creates a new listener object on
 * every call.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge

/**
 * The ironSource rewarded-video actions. The video's events reach the script through
 * IronVideoAdvertRewardedVideoListener once setRewardedVideoListener has run.
 */
object IronVideoAdvert {
    fun registerActions() {
        GleeBridge.registerAction("ironsrc:IronSource.setRewardedVideoListener") { _, callback ->
            Log.d("ironsrc", "ironsrc:IronSource.setRewardedVideoListener")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                IronSource.setRewardedVideoListener(IronVideoAdvertRewardedVideoListener())
                BridgeAPI.doCallback(callback, "")
            }
        }
        GleeBridge.registerAction("ironsrc:IronSource.isRewardedVideoAvailable") { _, callback ->
            Log.d("ironsrc", "ironsrc:IronSource.isRewardedVideoAvailable")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                val result = JSONObject()
                // When no video is ready, the answer is {"available":false}.
                result["available"] = IronSource.isRewardedVideoAvailable()
                BridgeAPI.doCallback(callback, result.toJSONString())
            }
        }
        GleeBridge.registerAction("ironsrc:IronSource.showRewardedVideo") { _, callback ->
            Log.d("ironsrc", "ironsrc:IronSource.showRewardedVideo")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                // The empty reply confirms only that the show was requested; the video's events
                // arrive later through the listener.
                IronSource.showRewardedVideo()
                BridgeAPI.doCallback(callback, "")
            }
        }
    }
}
