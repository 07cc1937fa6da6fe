/*
 * Wraps the caller's callback so that PayWrapper.mPayResultCallback is cleared after one result,
 * or for AliPay after doCallbackTimes results.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject

/**
 * 用于在充值后回调该方法，以处理上层的充值回调
 */
internal class PayWrapperPayResultCallback(
        private val payWay: String?,
        private val callback: (JSONObject) -> Unit): (JSONObject) -> Unit {
    override fun invoke(ret: JSONObject) {
        if (payWay.equals("AliPay")) {
            // With doCallbackTimes set to 2, the first call leaves the callback installed and the
            // second call clears it.
            PayWrapper.doCallbackTimes--
            if (PayWrapper.doCallbackTimes <= 0) {
                // 释放回调闭包
                PayWrapper.mPayResultCallback = null
            }
        } else {
            // 释放回调闭包
            PayWrapper.mPayResultCallback = null
        }
        callback(ret)
    }
}
