/*
 * Bridges IronSource-style rewarded-video actions from the Cocos2d-x game onto the channel
 * plugin's advert API. registerListener registers four GleeBridge actions. Each runs on the UI
 * thread and answers its callback at once, while load and show outcomes reach the game later as
 * "ironsrc:" events sent through BridgeAPI.emit. The shared state is opInfo, which holds at most
 * one loaded ad unit, plus isLoading and isShowing, which block overlapping requests until a
 * callback or a timer clears them, and isAdOpen, which lets onResume report a close. init must run
 * before any registered action fires, because plugin is lateinit and reading it earlier throws.
 */
package com.dravitia.gleesdk.apiwrapper.sdkv2.advert

import android.os.Handler
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.dravitia.sdk.isdkplugin.advert.IAdvert
import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo
import com.dravitia.sdk.isdkplugin.advert.params.CreateAdUnitResult
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin
import com.dravitia.sdk.isdkplugin.common.PluginManager
import com.dravitia.sdklibs.common.AnyResult
import com.dravitia.sdklibs.tasks.ErrorInfo
import com.dravitia.sdklibs.tasks.TaskCallback
import com.dravitia.sdklibs.tasks.TaskEventBundle
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge

/**
 * A single instance is exposed through INSTANCE, and its flags are changed both from UI-thread
 * actions and from plugin callbacks.
 */
class SDKV2AdRewardVideoAdvert {
    val TAG = "SDKV2AdRewardVideoAd"
    lateinit var plugin: ChannelPlugin
    /**
     * Set when a show starts and cleared by the "OnAdvertShown" event or after 3 seconds,
     * whichever comes first; while it is set, further show requests get only the empty callback.
     */
    var isShowing = false
    // Set while a shown ad has not yet reported how it ended.
    var isAdOpen = false

    companion object {
        val INSTANCE = SDKV2AdRewardVideoAdvert()
    }

    fun init() {
        // Looks up the plugin registered under "bus"; every advert call goes through its
        // getAdvert().
        plugin = PluginManager.getInstance().getPlugin("bus")
    }
    fun printLog(tag: String, msg: String) {
        println("[$tag] $msg")
    }

    /**
     * Holds the loaded, not yet shown ad unit, and non-null means an ad is ready. Only a
     * successful loadAd sets it, and a show request takes it and sets it back to null.
     */
    var opInfo: AdUnitOpInfo? = null
    /**
     * True while a create-and-load is in flight; onLoadDone or a 12-second timer clears it.
     */
    var isLoading = false

    fun registerListener() {
        // Nothing is stored here, because rewarded-video events are pushed through BridgeAPI.emit
        // rather than through a saved listener.
        GleeBridge.registerAction("ironsrc:IronSource.setRewardedVideoListener") { _, callback ->
            printLog("ironsrc", "ironsrc:IronSource.setRewardedVideoListener")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                BridgeAPI.doCallback(callback, "")
            }
        }
        GleeBridge.registerAction("ironsrc:IronSource.isRewardedVideoAvailable") { _, callback ->
            printLog("ironsrc", "ironsrc:IronSource.isRewardedVideoAvailable")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                val advert = plugin.getAdvert()
                // Availability needs both a cached unit and the plugin's confirmation, and the &&
                // keeps a null opInfo from reaching isAdUnitReady.
                val ready = this.opInfo != null && advert.isAdUnitReady(this.opInfo)
                val ret = JSONObject()
                ret["available"] = ready
                BridgeAPI.doCallback(callback, ret.toJSONString())
            }
        }
        GleeBridge.registerAction("ironsrc:IronSource.loadRewardVideoAd") { _, callback ->
            printLog("ironsrc", "ironsrc:IronSource.loadRewardVideoAd")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                // tryLoadAdvert calls its callback before the asynchronous load finishes, so the
                // game is answered immediately and learns the outcome from the later events.
                this.tryLoadAdvert {
                    BridgeAPI.doCallback(callback, "")
                }
            }
        }
        GleeBridge.registerAction("ironsrc:IronSource.showRewardedVideo") { _, callback ->
            printLog("ironsrc", "ironsrc:IronSource.showRewardedVideo")
            Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                if (isShowing) {
                    printLog(TAG, "advert already showing")
                    BridgeAPI.doCallback(callback, "")
                    return@runOnUiThreadSafe
                }
                isShowing = true
                // Clear the showing flag in case the ad never reports being shown
                Handler().postDelayed({
                    isShowing = false
                }, 3000)
                // The show result is not reported through this lambda; the events emitted below
                // carry it instead.
                val onShowDone: (Boolean) -> Unit = {

                }
                val advert = plugin.getAdvert()
                val tOpInfo = this.opInfo
                // The unit is taken out before showing so that it cannot be shown twice, and
                // because opInfo is now null, the next tryLoadAdvert starts a fresh load unless
                // one is already running.
                this.opInfo = null
                // Start preloading the next ad unit
                this.tryLoadAdvert {

                }
                // With no cached unit nothing is shown and no event is emitted, so the caller gets
                // only the empty callback.
                if (tOpInfo == null) {
                    onShowDone(false)
                }
                else {
                    // Set before showing so that onResume can emit a close if the plugin never
                    // reports the result.
                    isAdOpen = true
                    advert.showAdUnit(tOpInfo, object : TaskCallback<ShowAdUnityResult>() {
                        override fun onSuccess(result: ShowAdUnityResult) {
                            printLog(TAG, "TTAD-FullVideoAd close")
                            isAdOpen = false
                            onShowDone(true)
                            advert.destroyAdUnit(tOpInfo, object : TaskCallback<AnyResult>() {
                                override fun onFailed(err: ErrorInfo?) {}

                                override fun onSuccess(result: AnyResult?) {}
                            })
                            // The reward counts if the ad either played to the end or the plugin
                            // allows a reward. In that case "onRewardedVideoAdRewarded" is emitted
                            // before "onRewardedVideoAdClosed".
                            val couldReward = result.isEnded || result.couldReward
                            if (couldReward) {
                                val data = JSONObject()
                                data["method"] = "onRewardedVideoAdRewarded"
                                data["params"] = JSONObject()
                                BridgeAPI.emit("ironsrc:onRewardedVideoAdRewarded", data.toJSONString())
                            }
                            this@SDKV2AdRewardVideoAdvert.onAdShowResult(couldReward)
                        }
                        override fun onFailed(err: ErrorInfo) {
                            printLog("ttad", "show advert error")
                            isAdOpen = false
                            onShowDone(false)
                            // On failure only "onRewardedVideoAdShowFailed" is emitted here, with
                            // no closed event.
                            advert.destroyAdUnit(tOpInfo, null)
                            val data = JSONObject()
                            data["method"] = "onRewardedVideoAdShowFailed"
                            data["params"] = JSONObject()
                            BridgeAPI.emit("ironsrc:onRewardedVideoAdShowFailed", data.toJSONString())
                        }
                        override fun onEvent(event: TaskEventBundle<*>?) {
                            // Being shown clears the guard earlier than the 3-second timer would.
                            if (event?.key == "OnAdvertShown") {
                                isShowing = false
                            }
                        }
                    })
                }
                // Answered as soon as the show is started, not when the ad ends.
                BridgeAPI.doCallback(callback, "")
            }
        }
    }

    /**
     * Takes one of three paths. If a load is already running, it only calls the callback. If a
     * unit is cached, it calls the callback and emits the loaded events again. Otherwise it
     * creates a unit and then loads it. In every path onDoneCallback runs synchronously, before
     * any plugin result arrives.
     */
    internal fun tryLoadAdvert(onDoneCallback: () -> Unit) {
        if (this.isLoading) {
            onDoneCallback()
            return
        }
        if (this.opInfo != null) {
            onDoneCallback()
            // Re-sending the availability events lets a caller that asks again learn that an ad is
            // already waiting.
            this.onAdLoaded()
            return
        }
        this.isLoading = true
        // Clear the loading flag in case loading never reports back
        Handler().postDelayed( {
            this.isLoading = false
        }, 12 * 1000)
        val onLoadDone: (Boolean) -> Unit = {
            this.isLoading = false
        }
        val advert = plugin.getAdvert()
        var tOpInfo: AdUnitOpInfo? = null
        if (this.opInfo == null) {
            val createAdInfo = AdCreateInfo("RewardedVideoAdvert")
            createAdInfo.isDebug = true
            advert.createAdUnit(createAdInfo, object : TaskCallback<CreateAdUnitResult>() {
                override fun onSuccess(result: CreateAdUnitResult) {
                    // The created unit becomes opInfo only after loadAd succeeds, so a half-loaded
                    // unit is never reported as ready.
                    tOpInfo = AdUnitOpInfo()
                    tOpInfo!!.queryInfo = result.info
                    loadAd(advert, tOpInfo!!, onLoadDone)
                }
                override fun onFailed(err: ErrorInfo) {
                    Log.e(TAG, "ttad code: ${err.code}, message: ${err.message}")
                    // Clearing isLoading lets the next request retry straight away instead of
                    // waiting for the timer.
                    onLoadDone(false)

                    val data = JSONObject()
                    data["method"] = "onRewardedVideoAdLoadFailed"
                    val params = JSONObject()
                    data["params"] = params
                    params["message"] = err.message
                    params["code"] = err.code
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdLoadFailed", data.toJSONString())
                }
            })
        }
        else {
            onLoadDone(false)
        }
        onDoneCallback()
    }

    /**
     * Emits two events in a fixed order: availability true first, then cached.
     */
    private fun onAdLoaded() {
        printLog(TAG, "advert already loaded")
        var data = JSONObject()
        data["method"] = "onRewardedVideoAvailabilityChanged"
        var params = JSONObject()
        params["available"] = true
        data["params"] = params
        BridgeAPI.emit("ironsrc:onRewardedVideoAvailabilityChanged", data.toJSONString())

        data = JSONObject()
        data["method"] = "onRewardedVideoAdCached"
        data["params"] = JSONObject()
        BridgeAPI.emit("ironsrc:onRewardedVideoAdCached", data.toJSONString())
    }

    /**
     * Loads an already-created unit and, on success, publishes it as the ready opInfo.
     */
    private fun loadAd(advert: IAdvert, tOpInfo: AdUnitOpInfo, onLoadDone: (success: Boolean) -> Unit) {
        printLog(TAG, "loading new advert unit")
        advert.loadAdUnit(tOpInfo, object : TaskCallback<AnyResult>() {
            override fun onSuccess(result: AnyResult) {
                Log.e(TAG, "load advert succeed")
                onLoadDone(true)
                // Set only on success, so isRewardedVideoAvailable and showRewardedVideo see this
                // unit from here on.
                this@SDKV2AdRewardVideoAdvert.opInfo = tOpInfo
                this@SDKV2AdRewardVideoAdvert.onAdLoaded()
            }
            override fun onFailed(err: ErrorInfo) {
                Log.e(TAG, "ttad code: ${err.code}, message: ${err.message}")
                // A unit that failed to load is destroyed and never stored, so opInfo stays null
                // and the next request creates a new one.
                advert.destroyAdUnit(tOpInfo, null)
                onLoadDone(false)

                val data = JSONObject()
                data["method"] = "onRewardedVideoAdLoadFailed"
                val params = JSONObject()
                data["params"] = params
                params["message"] = err.message
                params["code"] = err.code
                BridgeAPI.emit("ironsrc:onRewardedVideoAdLoadFailed", data.toJSONString())
            }
        })
    }

    /**
     * Sends the closed event carrying couldReward, which is called both after a finished show and
     * from onResume.
     */
    internal fun onAdShowResult(couldReward: Boolean) {
        val data = JSONObject()
        data["method"] = "onRewardedVideoAdClosed"
        val params = JSONObject()
        data["params"] = params
        params["couldReward"] = couldReward
        BridgeAPI.emit("ironsrc:onRewardedVideoAdClosed", data.toJSONString())
    }

    fun onResume() {
        // Reports a close with couldReward false for a shown ad that has not reported how it ended.
        if (isAdOpen) {
            // Cleared before emitting so that a later resume does not report the same ad again.
            isAdOpen = false
            this.onAdShowResult(false)
        }
    }
}
