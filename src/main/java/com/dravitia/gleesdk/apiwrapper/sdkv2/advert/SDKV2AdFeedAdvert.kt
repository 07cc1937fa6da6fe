/*
 * Connects feed-ad requests from the Cocos2d-x game side to a channel plugin's advert API.
 * registerListener maps named GleeBridge actions to handlers that hop to the UI thread and answer
 * through BridgeAPI.doCallback. Load, show, hide and style requests go on to plugin.advert, while
 * the other actions reply at once with an empty string. One shared INSTANCE holds the state:
 * opInfo is the loaded ad unit, isLoading blocks overlapping loads and isShowing tracks
 * visibility. Load outcomes reach the game as emitted events rather than through the action reply,
 * and init must run before any handler reads plugin.
 */
package com.dravitia.gleesdk.apiwrapper.sdkv2.advert

import android.os.Handler
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.dravitia.sdk.isdkplugin.advert.IAdvert
import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo
import com.dravitia.sdk.isdkplugin.advert.params.CreateAdUnitResult
import com.dravitia.sdk.isdkplugin.advert.params.SetAdUnitStyleInfo
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin
import com.dravitia.sdk.isdkplugin.common.PluginManager
import com.dravitia.sdklibs.common.AnyResult
import com.dravitia.sdklibs.tasks.ErrorInfo
import com.dravitia.sdklibs.tasks.TaskCallback
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

class SDKV2AdFeedAdvert {
    val TAG = "SDKV2AdFeedAdvert"

    companion object {
        /**
         * Single shared instance, so every registered handler reads and writes the same flags and
         * ad unit.
         */
        val INSTANCE = SDKV2AdFeedAdvert()
    }

    /**
     * Set when a load starts and cleared by the load result or by the 12000 ms timer in
     * tryLoadAdvert; while it is true, load requests return at once.
     */
    var isLoading = false
    /**
     * Becomes true only after showAdUnit reports success, and hideAdvert sets it back to false
     * before the hide result is known.
     */
    var isShowing = false
    /**
     * Stays null until loadAdUnit succeeds in loadAd; nothing in this class sets it back to null,
     * so later load requests only re-emit the ready event.
     */
    var opInfo: AdUnitOpInfo?=null
    /**
     * Being lateinit, reading it before init has run throws UninitializedPropertyAccessException.
     */
    lateinit var plugin: ChannelPlugin

    fun init() {
        plugin = PluginManager.getInstance().getPlugin("bus")
    }

    /**
     * println goes to standard output, which Android routes to logcat under System.out rather than
     * under this tag.
     */
    fun printLog(tag: String, msg: String): Unit {
        println("[$tag] $msg")
    }

    /**
     * Each handler posts its work with runOnUiThreadSafe, so plugin calls and the Handler created
     * in tryLoadAdvert run on the UI thread's looper.
     */
    fun registerListener() {
        GleeBridge.registerAction("ironsrc:IronSource.createFeedAd", object : GleeBridgeAction {
            override fun logic(data: String, callback: GleeBridgeCallback) {
                printLog("ironsrc", "ironsrc:IronSource.createFeedAd")
                Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                   // Creates nothing here; the ad unit is only created inside tryLoadAdvert on the
                   // first loadFeedAd.
                   BridgeAPI.doCallback(callback, "")
                }
            }
        })
        GleeBridge.registerAction("ironsrc:IronSource.destroyFeedAd", object : GleeBridgeAction {
            override fun logic(data: String, callback: GleeBridgeCallback) {
                printLog("ironsrc", "ironsrc:IronSource.destroyFeedAd")
                Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                    val advert = plugin.advert
                    // Short-circuits to false without querying the plugin when no unit has loaded
                    // yet, so the reply is {"available":false}.
                    val isReady = opInfo != null && advert.isAdUnitReady(opInfo)
                    val obj = JSONObject()
                    obj.put("available", isReady)
                    BridgeAPI.doCallback(callback,obj.toJSONString())
                }
            }
        })
        GleeBridge.registerAction("ironsrc:IronSource.loadFeedAd", object : GleeBridgeAction {
            override fun logic(data: String, callback: GleeBridgeCallback) {
                printLog("ironsrc", "ironsrc:IronSource.loadFeedAd")
                Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                    // The game gets its reply as soon as tryLoadAdvert returns; whether the ad
                    // actually loaded arrives later as an onFeedAdReady or onFeedAdLoadFailed
                    // event.
                    tryLoadAdvert({
                        BridgeAPI.doCallback(callback,"")
                    })
                }
            }
        })
        GleeBridge.registerAction("ironsrc:IronSource.showFeedAd", object : GleeBridgeAction {
            override fun logic(data: String, callback: GleeBridgeCallback) {
                printLog("ironsrc", "ironsrc:IronSource.showFeedAd")
                Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                    // showAdvert calls back on success and on failure alike, so the game receives
                    // exactly one reply once the plugin reports.
                    showAdvert({
                        BridgeAPI.doCallback(callback,"")
                    })
                }
            }
        })
        GleeBridge.registerAction("ironsrc:IronSource.hideFeedAd", object : GleeBridgeAction {
            override fun logic(data: String, callback: GleeBridgeCallback) {
                printLog("ironsrc", "ironsrc:IronSource.hideFeedAd")
                Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                    // Replies right away without waiting for the plugin's hide result.
                    hideAdvert()
                    BridgeAPI.doCallback(callback,"")
                }
            }
        })
        GleeBridge.registerAction("ironsrc:IronSource.setFeedAdVisibility", object : GleeBridgeAction {
            override fun logic(data: String, callback: GleeBridgeCallback) {
                printLog("ironsrc", "ironsrc:IronSource.setFeedAdVisibility")
                Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                    // Expects a JSON object; a missing "visible" key reads as false through
                    // getBooleanValue, so the request hides the ad.
                    val obj = JSON.parseObject(data)
                    if (obj.getBooleanValue("visible")) {
                        // Prevents a second showAdUnit call while the ad is already visible.
                        if (isShowing) {
                            printLog(TAG, "advert already showing")
                            BridgeAPI.doCallback(callback,"")
                            return@runOnUiThreadSafe
                        }
                        showAdvert({
                            BridgeAPI.doCallback(callback,"")
                        })
                    } else {
                        hideAdvert()
                        BridgeAPI.doCallback(callback,"")
                    }
                }
            }
        })
        GleeBridge.registerAction("ironsrc:IronSource.setFeedAdStyle", object : GleeBridgeAction {
            override fun logic(data: String, callback: GleeBridgeCallback) {
                printLog("ironsrc", "ironsrc:IronSource.setFeedAdStyle")
                Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                    // Applied synchronously; because setAdUnitStyle gets a null callback, the
                    // reply does not reflect whether the style took effect.
                    setFeedAdStyle(data)
                    val onSetStyleDone = fun () {
                        BridgeAPI.doCallback(callback,"")
                    }
                    onSetStyleDone()
                }
            }
        })
        // This action and the three after it only send back an empty reply.
        GleeBridge.registerAction("ironsrc:IronSource.setFeedAdDefaultClickZoneStyle", object : GleeBridgeAction {
            override fun logic(data: String, callback: GleeBridgeCallback) {
                printLog("ironsrc", "ironsrc:IronSource.setFeedAdDefaultClickZoneStyle")
                Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                    BridgeAPI.doCallback(callback,"")
                }
            }
        })
        GleeBridge.registerAction("ironsrc:IronSource.performClick", object : GleeBridgeAction {
            override fun logic(data: String, callback: GleeBridgeCallback) {
                printLog("ironsrc", "ironsrc:IronSource.performClick")
                Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                    BridgeAPI.doCallback(callback,"")
                }
            }
        })
        GleeBridge.registerAction("ironsrc:IronSource.performCreativeClick", object : GleeBridgeAction {
            override fun logic(data: String, callback: GleeBridgeCallback) {
                printLog("ironsrc", "ironsrc:IronSource.performCreativeClick")
                Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                    BridgeAPI.doCallback(callback,"")
                }
            }
        })
        GleeBridge.registerAction("ironsrc:IronSource.getFeedAdDatas", object : GleeBridgeAction {
            override fun logic(data: String, callback: GleeBridgeCallback) {
                printLog("ironsrc", "ironsrc:IronSource.getFeedAdDatas")
                Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                    BridgeAPI.doCallback(callback,"")
                }
            }
        })
    }

    /**
     * The hide callback does nothing, so isShowing is false even if the plugin fails to hide the
     * unit.
     */
    private fun hideAdvert() {
        isShowing = false
        plugin.advert.hideAdUnit(opInfo,object : TaskCallback<AnyResult>() {
            override fun onFailed(err: ErrorInfo?) {

            }

            override fun onSuccess(result: AnyResult?) {

            }

        })
    }

    /**
     * Reads integer x, y, top and bottom and float width and height; fastjson's value getters turn
     * missing keys into 0. For example, {"x":10,"width":300.5} gives x=10, y=0, top=0, bottom=0,
     * width=300.5 and height=0.
     */
    private fun setFeedAdStyle(data: String) {
        val obj = JSON.parseObject(data)
        val advert = plugin.advert

        val info = SetAdUnitStyleInfo()
        info.styleInfo.x=obj.getIntValue("x")
        info.styleInfo.y=obj.getIntValue("y")
        info.styleInfo.top=obj.getIntValue("top")
        info.styleInfo.bottom=obj.getIntValue("bottom")
        info.styleInfo.width=obj.getFloatValue("width")
        info.styleInfo.height=obj.getFloatValue("height")
        // The style targets the unit by advert type rather than by the stored opInfo.
        info.queryInfo.advertType = "FeedAdvert"
        advert.setAdUnitStyle(info,null)

    }

    /**
     * There are three paths: a load already in flight returns at once, an already-loaded unit
     * replies and re-emits ready, and otherwise a new unit is created and then loaded.
     */
    private fun tryLoadAdvert(onDoneCallback: () -> Unit) {
        if (isLoading) {
            onDoneCallback()
            return
        }
        // The reply goes out first, then the ready event is emitted again for the existing unit.
        if (opInfo != null) {
            onDoneCallback()
            onAdLoaded()
            return
        }
        isLoading = true
        // Clear the loading flag after a while in case no load result arrives
        // Handler() binds to the calling thread's looper, the UI thread here. After 12000 ms the
        // flag is cleared even if a load is still pending, so a later call may start a second
        // load.
        Handler().postDelayed(Runnable {
            isLoading = false
        }, 12000)

        // The success flag is not used; either outcome just clears isLoading.
        val onLoadDone = fun(success: Boolean) {
            isLoading = false
        }

        val advert = plugin.advert

        // Holds the new unit inside the create callback until loadAd decides whether it becomes
        // opInfo.
        var tOpInfo: AdUnitOpInfo? = null
        if (opInfo == null) {
            val info = AdCreateInfo("FeedAdvert")
            info.isDebug = true
            advert.createAdUnit(info, object: TaskCallback<CreateAdUnitResult>() {
                override fun onSuccess(result: CreateAdUnitResult) {
                    tOpInfo = AdUnitOpInfo()
                    // The query info returned by creation is what identifies this unit for
                    // loadAdUnit.
                    tOpInfo!!.queryInfo = result.info
                    loadAd(advert, tOpInfo!!, onLoadDone)
                }

                override fun onFailed(err: ErrorInfo) {
                    Log.e(TAG, "ttad code: ${err.code}, message: ${err.message}")
                    onLoadDone(false)

                    val obj = JSONObject()
                    obj.put("method", "onFeedAdLoadFailed")
                    val paramsObj = JSONObject()
                    obj.put("params", paramsObj)
                    paramsObj.put("message", err.message)
                    paramsObj.put("code", err.code)
                    // The emitted payload looks like
                    // {"method":"onFeedAdLoadFailed","params":{"message":...,"code":...}}; params
                    // is filled after being attached, which works because the same object is
                    // referenced.
                    BridgeAPI.emit("ironsrc:onFeedAdLoadFailed", obj.toJSONString())
                }
            })
        } else {
            onLoadDone(false)
        }
        // Runs right after createAdUnit is started, before its result, so this reply does not mean
        // the ad has loaded.
        onDoneCallback()
    }

    private fun showAdvert(onDoneCallback: () -> Unit) {
        // opInfo is passed as it stands and may still be null if no load has succeeded.
        plugin.advert.showAdUnit(opInfo,object: TaskCallback<ShowAdUnityResult>(){
            override fun onFailed(err: ErrorInfo) {
                Log.e(TAG, "ttad code: ${err.code}, message: ${err.message}")
                onDoneCallback()
            }

            override fun onSuccess(result: ShowAdUnityResult?) {
                isShowing = true
                onDoneCallback()
            }

        })
    }

    /**
     * Emits ironsrc:onFeedAdReady with params.available set to true, under the method name
     * onInterstitialAdReady.
     */
    private fun onAdLoaded() {
        printLog(TAG, "advert already loaded")
        var obj = JSONObject()
        obj.put("method", "onInterstitialAdReady")

        val paramsObj = JSONObject()
        paramsObj.put("available", true)

        obj.put("params", paramsObj)

        BridgeAPI.emit("ironsrc:onFeedAdReady", obj.toJSONString())
    }


    /**
     * This is the only place opInfo is assigned. On failure the unit is destroyed with a null
     * callback and opInfo stays null, so the next loadFeedAd creates a fresh unit.
     */
    private fun loadAd(advert: IAdvert, tOpInfo: AdUnitOpInfo, onLoadDone: (success: Boolean) -> Unit) {
        printLog(TAG, "loading new advert unit")
        advert.loadAdUnit(tOpInfo, object : TaskCallback<AnyResult>() {
            override fun onSuccess(result: AnyResult) {
                Log.e(TAG, "load advert succeed")
                opInfo=tOpInfo
                onAdLoaded()

                onLoadDone(true)
            }

            override fun onFailed(err: ErrorInfo) {
                Log.e(TAG, "ttad code: ${err.code}, message: ${err.message}")
                advert.destroyAdUnit(tOpInfo, null)
                val obj = JSONObject()
                obj.put("method", "onFeedAdLoadFailed")
                val paramsObj = JSONObject()
                obj.put("params", paramsObj)
                paramsObj.put("message", err.message)
                paramsObj.put("code", err.code)

                BridgeAPI.emit("ironsrc:onFeedAdLoadFailed", obj.toJSONString())

                onLoadDone(false)
            }
        })
    }

    /**
     * Emits ironsrc:onFeedAdClosed carrying the given couldReward flag.
     */
    private fun onAdShowResult(couldReward: Boolean) {
        val obj = JSONObject()
        obj.put("method", "onInterstitialAdClosed")

        val paramsObj = JSONObject()
        paramsObj.put("couldReward", couldReward)

        obj.put("params", paramsObj)

        BridgeAPI.emit("ironsrc:onFeedAdClosed",obj.toJSONString())
    }

    /**
     * Every resume emits the closed event with couldReward false, whether or not an ad was shown.
     */
    fun onResume() {
        onAdShowResult(false)
    }
}
