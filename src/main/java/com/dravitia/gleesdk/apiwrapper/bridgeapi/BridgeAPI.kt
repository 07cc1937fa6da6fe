package com.dravitia.gleesdk.apiwrapper.bridgeapi

import android.content.Context
import android.content.pm.PackageManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeCallback

/**
 * Kotlin-side access to the bridge and to the manifest settings.
 */
object BridgeAPI {
    private var context: Context? = null

    /**
     * The context the one-argument getMetaValue reads the manifest through. Set from
     * Application.onCreate.
     */
    fun setContext(context: Context) {
        this.context = context
    }

    fun getMetaValue(key: String): String? {
        return getMetaValue(key, context!!)
    }

    /**
     * The manifest <meta-data> value as text, or null when the key is absent.
     */
    fun getMetaValue(key: String, context: Context): String? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Values such as "8.0" or "false" are stored as numbers or booleans, so each is read as text.
        @Suppress("DEPRECATION")
        return info.metaData?.get(key)?.toString()
    }

    /**
     * Registers an action that gets the script's data as a JSON object (empty when blank) and
     * answers with the JSON the action passes to its reply function.
     */
    fun registerAction(name: String, action: (JSONObject, (JSONObject) -> Unit) -> Unit) {
        GleeBridge.registerAction(name) { data, callback ->
            val json = if (data.isNullOrBlank()) JSONObject() else JSON.parseObject(data)
            action(json) { result -> doCallback(callback, result.toJSONString()) }
        }
    }

    fun emit(event: String, data: String) {
        GleeBridge.emit(event, data)
    }

    fun doCallback(callback: GleeBridgeCallback, data: String) {
        callback.callback(data)
    }
}
