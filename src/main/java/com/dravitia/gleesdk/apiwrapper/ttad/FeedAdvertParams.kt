package com.dravitia.gleesdk.apiwrapper.ttad

/**
 * Picks a feed ad unit by the id the script gave it.
 */
class FeedAdvertParams(val adObjectId: Int)
