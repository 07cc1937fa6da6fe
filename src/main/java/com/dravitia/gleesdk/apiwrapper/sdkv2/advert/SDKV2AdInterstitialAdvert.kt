/*
 * Connects the IronSource-style interstitial actions that the Cocos bridge sends to the channel
 * plugin's advert interface, and reports outcomes back by emitting "ironsrc:" bridge events. Call
 * init before any registered action runs, because every action reads the lateinit plugin. The
 * shared state is opInfo, which holds at most one loaded ad unit, plus the flags isLoading,
 * isShowing and isAdOpen, which guard against overlapping requests. A load goes from tryLoadAdvert
 * to createAdUnit, then to loadAd, then stores opInfo and emits the ready event. A show takes
 * opInfo, starts the next load, and emits rewarded and closed events or a show-failed event.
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
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

class SDKV2AdInterstitialAdvert {

    companion object {
        /**
         * Shared instance kept on the companion object.
         */
        val INSTANCE: SDKV2AdInterstitialAdvert = SDKV2AdInterstitialAdvert()
    }

    val TAG = "SDKV2AdInterstitialAd"

    /**
     * Assigned only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var plugin: ChannelPlugin

    /**
     * True while a create/load started by tryLoadAdvert is in flight. A 12-second timer also
     * clears it, so a load whose callbacks never arrive cannot block later loads forever.
     */
    var isLoading = false
    /**
     * Set when a show starts. It is cleared by the OnAdvertShown event or by a 3-second timer,
     * whichever comes first.
     */
    var isShowing = false
    // Set while a shown ad has not yet reported how it ended.
    var isAdOpen = false

    /**
     * The loaded unit that is ready to show, or null if there is none. Only a successful loadAd
     * sets it, and a show clears it when it takes the unit.
     */
    var opInfo: AdUnitOpInfo? = null

    fun init() {
        plugin = PluginManager.getInstance().getPlugin("bus")
    }

    /**
     * Writes to standard output rather than to the Android log.
     */
    fun printLog(tag: String, msg: String) {
        println("[$tag] $msg")
    }

    /**
     * Registers four bridge actions. Each one does its work on the UI thread and answers its
     * callback once.
     */
    fun registerListener() {
         GleeBridge.registerAction(
            "ironsrc:IronSource.setInterstitialListener",
            object : GleeBridgeAction {
                override fun logic(data: String?, callback: GleeBridgeCallback) {
                    printLog("ironsrc", "ironsrc:IronSource.setInterstitialListener")
                    // Only acknowledges the call with an empty payload; no listener is stored.
                    Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                        BridgeAPI.doCallback(callback, "");
                    }
                }
            }
        )

        // ironsrc:IronSource.isInterstitialReady(available: boolean)
        GleeBridge.registerAction(
            "ironsrc:IronSource.isInterstitialReady",
            object : GleeBridgeAction {
                override fun logic(data: String?, callback: GleeBridgeCallback) {
                    printLog("ironsrc", "ironsrc:IronSource.isInterstitialReady")
                    Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                        val advert = plugin.advert
                        // The null check short-circuits, so isAdUnitReady is never called without
                        // a unit. With no unit loaded, the reply is {"available":false}.
                        val result = opInfo != null && advert.isAdUnitReady(opInfo)
                        val res = JSONObject()
                        res["available"] = result
                        BridgeAPI.doCallback(callback, res.toJSONString() );
                    }
                }
            }
        )

        GleeBridge.registerAction(
            "ironsrc:IronSource.loadInterstitial",
            object : GleeBridgeAction {
                override fun logic(data: String?, callback: GleeBridgeCallback) {
                    printLog("ironsrc", "ironsrc:IronSource.loadInterstitial")
                    Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                        // The callback fires when tryLoadAdvert returns, not when the load
                        // finishes; the load's outcome arrives later as ready or load-failed
                        // events.
                        tryLoadAdvert {
                            BridgeAPI.doCallback(callback, "");
                        }
                    }
                }
            }
        )

        GleeBridge.registerAction(
            "ironsrc:IronSource.showInterstitial",
            object : GleeBridgeAction {
                override fun logic(data: String?, callback: GleeBridgeCallback) {
                    printLog("ironsrc", "ironsrc:IronSource.showInterstitial")
                    Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                        if (isShowing) {
                            printLog(TAG, "advert already showing")
                        } else {
                            isShowing = true;

                            val onShowDone: (Boolean) -> Unit = {}
                            // Clears isShowing after 3000 ms, even if no OnAdvertShown event ever
                            // arrives.
                            Handler().postDelayed({
                                isShowing = false;
                            }, 3000)

                            var advert = plugin.advert;

                            // opInfo is cleared before tryLoadAdvert so that the call sees no
                            // loaded unit and starts creating the next one. Otherwise it would
                            // re-emit a ready event for the unit that is being shown now.
                            val tOpInfo = opInfo;
                            opInfo = null;

                            tryLoadAdvert {}
                            // With no loaded unit, nothing is shown and no event is emitted; the
                            // caller only gets the empty callback.
                            if (tOpInfo == null) {
                                onShowDone(false)
                            } else {
                                // Set before showing so that onResume can report a close if the
                                // app comes back before showAdUnit reports a result.
                                isAdOpen = true
                                advert.showAdUnit(tOpInfo, object : TaskCallback<ShowAdUnityResult>() {
                                    override fun onSuccess(result: ShowAdUnityResult) {
                                        printLog(TAG, "TTAD-FullVideoAd close")
                                        isAdOpen = false

                                        onShowDone(true)
                                        advert.destroyAdUnit(tOpInfo, object : TaskCallback<AnyResult>() {
                                            override fun onSuccess(result: AnyResult?) {}
                                            override fun onFailed(err: ErrorInfo?) {}
                                        });

                                        // A reward is granted if the ad ended or the result allows
                                        // a reward. For example, if isEnded is true and
                                        // couldReward is false, the rewarded event is emitted and
                                        // then a closed event with couldReward true.
                                        var couldReward = result.isEnded || result.couldReward;
                                        if (couldReward) {
                                            var msg = JSONObject()
                                            msg["method"] = "onInterstitialAdRewarded"
                                            msg["params"] = JSONObject()

                                            BridgeAPI.emit("ironsrc:onInterstitialAdRewarded", msg.toJSONString())
                                        }
                                        onAdShowResult(couldReward)
                                    }

                                    // On failure, no closed event is sent; only the show-failed
                                    // event is emitted.
                                    override fun onFailed(err: ErrorInfo) {
                                        printLog("ttad", "show advert error");
                                        isAdOpen = false
                                        onShowDone(false)
                                        advert.destroyAdUnit(tOpInfo, null);

                                        var msg = JSONObject()
                                        msg["method"] = "onInterstitialAdShowFailed"
                                        msg["params"] = JSONObject()

                                        BridgeAPI.emit("ironsrc:onInterstitialAdShowFailed", msg.toJSONString())
                                    }

                                    override fun onEvent(event: TaskEventBundle<*>?) {
                                        if (event != null) {
                                            // OnAdvertShown ends the isShowing guard early, before
                                            // the 3-second timer.
                                            if (event.key!!.equals("OnAdvertShown")) {
                                                this@SDKV2AdInterstitialAdvert.isShowing = false;
                                            }
                                        }
                                    }
                                });    
                            }
                        }

                        // Answered right after the show starts, not when the ad closes.
                        BridgeAPI.doCallback(callback, "");
                    }
                }
            }
        )
    }

    /**
     * Every branch calls onDoneCallback exactly once and synchronously. If a load is already in
     * flight, it only calls back. If a unit is already loaded, it calls back and re-emits the
     * ready event. Otherwise it starts an asynchronous create and load, then calls back.
     */
    internal fun tryLoadAdvert(onDoneCallback: () -> Unit) {
        if (isLoading) {
            onDoneCallback()
        } else if (opInfo != null) {
            onDoneCallback()

            onAdLoaded()
        } else {
            isLoading = true;
            // Fallback reset in case neither create nor load reports back within 12000 ms.
            Handler().postDelayed({
                isLoading = false;
            }, 12000)

            val onLoadDone: (Boolean) -> Unit = { 
                isLoading = false 
            }

            var advert = plugin.advert

            var tOpInfo: AdUnitOpInfo? = null
            if (opInfo == null) {
                // Creates a unit of kind "InterstitialAdvert" with the debug flag set. The info
                // from the create result becomes the queryInfo used for loading.
                var param = AdCreateInfo("InterstitialAdvert")
                param.isDebug = true
                advert.createAdUnit(param, object : TaskCallback<CreateAdUnitResult>() {
                    override fun onSuccess(result: CreateAdUnitResult) {
                        // A fresh op info is built for each create; it is published to opInfo only
                        // after loadAd succeeds.
                        tOpInfo = AdUnitOpInfo()
                        tOpInfo!!.queryInfo = result.info
                        loadAd(advert, tOpInfo!!, onLoadDone)
                    }

                    override fun onFailed(err: ErrorInfo) {
                        Log.e(TAG, "ttad code: ${err.code}, message: ${err.message}")

                        // A create failure clears isLoading and emits load-failed carrying the
                        // error's code and message.
                        onLoadDone(false)
                        
                        var msg = JSONObject()
                        msg["method"] = "onInterstitialAdLoadFailed"
                        var params = JSONObject()
                        msg["params"] = params

                        params["message"] = err.message
                        params["code"] = err.code

                        BridgeAPI.emit(
                            "ironsrc:onInterstitialAdLoadFailed",
                            msg.toJSONString()
                        )
                    }
                })
            } else {
                onLoadDone(false)
            }

            // Runs right after the asynchronous create has been started, so the caller does not
            // wait for the load.
            onDoneCallback()
        }
    }

    /**
     * Emits {"method":"onInterstitialAdReady","params":{"available":true}}. It runs both after a
     * fresh load and when tryLoadAdvert finds a unit already loaded.
     */
    private fun onAdLoaded() {
        printLog(TAG, "advert already loaded")

        var msg = JSONObject();
        msg["method"] = "onInterstitialAdReady"
        var params = JSONObject();
        msg["params"] = params
        params["available"] = true
        BridgeAPI.emit("ironsrc:onInterstitialAdReady", msg.toJSONString())
    }

    /**
     * Second step of a load: loads the created unit and publishes it to opInfo on success.
     */
    private fun loadAd(advert: IAdvert, tOpInfo: AdUnitOpInfo, onLoadDone: (Boolean) -> Unit) {
        printLog(TAG, "loading new advert unit")
        advert.loadAdUnit(tOpInfo, object : TaskCallback<AnyResult>() {
            override fun onSuccess(result: AnyResult) {
                Log.e(TAG, "load advert succeed")

                onLoadDone(true)

                // Publishing only after success means isInterstitialReady and showInterstitial see
                // only loaded units.
                opInfo = tOpInfo

                onAdLoaded()
            }

            override fun onFailed(err: ErrorInfo) {
                Log.e(TAG, "ttad code: ${err.code}, message: ${err.message}")
                // The failed unit is destroyed and opInfo stays null, so the next load starts
                // again from createAdUnit.
                advert.destroyAdUnit(tOpInfo, null)

                onLoadDone(false)
                
                var msg = JSONObject()
                msg["method"] = "onInterstitialAdLoadFailed"
                var params = JSONObject()
                msg["params"] = params

                params["message"] = err.message
                params["code"] = err.code

                BridgeAPI.emit(
                    "ironsrc:onInterstitialAdLoadFailed",
                    msg.toJSONString()
                )
            }
        })
    }

    /**
     * Emits the closed event with the reward decision. It is called from show success and from
     * onResume.
     */
    internal fun onAdShowResult(couldReward: Boolean) {
        var msg = JSONObject();
        msg["method"] = "onInterstitialAdClosed"
        var params = JSONObject();
        msg["params"] = params;
        params["couldReward"] = couldReward;
        BridgeAPI.emit("ironsrc:onInterstitialAdClosed", msg.toJSONString());
    }

    /**
     * Returning to the app reports a close with couldReward false for a shown advert that has not
     * reported how it ended.
     */
    fun onResume() {
        // The flag is cleared before reporting, so repeated resumes report at most one close for
        // each show.
        if (isAdOpen) {
            isAdOpen = false
            onAdShowResult(false);
        }
    }
}
