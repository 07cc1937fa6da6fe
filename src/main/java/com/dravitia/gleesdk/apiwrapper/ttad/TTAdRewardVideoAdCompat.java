package com.dravitia.gleesdk.apiwrapper.ttad;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * The rewarded-video interaction listener as TTAdImpl implements it: the SDK's listener with the
 * three-argument onRewardVerify, which the SDK linked here already has.
 */
public interface TTAdRewardVideoAdCompat extends TTRewardVideoAd.RewardAdInteractionListener {
}
