/*
 * Registers the four interstitial bridge actions. Each GleeBridge action posts its work to the UI
 * thread and replies only after the ironSource call returns. setInterstitialListener goes through
 * BridgeAPI.registerAction instead, so its data is parsed to JSON first.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge

/**
 * The ironSource interstitial actions. The ad's events reach the script through
 * IronInterstitialAdvertListener once setInterstitialListener has run.
 */
object IronInterstitialAdvert {
    fun registerActions() {
        BridgeAPI.registerAction("ironsrc:IronSource.setInterstitialListener", IronInterstitialAdvertRegisterAction)
        GleeBridge.registerAction("ironsrc:IronSource.isInterstitialReady") { _, callback ->
            Log.d("ironsrc", "ironsrc:IronSource.isInterstitialReady")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                val result = JSONObject()
                // A ready ad gives the answer {"available":true}.
                result["available"] = IronSource.isInterstitialReady()
                BridgeAPI.doCallback(callback, result.toJSONString())
            }
        }
        GleeBridge.registerAction("ironsrc:IronSource.loadInterstitial") { _, callback ->
            Log.d("ironsrc", "ironsrc:IronSource.loadInterstitial")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                // The empty reply only confirms that the load was requested; the ad's own outcome
                // arrives later through the listener events.
                IronSource.loadInterstitial()
                BridgeAPI.doCallback(callback, "")
            }
        }
        GleeBridge.registerAction("ironsrc:IronSource.showInterstitial") { _, callback ->
            Log.d("ironsrc", "ironsrc:IronSource.showInterstitial")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                IronSource.showInterstitial()
                BridgeAPI.doCallback(callback, "")
            }
        }
    }
}
