package com.dravitia.gleesdk.apiwrapper.vivo.advert

// The vivo ad network is not in this version: never enabled, no work.
object VivoModules {
    val enabled = false

    fun onResume() {
    }

    fun onPause() {
    }
}
