package com.dravitia.gleesdk.apiwrapper.oppo.advert

// The OPPO ad network is not in this version: never enabled, no work.
object OppoModules {
    val enabled = false

    fun onResume() {
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    fun onFinish() {
    }
}
