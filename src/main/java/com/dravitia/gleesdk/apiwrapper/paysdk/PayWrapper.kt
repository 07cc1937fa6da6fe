package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject
import com.dravitia.core.PayErrorCode
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI

/**
 * The script's "PayWrapper:pay" action and the registered ways to pay. A way reports its result
 * through onPayResult, which hands it to the current payment's callback.
 */
object PayWrapper {
    val payInterfaceMap = HashMap<String, PayInterface>()
    var mPayResultCallback: ((JSONObject) -> Unit)? = null
    var mUploadPayResultCallback: ((Boolean) -> Unit)? = null
    var doCallbackTimes = 0

    fun registerActions() {
        BridgeAPI.registerAction("PayWrapper:pay", PayWrapperRegisterAction)
    }

    fun registerPay(name: String, pay: PayInterface) {
        payInterfaceMap[name] = pay
    }

    fun onPayResult(result: JSONObject) {
        mPayResultCallback?.invoke(result)
    }

    /**
     * Turns the outcome into a result of the same shape as the ways' JSON results.
     */
    fun onPayResultBoolean(success: Boolean) {
        val result = JSONObject()
        result["code"] = if (success) PayErrorCode.PAY_SUCCESS else PayErrorCode.PAY_RESULT_FAILED
        result["data"] = JSONObject()
        result["message"] = ""
        onPayResult(result)
    }

    fun uploadPayResult(success: Boolean) {
        mUploadPayResultCallback?.invoke(success)
    }
}
