/*
 * Serves banner bridge actions named after IronSource by using the TTAdNative banner API, and
 * reports the results back under matching IronSource event names through BridgeAPI. init must run
 * first, because it stores the native loader and adds a full-screen RelativeLayout to the activity
 * that holds the banner. registerActions maps each action name to style, visibility, load or
 * destroy handling. loadAd asks for a banner at the current bannerWidth and bannerHeight, and
 * onAdLoaded puts its view into the container and wires click, show, dislike and download
 * callbacks. A non-null banner field marks that an ad is held, so loadAd does nothing until
 * destroyBannerAd clears it.
 */
package com.dravitia.gleesdk.apiwrapper.ttad

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTBannerAd
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI

import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeAction

object TTAdBannerAdvert {
    val TAG = "ttad"
    lateinit var mTTAdNative: TTAdNative
    lateinit var mBannerAdContainer: RelativeLayout
    var banner: TTBannerAd? = null
    var bannerLayoutParamas: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private var mHasShowDownloadActive = false
    val defaultBannerHeight = 100
    val defaultBannerWidth = 600
    var bannerWidth = defaultBannerWidth
    var bannerHeight = defaultBannerHeight

    /**
     * Must run before any other member. The lateinit fields throw if read earlier. The container
     * fills the activity.
     */
    fun init(ttAdNative: TTAdNative) {
        mTTAdNative = ttAdNative
        val activity = Cocos2dxHelper.getActivity()
        mBannerAdContainer = RelativeLayout(activity)
        activity.addContentView(mBannerAdContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    internal fun setBannerStyle(style: JSONObject): Boolean {
        // This local names the same LayoutParams object as the field, so the margins written below
        // change the params that onAdLoaded uses.
        var bannerLayoutParamas = this.bannerLayoutParamas
        // getIntValue gives 0 for a missing key, so the lines below test presence with get()
        // rather than trusting these values.
        val y = style.getIntValue("y") // 偏离底部的距离， 像素
        val top = style.getIntValue("top") // 偏离顶部的像素

        // A "y" key anchors the banner to the bottom with that margin; without it the banner goes
        // to the top, and a missing "top" gives a margin of 0.
        if (style.get("y") != null) {
            mBannerAdContainer.setVerticalGravity(Gravity.BOTTOM) //底部居中，相对屏幕，水平居中
            bannerLayoutParamas.bottomMargin = y
        } else {
            mBannerAdContainer.setVerticalGravity(Gravity.TOP) //顶部居中，相对屏幕，水平居中
            bannerLayoutParamas.topMargin = top
        }
        mBannerAdContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL)

        var width = style.getIntValue("width") //px
        var height = style.getIntValue("height") //px

        // Missing keys fall back to the defaults, not to the current size, so a style without
        // width resets the width to 600.
        if (style.get("width") == null) {
            width = defaultBannerWidth
        }

        if (style.get("height") == null) {
            height = defaultBannerHeight
        }

        // Only a size change reports true. With the current size at 600x100, {"width":320} returns
        // true and leaves 320x100, while {"y":20} changes the margin but returns false, so no
        // reload happens.
        if (height == bannerHeight && width == bannerWidth) {
            return false
        }
        this.bannerWidth = width;
        this.bannerHeight = height;
        return true
    }

    fun registerActions() {
        GleeBridge.registerAction("ironsrc:IronSource.createBanner", GleeBridgeAction { _, _ -> })
        // Data that parses to null is treated as an empty style, which means top gravity, margin 0
        // and the 600x100 default size.
        GleeBridge.registerAction("ironsrc:banner.setBannerStyle", GleeBridgeAction { data, _ ->
            val style = JSON.parseObject(data) ?: JSONObject()
            // The held banner must be cleared first, because loadAd returns early while banner is
            // non-null.
            if (setBannerStyle(style)) {
                destroyBannerAd()
                loadAd()
            }
        })
        GleeBridge.registerAction("ironsrc:banner.setBannerListener", GleeBridgeAction { _, _ -> })
        GleeBridge.registerAction("ironsrc:banner.setRefresh", GleeBridgeAction { _, _ -> })
        GleeBridge.registerAction("ironsrc:banner.setVisibility", GleeBridgeAction { data, _ ->
            val params = JSON.parseObject(data) ?: JSONObject()
            // A missing or false "visible" hides the container with GONE, so it takes no layout
            // space.
            mBannerAdContainer.visibility = if (params.getBooleanValue("visible")) View.VISIBLE else View.GONE
        })
        GleeBridge.registerAction("ironsrc:IronSource.loadBanner", GleeBridgeAction { _, _ -> loadAd() })
        GleeBridge.registerAction("ironsrc:IronSource.destroyBanner", GleeBridgeAction { _, _ -> destroyBannerAd() })
    }

    fun loadAd() {
        // Only one banner is held at a time; a repeated load request is ignored until
        // destroyBannerAd runs.
        if (banner != null) {
            return
        }

        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(MTTAdConfig.bannderADPlacementId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(bannerWidth, bannerHeight)
            .build()

        this.mTTAdNative.loadBannerAd(adSlot, object : TTAdNative.BannerAdListener {
            override fun onError(code: Int, message: String) {
                Log.e(TAG, "ttad banner advert load error : ${code}, ${message}")
                TTAdBannerAdvert.onLoadFailed(code, message)
            }

            override fun onBannerAdLoad(bannerAd: TTBannerAd) {
                Log.d(TAG, "ttad banner advert loaded")
                // A load that arrives without a view is reported as a failure with a fixed code,
                // and no loaded event is sent.
                if (bannerAd.getBannerView() == null) {
                    TTAdBannerAdvert.onLoadFailed(-99999999, "onBannerAdLoad, but bannerView is null")
                } else {
                    TTAdBannerAdvert.onAdLoaded(bannerAd)

                    val event: JSONObject = JSONObject()
                    event.put("method", "onBannerAdLoaded")
                    BridgeAPI.emit("ironsrc:onBannerAdLoaded", event.toJSONString())
                }
            }
        })
    }

    fun onAdLoaded(bannerAd: TTBannerAd) {
        val activity = Cocos2dxHelper.getActivity()
        banner = bannerAd
        // The interval is given in milliseconds: 30 * 1000 = 30000, so the banner rotates every 30
        // seconds.
        bannerAd.setSlideIntervalTime(30 * 1000)
        // Clearing first means the container holds only the newest banner view.
        mBannerAdContainer.removeAllViews()
        mBannerAdContainer.addView(bannerAd.getBannerView(), bannerLayoutParamas)

        bannerAd.setBannerInteractionListener(object : TTBannerAd.AdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                Log.d(TAG, "广告被点击")
                var event: JSONObject = JSONObject()
                event.put("method", "onBannerAdClicked")
                BridgeAPI.emit("ironsrc:onBannerAdClicked", event.toJSONString())
            }

            override fun onAdShow(view: View, type: Int) {
                Log.d(TAG, "广告展示")
                var event: JSONObject = JSONObject()
                event.put("method", "onBannerAdScreenPresented")
                BridgeAPI.emit("ironsrc:onBannerAdScreenPresented", event.toJSONString())
            }

        })
        //（可选）设置下载回调监听
        bindDownloadListener(bannerAd)
        //（可选）打开广告平台提供的dislike弹窗
        bannerAd.setShowDislikeIcon(object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String) {
                Log.d(TAG, "点击不喜欢移除条幅广告 " + value)
                // Choosing a dislike option removes the banner the same way the destroy action
                // does, then tells the game that it was dismissed.
                TTAdBannerAdvert.destroyBannerAd()
                var event: JSONObject = JSONObject()
                event.put("method", "onBannerAdScreenDismissed")
                BridgeAPI.emit("ironsrc:onBannerAdScreenDismissed", event.toJSONString())
            }

            override fun onCancel() {
                Log.d(TAG, "取消点击不喜欢条幅广告")
            }
        })
    }

    fun destroyBannerAd() {
        // Clearing the reference is what allows the next loadAd to send a new request; the banner
        // object itself is only dropped here.
        banner = null
        mBannerAdContainer.removeAllViews()
    }

    private fun bindDownloadListener(ad: TTBannerAd) {
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
                Log.d(TAG, "点击图片开始下载")
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                // Nothing in this object resets the flag, so this message is logged once for the
                // life of the object and not once per download.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                    Log.d(TAG, "下载中，点击图片暂停")
                }
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                Log.d(TAG, "下载暂停，点击图片继续")
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                Log.d(TAG, "下载失败，点击图片重新下载")
            }

            override fun onInstalled(fileName: String, appName: String) {
                Log.d(TAG, "安装完成，点击图片打开")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                Log.d(TAG, "点击图片安装")
            }
        })
    }

    /**
     * Load failures and banners without a view both come here, and the code and message are nested
     * under "params".
     */
    fun onLoadFailed(code: Int, message: String) {
        var event: JSONObject = JSONObject()
        event.put("method", "onBannerAdLoadFailed")
        var errorInfo: JSONObject = JSONObject()
        errorInfo.put("code", code)
        errorInfo.put("message", message)
        event.put("params", errorInfo)
        BridgeAPI.emit("ironsrc:onBannerAdLoadFailed", event.toJSONString())
    }
}
