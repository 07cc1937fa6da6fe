/*
 * Handles the result of a rewarded-video load. On failure it clears the loading flag and only logs
 * the message. On success it stores the ad on owner, tells owner's handler an ad is available, and
 * attaches a listener that passes show, completion, error and close events to that handler.
 * Closing the ad reports whether the video played to the end and then asks self to load the next
 * ad. The ad and handler are read from owner, while onLoading is cleared and the reload is made on
 * self.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dravitia.multiadverts.GleeAdvertCallbackData
import com.dravitia.multiadverts.GleeAdvertError
import com.dravitia.multiadverts.GleeRewardedVideoAdvertAvailable
import com.dravitia.multiadverts.GleeRewardedVideoAdvertClosedCallbackData

class TTRewardVideoAdLoadListener(
    private val owner:TTAdRewardedVideoAdV2,
    private val self:TTAdRewardedVideoAdV2
)
    :TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, message: String) {
        // The failure is only logged: the handler gets no callback and the error code is dropped.
        self.onLoading = false
        Log.d("ttad", message)
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        Log.d("ttad", "rewardVideoAd loaded")
        Log.e(
            "gleeAd",
            "ttad ad load  slot id = ${owner.ttSlotId}"
        )
        self.onLoading = false
        // The ad is stored before the listener is attached, so the !! on the next use cannot fail.
        owner.sttRewardVideoAd = ad
        owner.mHandler?.onRewardedVideoAvailabilityChanged(
            GleeRewardedVideoAdvertAvailable(true)
        )
        // becomes true once the video has played to the end; reported when the ad is closed
        var couldReward = false
        owner.sttRewardVideoAd!!.setRewardAdInteractionListener(object:TTAdRewardVideoAdCompat{
            override fun onAdShow() {
                Log.d("ttad", "rewardVideoAd show")
                owner.mHandler?.onRewardedVideoAdStarted()
            }

            override fun onAdVideoBarClick() {
                Log.d("ttad", "rewardVideoAd bar click")
            }

            override fun onAdClose() {
                Log.d("ttad", "rewardVideoAd close")
                // couldReward is still false here if the ad is closed before onVideoComplete runs,
                // so the close report then carries false.
                owner.mHandler?.onRewardedVideoAdClosed(GleeRewardedVideoAdvertClosedCallbackData(couldReward))
                // A new load starts right after each close, using self's slot id and a second
                // argument of 1.
                self.loadAd(self.ttSlotId, 1)
            }

            override fun onVideoComplete() {
                Log.d("ttad", "rewardVideoAd complete")

                // This is set before the rewarded callback, so a later close reports true.
                couldReward = true

                owner.mHandler?.onRewardedVideoAdRewarded(
                    GleeAdvertCallbackData()
                )
            }

            override fun onVideoError() {
                Log.d("ttad", "rewardVideoAd error")
                owner.mHandler?.onRewardedVideoAdShowFailed(
                    GleeAdvertError("rewardVideoAd error", 0, owner.ttSlotId)
                )
            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String
            ) {

            }

            override fun onSkippedVideo() {

            }
        })
    }

    override fun onRewardVideoCached() {

    }
}
