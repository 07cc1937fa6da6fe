/*
 * Bridge init handler that parses the JSON request, resolves the app key, sets the user id and
 * starts one IronSource ad unit per flag in "modules". It then validates the integration and
 * checks Google Play services. Both checks only log, and the callback is always answered with an
 * empty string, so the reply tells the caller nothing about success.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import com.alibaba.fastjson.JSON
import com.facebook.ads.AdSettings
import com.dravitia.core.GleeCore
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.integration.IntegrationHelper
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.GleeBridgeCallback

internal class IronModulesInitRunnable(
    private val data: String,
    private val activity: Cocos2dxActivity, private val callback: GleeBridgeCallback
) : Runnable {
    override fun run() {

        val params = JSON.parseObject(this.data);
        // the app key from the manifest meta-data takes precedence over the one passed in
        var appKey: String? = BridgeAPI.getMetaValue("IRONSOURCE_ADVERTS_APPKEY");
        if (appKey == null) {
            appKey = params.getString("appKey");
        }
        // When neither source supplies a key, this is only logged, and execution continues with a
        // null key.
        if (appKey == null) {
            Log.e("ironsrc", "appKey is null");
        } else {
            Log.d("ironsrc", "appKey: ${appKey}");
        }
        // The user id comes from GleeCore's device id and is set before any ad unit is
        // initialized.
        IronSource.setUserId(GleeCore.getGameDeviceId());
        val modules = params.getJSONObject("modules");
        // getBooleanValue yields false when a flag is absent, so for example
        // {"modules":{"BANNER":true}} starts only the banner unit. Each enabled unit gets its own
        // init call with the same key.
        if (modules.getBooleanValue("REWARDED_VIDEO")) IronSource.init(
            this.activity,
            appKey,
            IronSource.AD_UNIT.REWARDED_VIDEO
        );
        if (modules.getBooleanValue("INTERSTITIAL")) IronSource.init(
            this.activity,
            appKey,
            IronSource.AD_UNIT.INTERSTITIAL
        );
        if (modules.getBooleanValue("OFFERWALL")) IronSource.init(
            this.activity,
            appKey,
            IronSource.AD_UNIT.OFFERWALL
        );
        if (modules.getBooleanValue("BANNER")) IronSource.init(
            this.activity,
            appKey,
            IronSource.AD_UNIT.BANNER
        );

        AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER")

        IntegrationHelper.validateIntegration(this.activity);
        val resultCode = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(this.activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            Log.e("googleplay", String.format("google play service invalid, code: %d", resultCode))
        } else {
            Log.d("googleplay", "googleplay valid");
        }
        BridgeAPI.doCallback(this.callback, "");
    }

}
