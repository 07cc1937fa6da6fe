/*
 * A bridge action that runs ironSource's integration check on the UI thread against the current
 * Cocos activity, then replies.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.integration.IntegrationHelper
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

/**
 * "ironsrc:IntegrationHelper.validateIntegration": the check only logs. Answers an empty string.
 */
object IronModulesValidateIntegrationAction : GleeBridgeAction {
    override fun logic(data: String?, callback: GleeBridgeCallback) {
        Log.d("ironsrc", "ironsrc:IntegrationHelper.validateIntegration")
        // Read before posting, so the check runs against the activity that was current when the
        // request arrived; the data argument is not read.
        val activity = Cocos2dxHelper.getActivity()
        activity.runOnUiThreadSafe {
            IntegrationHelper.validateIntegration(activity)
            BridgeAPI.doCallback(callback, "")
        }
    }
}
