/*
 * Exposes a splash advert to the Cocos2d-x game through bridge actions named under "ironsrc:",
 * backed by the advert of the channel plugin fetched in init. init must run before any action
 * fires, because every action reads the lateinit plugin. A load creates one ad unit, stores its op
 * info in opInfo, then loads it; outcomes reach the game as emitted events, while each action's
 * own callback is answered at once. A show takes the stored op info and clears the field, so each
 * unit is shown at most once and the next load creates a fresh one.
 */
package com.dravitia.gleesdk.apiwrapper.ttad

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
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeAction

class TTAdSplashAdvert {

	val TAG = "TTAdSplashAdvert"

	lateinit var plugin: ChannelPlugin
	/**
	 * Null when no unit has been created yet, or the last one was taken for showing or failed to
	 * load.
	 */
	var opInfo: AdUnitOpInfo? = null

	public fun init() {

		// Until this runs, reading plugin in any action throws
		// UninitializedPropertyAccessException.
		plugin = PluginManager.getInstance().getPlugin("toutiao")
	}

	fun registerListener() {

		GleeBridge.registerAction("ironsrc:IronSource.setSplashAdListener", GleeBridgeAction { _, callback ->
			Log.d("ironsrc", "ironsrc:IronSource.setSplashAdListener")
			Cocos2dxHelper.getActivity().runOnUiThreadSafe {
				BridgeAPI.doCallback(callback, "")
			}
		 })


        GleeBridge.registerAction("ironsrc:IronSource.isSplashAdAvailable", GleeBridgeAction { _, callback ->
			Log.d("ironsrc", "ironsrc:IronSource.isSplashAdAvailable")
			Cocos2dxHelper.getActivity().runOnUiThreadSafe {

				var advert = plugin.advert
				// Without a unit the answer is false, and the advert is not asked.
				var available = if (opInfo != null) advert.isAdUnitReady(opInfo) else false

				var json = JSONObject().apply {
					put("available", available)
				}
				BridgeAPI.doCallback(callback, json.toJSONString())
			}
		 })

        GleeBridge.registerAction("ironsrc:IronSource.loadSplashAd", GleeBridgeAction { _, callback ->
			Log.d("ironsrc", "ironsrc:IronSource.loadSplashAd")
			Cocos2dxHelper.getActivity().runOnUiThreadSafe {

				var advert = plugin.advert

				// When a unit already exists, whether still loading or loaded, nothing new is
				// created, so repeated load calls do not stack units.
				if (opInfo == null) {
					var advertInfo = AdCreateInfo("SplashAdvert").apply { isDebug = true }

					advert.createAdUnit(advertInfo, object: TaskCallback<CreateAdUnitResult>() {
						override fun onSuccess(result: CreateAdUnitResult) {

							// The field is set before loadAd because loadAd reads opInfo itself
							// rather than taking it as an argument.
							opInfo = AdUnitOpInfo()
							opInfo!!.queryInfo = result.info
							loadAd(advert)
						}

						override fun onFailed(err: ErrorInfo) {

							Log.e(TAG, "ttad code: ${err.code}, message: ${err.message}")

							var json = JSONObject().apply {
								put("method", "onSplashAdLoadFailed")
								put("params", JSONObject().apply {
									put("message", err.message)
									put("code", err.code)
								})
							}
							BridgeAPI.emit("ironsrc:onSplashAdLoadFailed", json.toJSONString())
						}

					})
				}

				// immediately callback
				BridgeAPI.doCallback(callback, "")
			}
		 })

		GleeBridge.registerAction("ironsrc:IronSource.showSplashAd", GleeBridgeAction { _, callback ->
			Log.d("ironsrc", "ironsrc:IronSource.showSplashAd")
			Cocos2dxHelper.getActivity().runOnUiThreadSafe {

				var advert = plugin.advert
				// Clearing the field before showing means a load issued while this ad is on screen
				// creates a new unit instead of reusing the shown one.
				var tOpInfo = opInfo
				opInfo = null

				advert.showAdUnit(tOpInfo, object : TaskCallback<ShowAdUnityResult>() {
					override fun onSuccess(result: ShowAdUnityResult) {

						Log.d(TAG, "TTAD-FullVideoAd close")
						// The unit is released after a successful show; the outcome of the release
						// is ignored.
						advert.destroyAdUnit(tOpInfo, object: TaskCallback<AnyResult>() {
							override fun onSuccess(result: AnyResult?) {
							}
							override fun onFailed(err: ErrorInfo?) {
							}
						})

						var json = JSONObject()
						json.putAll(hashMapOf(
								"method" to "onSplashAdClosed",
								"params" to JSONObject().apply {
									// couldReward carries the result's isEnded flag.
									put("couldReward", result.isEnded)
								}
						))
						BridgeAPI.emit("ironsrc:onSplashAdClosed", json.toJSONString())

					}
					override fun onFailed(err: ErrorInfo) {

						Log.d("ttad", "rewardVideoAd error")
						// The unit is released here too, with no callback.
						advert.destroyAdUnit(tOpInfo, null)

						var json = JSONObject()
						json.putAll(hashMapOf(
								"method" to "onRewardedVideoAdShowFailed",
								"params" to JSONObject()
						))
						BridgeAPI.emit("ironsrc:onSplashAdShowFailed", json.toJSONString())

					}
				})

				// immediately callback
				BridgeAPI.doCallback(callback, "")
			}
		 })
	}

	/**
	 * On success the game first gets an availability change to true, then a cached event; on
	 * failure the unit is released before the load-failed event is emitted.
	 */
	private fun loadAd(advert: IAdvert) {

		advert.loadAdUnit(opInfo, object : TaskCallback<AnyResult>() {
			override fun onSuccess(result: AnyResult) {
				Log.e(TAG, "load advert succeed")

				var json = JSONObject().apply {
					put("method", "onSplashAdAvailabilityChanged")
					put("params", JSONObject().apply {
						put("available", true)
					})
				}
				BridgeAPI.emit("ironsrc:onSplashAdAvailabilityChanged", json.toJSONString())

				var json2 = JSONObject().apply {
					put("method", "onSplashAdCached")
					put("params", JSONObject())
				}
				BridgeAPI.emit("ironsrc:onSplashAdCached", json2.toJSONString())

			}

			override fun onFailed(err: ErrorInfo) {
				Log.e(TAG, "ttad code: ${err.code}, message: ${err.message}")
				// The unit that failed to load is let go, so the next load creates a fresh one.
				advert.destroyAdUnit(opInfo, null)
				opInfo = null

				var json = JSONObject().apply {
					put("method", "onSplashAdLoadFailed")
					put("params", JSONObject().apply {
						put("message", err.message)
						put("code", err.code)
					})
				}
				BridgeAPI.emit("ironsrc:onSplashAdLoadFailed", json.toJSONString())
			}

		})

	}

	companion object {

		/**
		 * One shared instance, whose opInfo is the state that all the registered actions read and
		 * write.
		 */
		val INSTANCE = TTAdSplashAdvert()
        
	}
}
