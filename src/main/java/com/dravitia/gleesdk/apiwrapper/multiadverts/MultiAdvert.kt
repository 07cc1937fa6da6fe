package com.dravitia.gleesdk.apiwrapper.multiadverts

import android.content.Intent

// The multi-advert system is not in this version: its lifecycle hooks have no work.
object MultiAdvert {
    fun onResume() {
    }

    fun onPause() {
    }

    fun onDestroy() {
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    fun onStop() {
    }

    fun onStart() {
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }
}
