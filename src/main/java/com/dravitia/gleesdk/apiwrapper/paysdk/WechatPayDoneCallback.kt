/*
 * Clears the done callback, reports success to statistics, then forwards data to
 * PayWrapper.onPayResult.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject

/**
 * 用于在充值后回调该方法，以处理上层的充值回调
 */
internal object WechatPayDoneCallback :
        (JSONObject, Boolean) -> Unit {
    override fun invoke(data: JSONObject, success: Boolean) {
        WechatPay.mPayDoneCallback = null
        // 先走统计回调
        WechatPay.mPayResultStatisticCallback!!.invoke(success)
        PayWrapper.onPayResult(data)
    }
}
