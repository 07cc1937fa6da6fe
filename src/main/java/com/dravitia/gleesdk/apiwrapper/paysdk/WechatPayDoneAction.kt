/*
 * One-shot WeChat result handler that clears WechatPay.mPayDoneCallback, then passes data
 * unchanged to the caller's callback, ignoring success.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject

/**
 * 用于在充值后回调该方法，以处理上层的充值回调
 */
internal class WechatPayDoneAction(
        private val callback: (JSONObject) -> Unit): (JSONObject, Boolean) -> Unit {
    override fun invoke(data: JSONObject, success: Boolean) {
        WechatPay.mPayDoneCallback = null
        // 回调上层的callback
        callback(data)
    }
}
