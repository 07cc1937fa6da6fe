/*
 * Switches the four SDKV2 advert singletons on as a group: a flag set through setEnabled gates
 * registerActions, which initialises each advert and then registers its listener, while onResume
 * forwards to all four whatever the flag holds.
 */
package com.dravitia.gleesdk.apiwrapper.sdkv2.advert

object SDKV2AdModules
{
    private val TAG = SDKV2AdModules::class.java.simpleName
    private var enabled = false

    fun getEnabled(): Boolean
    {
        return enabled
    }

    fun setEnabled(enabled: Boolean)
    {
        SDKV2AdModules.enabled = enabled
    }

    fun registerActions()
    {
        if (!enabled)
        {
            return
        }

        // Every advert is initialised before any listener is registered, and nothing at all runs
        // while the flag is false.
        init()

        SDKV2AdRewardVideoAdvert.INSTANCE.registerListener()
        SDKV2AdInterstitialAdvert.INSTANCE.registerListener()
        SDKV2AdFeedAdvert.INSTANCE.registerListener()
        SDKV2AdFloatIconAdvert.INSTANCE.registerListener()
    }

    private fun init()
    {
        SDKV2AdRewardVideoAdvert.INSTANCE.init()
        SDKV2AdInterstitialAdvert.INSTANCE.init()
        SDKV2AdFeedAdvert.INSTANCE.init()
        SDKV2AdFloatIconAdvert.INSTANCE.init()
    }

    fun onResume()
    {
        SDKV2AdRewardVideoAdvert.INSTANCE.onResume()
        SDKV2AdInterstitialAdvert.INSTANCE.onResume()
        SDKV2AdFeedAdvert.INSTANCE.onResume()
        SDKV2AdFloatIconAdvert.INSTANCE.onResume()
    }
}
