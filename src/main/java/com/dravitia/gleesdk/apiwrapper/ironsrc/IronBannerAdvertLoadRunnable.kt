/*
 * Runs on the activity to create the one shared banner view and keep it in IronBannerAdvert so
 * later calls reuse it. It then always answers the bridge callback with an empty string.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.view.View
import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.GleeBridgeCallback

internal class IronBannerAdvertLoadRunnable(
    private val data: String,
    private val activity: Cocos2dxActivity,
    private val callback: GleeBridgeCallback) : Runnable {

    override fun run() {
        val params = JSON.parseObject(this.data);

        // Guarding on the shared field means repeated loads add the view only once. A "style"
        // passed on a later call is ignored, because it is read only inside this branch.
        if (IronBannerAdvert.banner == null) {
            IronBannerAdvert.banner = IronSource.createBanner(this.activity, ISBannerSize.SMART);
            val layoutParamas = IronBannerAdvert.bannerLayoutParamas;
            if (params != null && params.containsKey("style")) {
                IronBannerAdvert.bannerStyle = params.getJSONObject("style");
            }
            this.activity.addContentView(IronBannerAdvert.banner as View, layoutParamas);
        }
        BridgeAPI.doCallback(this.callback, "");
    }

}
