package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

/**
 * "ironsrc:IronSource.init": starts the ad units named in the data on the UI thread (see
 * IronModulesInitRunnable), which then answers the script.
 */
object IronModulesInitAction : GleeBridgeAction {
    override fun logic(data: String, callback: GleeBridgeCallback) {
        Log.d("ironsrc", "ironsrc:IronSource.init")
        val activity = Cocos2dxHelper.getActivity()
        activity.runOnUiThreadSafe(IronModulesInitRunnable(data, activity, callback))
    }
}
