package com.dravitia.gleesdk.apiwrapper.ttad

/**
 * The TTAd app id and slot ids, filled from the manifest meta-data by TTAdImpl.buildConfig.
 */
object MTTAdConfig {
    var appid: String? = null
    var bannderADPlacementId: String? = null
    var feedADPlacementId: String? = null
}
