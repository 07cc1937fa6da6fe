/*
 * Logs a pay request to AppsFlyer away from the calling thread. Any Exception is caught and logged
 * under "paywrapper", so a failing log call only writes an error line.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import android.util.Log
import com.dravitia.gleesdk.AppsFlyerSDK

/**
 * 用于在另一个线程里调用Appsflyer的支付统计日志
 */
internal class PayWrapperStatisticsRunnable(
        private val productId: String?,
        private val price: Double,
        private val count: Int,
        private val currency: String?,
        private val title: String?,
        private val payWay: String?) : Runnable {
    override fun run() {
        try {
            AppsFlyerSDK.logRequestPay(productId, price, count, currency, title, payWay)
        } catch (e: Exception) {
            Log.e("paywrapper", "统计支付日志异常")
        }
    }
}
