/*
 * Registers an OPPO payment channel with PayWrapper and answers each pay request with a failure
 * result. pay reads the order fields and builds a PayInfo with a price in cents and a callback
 * URL. It then logs, shows a toast, and reports PAY_RESULT_FAILED through PayWrapper.onPayResult,
 * followed by uploadPayResult(false). Both result builders share one shape: code, a data object
 * holding responseCode, and message.
 */
package com.dravitia.gleesdk.apiwrapper.oppo.pay

import android.util.Log
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.dravitia.core.PayErrorCode
import com.dravitia.gleesdk.apiwrapper.paysdk.PayInterface
import com.dravitia.gleesdk.apiwrapper.paysdk.PayWrapper
import com.nearme.game.sdk.common.model.biz.PayInfo
import org.cocos2dx.lib.Cocos2dxHelper

object OppoPay : PayInterface {
    val TAG = "OppoPay"

    fun register() {
        // Registers this object under the name "OppoApp"; PayWrapperRegisterAction picks a channel
        // by looking payWay up in PayWrapper.payInterfaceMap.
        PayWrapper.registerPay("OppoApp", this)
    }

    fun getPaySuccessResult(responseCode: Int, rawdata: String) : JSONObject {
        val jsonObj = JSONObject()
        // Stores the PayErrorCode value itself, not its ordinal as PayWrapperPayCallback does.
        jsonObj["code"] = PayErrorCode.PAY_SUCCESS
        val data = JSONObject()
        data["responseCode"] = responseCode
        data["data"] = rawdata
        jsonObj["data"] = data
        jsonObj["message"] = "oppp支付付款成功"
        return jsonObj
    }

    fun getPayFailedResult(
        responseCode: Int,
        errCode: PayErrorCode,
        errMsg: String
    ) : JSONObject {
        val jsonObj = JSONObject()
        jsonObj["code"] = errCode
        val data = JSONObject()
        data["responseCode"] = responseCode
        jsonObj["data"] = data
        jsonObj["message"] = errMsg
        return jsonObj
    }

    override fun pay(data: JSONObject) {
        val productId = data.getString("sku")
        val price : Double = data.getDoubleValue("price")
        val count : Int = data.getIntValue("count")
        val currency = data.getString("currency")
        val gleeOrderNo: String = data.getString("gleeOrderNo") ?: ""
        val title: String = data.getString("title") ?: ""
        val url: String = data.getString("payUrl") ?: "https://invalid.domain"
        val callbackUrl = url + "/oppok/app/callback"
        // The amount is truncated to whole cents: price 6.0 gives 600 and 1.999 gives 199. The
        // product id passed here is empty.
        val payInfo = PayInfo(gleeOrderNo, "", (price * 100).toInt())
        payInfo.productDesc = title
        payInfo.productName = title
        payInfo.callbackUrl = callbackUrl
        val activity = Cocos2dxHelper.getActivity()
        Log.e(TAG, "支付失败：未启用 oppo game center sdk")
        Toast.makeText(activity, "支付失败：未启用 oppo game center sdk", Toast.LENGTH_SHORT).show()

        val ret = getPayFailedResult(
            6999999,
            PayErrorCode.PAY_RESULT_FAILED,
            "支付失败：未启用oppo game center sdk")
        // The failure result is reported before uploadPayResult(false), whatever the input data
        // holds.
        PayWrapper.onPayResult(ret)
        PayWrapper.uploadPayResult(false)
    }
}
