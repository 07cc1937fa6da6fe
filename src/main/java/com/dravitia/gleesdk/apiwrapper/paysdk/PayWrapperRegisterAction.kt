/*
 * Starts a payment by installing PayWrapper's result and upload callbacks and logging the request
 * to AppsFlyer on a new thread. It then hands data to the PayInterface registered for payWay, or
 * to GleeCore.requestPay if there is none.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject
import com.dravitia.core.GleeCore

/**
 * 注册全局回调走统计的支付流程
 */
internal object PayWrapperRegisterAction : (JSONObject, (JSONObject) -> Unit) -> Unit {
    override fun invoke(data: JSONObject, callback: (JSONObject) -> Unit) {
        // 在界面上触发充值
        val payWay = data.getString("payWay")
        val productId = data.getString("sku")
        val price: Double = data.getDoubleValue("price")
        val count : Int = data.getIntValue("count")
        val currency = data.getString("currency")
        val title = data.getString("title")

        // AliPay的结果回调要调用两次后才释放回调闭包，其它方式调用一次即释放
        if (payWay.equals("AliPay")) {
            // Read later by PayWrapperPayResultCallback, which counts it down on each AliPay
            // result.
            PayWrapper.doCallbackTimes = 2
        }
        PayWrapper.mPayResultCallback = PayWrapperPayResultCallback(payWay, callback)
        PayWrapper.mUploadPayResultCallback = PayWrapperUploadPayResultCallback
        val statisticsRunnable = PayWrapperStatisticsRunnable(
                productId, price, count, currency, title, payWay)
        Thread(statisticsRunnable).start()
        val pi = PayWrapper.payInterfaceMap[payWay]
        if (pi != null) {
            pi.pay(data)
        } else {
            // 未注册该支付方式时，走GleeCore的支付并回调结果
            GleeCore.getInstance().requestPay(productId, PayWrapperPayCallback(callback))
        }
    }
}
