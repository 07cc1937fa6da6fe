/*
 * A bridge action that sets ironSource adapter debug mode from a flag sent by the script; it runs
 * on the UI thread and replies after the call.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

/**
 * "ironsrc:IronSource.setAdaptersDebug" with {"value": bool}; a missing value reads as false.
 * Answers an empty string.
 */
object IronModulesSetAdaptersDebugAction : GleeBridgeAction {
    override fun logic(data: String?, callback: GleeBridgeCallback) {
        Log.d("ironsrc", "ironsrc:IronSource.setAdaptersDebug")
        Cocos2dxHelper.getActivity().runOnUiThreadSafe {
            // parseObject gives null for null or empty data, so the empty object used instead
            // makes the flag false rather than failing.
            val params = JSON.parseObject(data) ?: JSONObject()
            IronSource.setAdaptersDebug(params.getBooleanValue("value"))
            BridgeAPI.doCallback(callback, "")
        }
    }
}
