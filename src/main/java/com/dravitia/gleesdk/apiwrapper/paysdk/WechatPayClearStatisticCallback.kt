/*
 * Clears WechatPay.mPayResultStatisticCallback and ignores the success flag.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

internal object WechatPayClearStatisticCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        WechatPay.mPayResultStatisticCallback = null
    }
}
