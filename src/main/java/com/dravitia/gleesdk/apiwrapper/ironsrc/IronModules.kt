/*
 * Entry point that registers the IronSource bridge actions and those of the video, banner and
 * interstitial wrappers, and forwards activity pause and resume to the SDK. The enabled flag gates
 * all three, so setting it to false before registerActions leaves the whole module inert.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.app.Activity
import com.facebook.ads.AudienceNetworkAds
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge

object IronModules {
    var enabled = true
    public fun registerActions() {
        if (!this.enabled) return;
        GleeBridge.registerAction("ironsrc:IronSource.init", IronModulesInitAction);
        GleeBridge.registerAction("ironsrc:IronSource.shouldTrackNetworkState", IronModulesShouldTrackNetworkStateAction);
        GleeBridge.registerAction("ironsrc:IronSource.setAdaptersDebug", IronModulesSetAdaptersDebugAction);
        GleeBridge.registerAction("ironsrc:IntegrationHelper.validateIntegration", IronModulesValidateIntegrationAction);
        // Audience Network is initialized here, at registration time, not in the init action.
        AudienceNetworkAds.initialize(Cocos2dxHelper.getActivity());

        IronVideoAdvert.registerActions()
        IronBannerAdvert.registerActions()
        IronInterstitialAdvert.registerActions()
    }

    public fun onPause(act: Activity) {
        if (this.enabled) IronSource.onPause(act);
    }

    public fun onResume(act: Activity) {
        if (this.enabled) IronSource.onResume(act);
    }
}
