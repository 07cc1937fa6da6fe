package com.dravitia.gleesdk.apiwrapper.ttad

import com.bytedance.sdk.openadsdk.TTFeedAd

/**
 * One feed ad unit of the script: the loaded ad (null until a load succeeds) and the size the
 * script draws it at (set by setFeedAdStyle).
 */
class TTAdFeedAdvertUnit {
    var feedAdvert: TTFeedAd? = null
    var realWidth = 0f
    var realHeight = 0f
}
