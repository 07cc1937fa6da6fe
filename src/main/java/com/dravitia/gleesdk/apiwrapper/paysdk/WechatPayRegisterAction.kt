/*
 * Starts a WeChat payment by reading the order and signing fields from data, with missing strings
 * becoming empty. It logs the request to AppsFlyer on a new thread and builds a PayReq. After
 * installing WechatPayDoneAction as the done callback, it either reports a failure through
 * WechatPay.onPayFailed with a centered toast or sends the request to the WeChat app.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import android.view.Gravity
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.dravitia.core.PayErrorCode
import com.dravitia.gleesdk.apiwrapper.login.WechatLogin
import com.tencent.mm.opensdk.modelpay.PayReq
import org.cocos2dx.lib.Cocos2dxHelper

/**
 * 注册全局回调走统计的支付流程
 */
internal object WechatPayRegisterAction : (JSONObject, (JSONObject) -> Unit) -> Unit  {
    override fun invoke(data: JSONObject, callback: (JSONObject) -> Unit) {
        // 在界面上触发充值
        val productId: String = data.getString("sku") ?: ""
        val price: Double = data.getDoubleValue("price")
        val count : Int = data.getIntValue("count")
        val currency: String = data.getString("currency") ?: ""
        val title = data.getString("title")
        val payWay = data.getString("payWay")
        // 以下参数为微信支付必需参数
        val partnerId = data.getString("partnerId") ?: ""
        val prepayId = data.getString("prepayId") ?: ""
        val packageValue = data.getString("packageValue") ?: ""
        val nonceStr = data.getString("nonceStr") ?: ""
        val timestamp = data.getString("timestamp") ?: ""
        val paySign = data.getString("paySign") ?: ""

        val statisticsRunnable = WechatPayStatisticsRunnable(
                productId, price, count, currency, title, payWay)
        // The statistics thread starts before any check, so the request is logged even when the
        // payment fails below.
        Thread(statisticsRunnable).start()


        val req = PayReq()
        req.appId = WechatPay.mAppId
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.nonceStr = nonceStr
        req.timeStamp = timestamp
        req.packageValue = packageValue
        req.sign = paySign

        // This is set before the checks, so the caller's callback is already in place when either
        // onPayFailed branch runs.
        WechatPay.mPayDoneCallback = WechatPayDoneAction(callback)
        if (!WechatPay.mMsgApi.isWXAppInstalled) {
            WechatPay.onPayFailed(666667,
                    PayErrorCode.DEPENDENCE_APP_NOT_INSTALLED,
                    "微信未安装")
            // The toast appears only when the login API object also reports WeChat missing; the
            // failure is reported either way.
            if (!WechatLogin.sWXapi.isWXAppInstalled) {
                val toast = Toast.makeText(
                        Cocos2dxHelper.getActivity(),
                        "请先登录微信客户端~", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        } else if (!req.checkArgs()) {
            WechatPay.onPayFailed(666668,
                    PayErrorCode.INVALID_PARAMS,
                    "无效的支付参数")
            val toast = Toast.makeText(
                    Cocos2dxHelper.getActivity(),
                    "无效的支付参数", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } else {
            // sendReq only hands the request to WeChat; the outcome arrives later, asynchronously.
            WechatPay.mMsgApi.sendReq(req)
        }
    }
}
