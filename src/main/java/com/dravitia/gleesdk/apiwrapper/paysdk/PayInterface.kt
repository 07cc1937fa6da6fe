package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject

/**
 * A way to pay, registered with PayWrapper under its pay-way name.
 */
interface PayInterface {
    fun pay(data: JSONObject)
}
