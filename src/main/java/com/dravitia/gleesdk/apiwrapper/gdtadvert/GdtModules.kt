package com.dravitia.gleesdk.apiwrapper.gdtadvert

// The GDT (Tencent) ad network is not in this version: never enabled, no work.
object GdtModules {
    val enabled = false

    fun onResume() {
    }
}
