package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge

/**
 * The ironSource banner actions. One banner is held; createBanner (or the first loadBanner) creates
 * and attaches it (IronBannerAdvertLoadRunnable), destroyBanner takes it off the screen and drops it.
 */
object IronBannerAdvert {
    var banner: IronSourceBannerLayout? = null
    // Bottom centre of the screen, at the banner's own size.
    val bannerLayoutParamas = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    // Setting a style applies it as TTAdBannerAdvert reads one: a present "y" is the bottom margin at
    // the bottom centre, otherwise "top" is the top margin at the top centre.
    var bannerStyle: JSONObject? = null
        set(style) {
            field = style
            if (style == null) return
            val bottom = style.get("y") != null
            bannerLayoutParamas.gravity = (if (bottom) Gravity.BOTTOM else Gravity.TOP) or Gravity.CENTER_HORIZONTAL
            if (bottom) bannerLayoutParamas.bottomMargin = style.getIntValue("y")
            else bannerLayoutParamas.topMargin = style.getIntValue("top")
            banner?.layoutParams = bannerLayoutParamas
        }

    fun registerActions() {
        GleeBridge.registerAction("ironsrc:IronSource.createBanner") { data, callback ->
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThreadSafe { IronBannerAdvertLoadRunnable(data, activity, callback).run() }
        }
        GleeBridge.registerAction("ironsrc:banner.setBannerStyle") { data, callback ->
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                bannerStyle = JSON.parseObject(data) ?: JSONObject()
                BridgeAPI.doCallback(callback, "")
            }
        }
        GleeBridge.registerAction("ironsrc:banner.setVisibility") { data, callback ->
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                // A missing "visible" reads as false and hides the banner.
                val visible = (JSON.parseObject(data) ?: JSONObject()).getBooleanValue("visible")
                banner?.visibility = if (visible) View.VISIBLE else View.GONE
                BridgeAPI.doCallback(callback, "")
            }
        }
        GleeBridge.registerAction("ironsrc:IronSource.loadBanner") { data, callback ->
            Log.d("ironsrc", "ironsrc:IronSource.loadBanner")
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThreadSafe {
                IronBannerAdvertLoadRunnable(data, activity, callback).run()
                IronSource.loadBanner(banner)
            }
        }
        // Needs the banner, so the script calls it after createBanner.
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
