/*
 * Connects the game's float-icon ad requests to the advert API of the "bus" channel plugin.
 * registerListener binds six named GleeBridge actions. Each action runs its work on the UI thread
 * and replies through BridgeAPI.doCallback, some at once and some only after the async plugin work
 * finishes. State lives on the shared INSTANCE: opInfo holds the loaded unit, while isLoading and
 * isShowing block overlapping calls until a timer or a plugin callback clears them. init must run
 * before any action that reaches the plugin, because plugin is lateinit.
 */
package com.dravitia.gleesdk.apiwrapper.sdkv2.advert

import android.os.Handler
import android.util.Log

import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.dravitia.sdk.isdkplugin.advert.IAdvert
import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStyle
import com.dravitia.sdk.isdkplugin.advert.params.CreateAdUnitResult
import com.dravitia.sdk.isdkplugin.advert.params.SetAdUnitStyleInfo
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

class SDKV2AdFloatIconAdvert {
    companion object {
        /**
         * Single shared instance, so the flags and the loaded unit are common to every bridge
         * action that uses it.
         */
        val INSTANCE = SDKV2AdFloatIconAdvert()
    }

    val TAG = "SDKV2AdFloatIconAdvert"

    /**
     * Reading this before init assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var plugin: ChannelPlugin
    /**
     * Set only in loadAd after a successful load and cleared only by a successful destroy, so
     * non-null means a loaded unit that can be shown, hidden or styled.
     */
    var opInfo: AdUnitOpInfo? = null

    fun init() {
        plugin = PluginManager.getInstance().getPlugin("bus")
    }

    fun printLog(tag: String, msg: String) {
        println("[$tag] $msg")
    }

    fun registerListener() {
        // The create action only replies with an empty string; the real unit is created lazily by
        // the load action.
        GleeBridge.registerAction(
            "ironsrc:IronSource.createFloatIconAd",
            object : GleeBridgeAction {
                override fun logic(data: String?, callback: GleeBridgeCallback?) {
                    printLog("ironsrc", "ironsrc:IronSource.createFloatIconAd")
                    Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                        BridgeAPI.doCallback(
                            callback!!,
                            ""
                        )
                    }
                }
            })

        GleeBridge.registerAction(
            "ironsrc:IronSource.loadFloatIconAd",
            object : GleeBridgeAction {
                override fun logic(data: String?, callback: GleeBridgeCallback?) {
                    printLog("ironsrc", "ironsrc:IronSource.loadFloatIconAd")
                    Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                        // The reply goes out once the load attempt ends, whether it succeeded or
                        // failed, and carries no result, so the caller cannot tell which.
                        tryLoadAdvert {
                            printLog("ironsrc", "load ----- ")
                            BridgeAPI.doCallback(
                                callback!!,
                                "{}"
                            )
                        }
                    }
                }
            })


        GleeBridge.registerAction(
            "ironsrc:IronSource.setFloatIconStyle",
            object : GleeBridgeAction {
                override fun logic(data: String?, callback: GleeBridgeCallback?) {
                    printLog("ironsrc", "ironsrc:IronSource.setFloatIconStyle")
                    Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                        // data must be a JSON object string. The reply is sent without waiting for
                        // the plugin to apply the style.
                        setAdUnitStyle(data!!)
                        BridgeAPI.doCallback(
                            callback!!,
                            "{}"
                        )
                    }
                }
            })

        GleeBridge.registerAction(
            "ironsrc:IronSource.hideFloatIconAd",
            object : GleeBridgeAction {
                override fun logic(data: String?, callback: GleeBridgeCallback?) {
                    printLog("ironsrc", "ironsrc:IronSource.hideFloatIconAd")
                    Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                        hideAdvert()
                        BridgeAPI.doCallback(
                            callback!!,
                            "{}"
                        )
                    }
                }
            })

        GleeBridge.registerAction(
            "ironsrc:IronSource.destroyFloatIconAd",
            object : GleeBridgeAction {
                override fun logic(data: String?, callback: GleeBridgeCallback?) {
                    printLog("ironsrc", "ironsrc:IronSource.destroyFloatIconAd")
                    Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                        destroyAdvert()
                        BridgeAPI.doCallback(callback!!, "{}")
                    }
                }
            })

        GleeBridge.registerAction(
            "ironsrc:IronSource.showFloatIconAd",
            object : GleeBridgeAction {
                override fun logic(data: String?, callback: GleeBridgeCallback?) {
                    printLog("ironsrc", "ironsrc:IronSource.showFloatIconAd")
                    Cocos2dxHelper.getActivity().runOnUiThreadSafe {
                        // The reply is sent when the show finishes or fails, or at once if a show
                        // is already in progress.
                        showAdvert {
                            BridgeAPI.doCallback(
                                callback!!,
                                "{}"
                            )
                        }

                    }
                }
            })
    }

    /**
     * Missing keys fall back to 0 through getIntValue and getFloatValue, e.g. {"x":10,"width":1.5}
     * yields x=10, y=0, top=0, bottom=0, width=1.5 and height=0.
     */
    internal fun setAdUnitStyle(data: String) {
        val obj = JSON.parseObject(data)

        val advert = plugin.getAdvert()

        val setAdUnitStyleInfo = SetAdUnitStyleInfo()
        setAdUnitStyleInfo.styleInfo.x = obj.getIntValue("x")
        setAdUnitStyleInfo.styleInfo.y = obj.getIntValue("y")
        setAdUnitStyleInfo.styleInfo.top = obj.getIntValue("top")
        setAdUnitStyleInfo.styleInfo.bottom = obj.getIntValue("bottom")
        setAdUnitStyleInfo.styleInfo.width = obj.getFloatValue("width")
        setAdUnitStyleInfo.styleInfo.height = obj.getFloatValue("height")

        // The style query names only the advert type, not the specific unit held in opInfo.
        setAdUnitStyleInfo.queryInfo.advertType = "FloatIconAdvert"

        advert.setAdUnitStyle(setAdUnitStyleInfo, object : TaskCallback<AdUnitStyle>() {
            override fun onSuccess(result: AdUnitStyle?) {

            }

            override fun onFailed(err: ErrorInfo?) {
                println(err)
            }
        })
    }

    /**
     * Guards against overlapping requests; each is released either by a plugin callback or by a
     * delayed timer.
     */
    var isLoading = false
    var isShowing = false


    /**
     * Sets isShowing, then asks the plugin to show opInfo and completes the caller from the show
     * callbacks.
     */
    internal fun showAdvert(onDoneCallback: () -> Unit) {

        // A repeated show while the flag is set is answered immediately instead of being queued.
        if (isShowing == true) {
            printLog(TAG, "advert already showing")
            onDoneCallback.invoke()
            return
        }
        isShowing = true

        // The reward flag is ignored here; this only completes the caller's reply.
        val onShowDone: (didReward: Boolean) -> Unit = { didReward ->
            onDoneCallback.invoke()
        }

        // Release the showing flag after a while in case no shown event arrives
        Handler().postDelayed(Runnable { isShowing = false }, 3000)

        // The plugin is read before the opInfo check. With no loaded unit the reply is immediate,
        // but isShowing stays set until the 3000 ms timer fires, so another show within that
        // window is answered without trying.
        val advert = plugin.getAdvert()
        if (opInfo == null) {
            onShowDone.invoke(false)
            return
        }

        advert.showAdUnit(opInfo, object : TaskCallback<ShowAdUnityResult>() {
            override fun onEvent(event: TaskEventBundle<*>?) {
                if (event != null) {
                    // The event key is matched by string; an "OnAdvertShown" event clears the flag
                    // early so a later show is not blocked for the full timer.
                    if (event.key.equals("OnAdvertShown")) {
                        isShowing = false
                    }
                }
            }

            override fun onSuccess(result: ShowAdUnityResult) {
                printLog(TAG, "TTAD-FullVideoAd close")
                onShowDone.invoke(true)
                // A result counts as rewardable if the ad either ran to the end or reports that it
                // could reward.
                onAdShowResult(result.isEnded || result.couldReward)
            }

            override fun onFailed(err: ErrorInfo) {
                printLog("ttad", "show advert error")
                onShowDone.invoke(false)
            }
        })
    }

    /**
     * Returns early if a load is running or a unit is already loaded. Otherwise it marks loading,
     * creates a "FloatIconAdvert" unit and hands it to loadAd, which reports back through
     * onLoadDone.
     */
    internal fun tryLoadAdvert(onDoneCallback: () -> Unit) {
        if (isLoading == true) {
            onDoneCallback.invoke()
            return
        }
        if (opInfo != null) {
            onDoneCallback.invoke()
            onAdLoaded()
            return
        }
        isLoading = true
        // Releases the loading flag after 12 seconds in case neither the create nor the load
        // callbacks arrive.
        Handler().postDelayed(Runnable { isLoading = false }, 12000)
        // The success flag is not used; every outcome only clears isLoading and replies.
        val onLoadDone: (done: Boolean) -> Unit = { done ->
            isLoading = false
            onDoneCallback.invoke()
        }

        val advert = plugin.getAdvert()
        if (opInfo == null) {
            val createInfo = AdCreateInfo("FloatIconAdvert")
            createInfo.isDebug = true

            // Holds the new unit locally so that opInfo only changes once loadAd succeeds.
            var tOpInfo: AdUnitOpInfo? = null
            // A unit that is created but fails to load is destroyed, so the next attempt creates a
            // fresh one.
            advert.createAdUnit(createInfo, object : TaskCallback<CreateAdUnitResult>() {
                override fun onSuccess(result: CreateAdUnitResult) {
                    tOpInfo = AdUnitOpInfo()
                    tOpInfo!!.queryInfo = result.info
                    loadAd(advert, tOpInfo!!, onLoadDone)
                }

                override fun onFailed(err: ErrorInfo) {
                    Log.e(TAG, "ttad code: " + err.code + ", message: " + err.message)
                    onLoadDone.invoke(false)
                }
            })
        } else {
            onLoadDone(false)
        }
    }

    private fun onAdLoaded() {
        printLog(TAG, "advert already loaded")
    }

    /**
     * Promotes the unit to opInfo only on a successful load; on failure the unit is destroyed and
     * opInfo is left unchanged.
     */
    private fun loadAd(advert: IAdvert, tOpInfo: AdUnitOpInfo, onLoadDone: (Boolean) -> Unit) {
        printLog(TAG, "loading new advert unit")
        advert.loadAdUnit(tOpInfo, object : TaskCallback<AnyResult>() {
            override fun onSuccess(result: AnyResult) {
                Log.e(TAG, "load advert succeed")
                opInfo = tOpInfo
                onAdLoaded()
                onLoadDone.invoke(true)
            }

            override fun onFailed(err: ErrorInfo) {
                Log.e(TAG, "ttad code: " + err.code + ", message: " + err.message)
                advert.destroyAdUnit(tOpInfo, null)
                onLoadDone.invoke(false)
            }
        })
    }

    /**
     * Sends a no-reward result to the same handler that a successful show reports to.
     */
    fun onResume() {
        onAdShowResult(false)
    }

    private fun onAdShowResult(couldReward: Boolean) {
    }

    /**
     * Does nothing without a loaded unit. A successful hide clears isShowing but keeps opInfo, so
     * the same unit can be shown again.
     */
    internal fun hideAdvert() {
        if (opInfo == null) {
            return
        }

        val advert = plugin.getAdvert()
        advert.hideAdUnit(opInfo, object : TaskCallback<AnyResult>() {
            override fun onFailed(err: ErrorInfo?) {
                println(err)
            }

            override fun onSuccess(result: AnyResult?) {
                isShowing = false
            }
        })
    }

    /**
     * opInfo is passed even when it is null. A successful destroy clears both the unit and
     * isShowing, so the next load creates a fresh unit.
     */
    internal fun destroyAdvert() {
        val advert = plugin.getAdvert()
        advert.destroyAdUnit(opInfo, object : TaskCallback<AnyResult>() {
            override fun onFailed(err: ErrorInfo?) {
                println(err)
            }

            override fun onSuccess(result: AnyResult?) {
                isShowing = false
                opInfo = null
            }
        })
    }
}
