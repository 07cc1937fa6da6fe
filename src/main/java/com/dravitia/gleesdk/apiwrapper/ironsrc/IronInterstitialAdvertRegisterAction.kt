/*
 * Bridge action that installs a new interstitial listener, replacing any earlier one, and
 * immediately answers with an empty JSON object.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSONObject
import com.ironsource.mediationsdk.IronSource

internal object IronInterstitialAdvertRegisterAction : Function2<JSONObject, ((JSONObject) -> Unit), Unit> {
    override fun invoke(data: JSONObject, callback: ((JSONObject) -> Unit)) {
        IronSource.setInterstitialListener(IronInterstitialAdvertListener())
        callback.invoke(JSONObject())
    }
}
