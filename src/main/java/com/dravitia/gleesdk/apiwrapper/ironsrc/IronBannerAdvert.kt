package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge

/**
 * The ironSource banner actions. One banner is held; loadBanner creates and attaches it on first
 * use (IronBannerAdvertLoadRunnable), destroyBanner takes it off the screen and drops it.
 */
object IronBannerAdvert {
    var banner: IronSourceBannerLayout? = null
    // Bottom centre of the screen, at the banner's own size.
    val bannerLayoutParamas = FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    var bannerStyle: JSONObject? = null

    fun registerActions() {
        GleeBridge.registerAction("ironsrc:IronSource.loadBanner") { data, callback ->
            Log.d("ironsrc", "ironsrc:IronSource.loadBanner")
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThreadSafe {
                IronBannerAdvertLoadRunnable(data, activity, callback).run()
                IronSource.loadBanner(banner)
            }
        }
        // Needs the banner, so it takes effect only after the first loadBanner.
        GleeBridge.registerAction("ironsrc:banner.setBannerListener") { _, callback ->
            Log.d("ironsrc", "ironsrc:banner.setBannerListener")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                banner?.setBannerListener(IronBannerAdvertBannerListener())
                BridgeAPI.doCallback(callback, "")
            }
        }
        GleeBridge.registerAction("ironsrc:IronSource.destroyBanner") { _, callback ->
            Log.d("ironsrc", "ironsrc:IronSource.destroyBanner")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                val layout = banner
                if (layout != null) {
                    IronSource.destroyBanner(layout)
                    (layout.parent as? ViewGroup)?.removeView(layout)
                    banner = null
                }
                BridgeAPI.doCallback(callback, "")
            }
        }
    }
}
