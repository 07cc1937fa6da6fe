/*
 * Adapts GleeCore's PayCallback to the caller's JSON callback, encoding code as the PayErrorCode
 * ordinal and data as an object carrying responseCode.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject
import com.dravitia.core.PayCallback
import com.dravitia.core.PayErrorCode

/**
 * GleeCore支付回调，用于统一结果格式并再次回调上层提供的callback
 */
class PayWrapperPayCallback(
        private val callback: (JSONObject) -> Unit) : PayCallback {
    override fun onPaySuccess(responseCode: Int, data: String) {
        val ret = JSONObject()
        ret["code"] = PayErrorCode.PAY_SUCCESS.ordinal
        // Both casts throw if data or its purchaseData field is missing or not a JSON object, so
        // on such input the callback is never called.
        val retData = JSONObject.parse(data) as JSONObject
        // 解出purchaseToken字段
        val purchaseData = retData.getString("purchaseData")
        val purchaseDataJson = JSONObject.parse(purchaseData) as JSONObject
        // Copies purchaseToken to the top level of data, next to the original purchaseData string.
        retData["purchaseToken"] = purchaseDataJson.getString("purchaseToken")
        retData["responseCode"] = responseCode
        ret["data"] = retData
        ret["message"] = null
        callback(ret)
    }

    override fun onPayFailed(responseCode: Int, errCode: PayErrorCode, errMsg: String) {
        val ret = JSONObject()
        ret["code"] = errCode.ordinal
        val retData = JSONObject()
        retData["responseCode"] = responseCode
        ret["data"] = retData
        ret["message"] = errMsg
        callback(ret)
    }
}
