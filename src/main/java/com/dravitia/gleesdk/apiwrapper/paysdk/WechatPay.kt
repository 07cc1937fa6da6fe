/*
 * Sets up the WeChat API object and the pay action only once isEnabled is true, and reports a
 * failed payment to mPayDoneCallback with false as the second argument.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject
import com.dravitia.core.PayErrorCode
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.cocos2dx.lib.Cocos2dxHelper

/**
 * WeChat payment through the script's "WechatPay:pay" action, registered only when enabled.
 */
object WechatPay {
    var isEnabled = false
    var mAppId: String? = null
    /**
     * lateinit, so reading it before registerActions has run with isEnabled true throws.
     */
    lateinit var mMsgApi: IWXAPI
    var mPayDoneCallback: ((JSONObject, Boolean) -> Unit)? = null
    var mPayResultStatisticCallback: ((Boolean) -> Unit)? = null

    fun registerActions() {
        // Returning here leaves mMsgApi uninitialized and the action unregistered.
        if (!isEnabled) return
        mAppId = BridgeAPI.getMetaValue("WECHAT_APPID")
        mMsgApi = WXAPIFactory.createWXAPI(Cocos2dxHelper.getActivity(), mAppId)
        BridgeAPI.registerAction("WechatPay:pay", WechatPayRegisterAction)
    }

    /**
     * Reports a failure of the current payment, in OppoPay's result shape.
     */
    fun onPayFailed(responseCode: Int, errCode: PayErrorCode, errMsg: String) {
        // The result holds code, a data object with only responseCode, and message; nothing
        // happens if no done callback is set.
        val result = JSONObject()
        result["code"] = errCode
        val data = JSONObject()
        data["responseCode"] = responseCode
        result["data"] = data
        result["message"] = errMsg
        mPayDoneCallback?.invoke(result, false)
    }

    fun onResume() {
    }
}
