/*
 * Builds a JSON description of a loaded feed ad, looked up by the integer adObjectId in the
 * request, and passes it to the callback exactly once. The result always holds a datas object
 * (with icon and imageList) and a style object, even when no ad is found, so the caller gets empty
 * fields rather than an error. When an ad is found, its valid icon, valid images and text fields
 * are filled in, and style gets the unit's realWidth and realHeight.
 */
package com.dravitia.gleesdk.apiwrapper.ttad

import android.util.Log
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bytedance.sdk.openadsdk.TTImage

/*
* 在JS中使用时，需要传入广告ID获取完整的广告数据
* */
internal object GetFeedAdDatasAction:Function2<JSONObject,(JSONObject)->Unit,Unit> {

    override fun invoke(data: JSONObject, callback: (JSONObject) -> Unit) {
        Log.d("ironsrc", "ironsrc:IronSource.getFeedAdDatas")
        // fastjson's getIntValue reads a missing key as 0.
        val objectId = data.getIntValue("adObjectId")

        val result = JSONObject()
        // Each container is attached to result before it is filled, so later writes into datas,
        // icon and imageList appear in result without being put in again.
        val datas = JSONObject().also {
            result["datas"] = it
        }
        JSONObject().also {
            result["style"] = it
        }
        val icon = JSONObject().also {
            datas["icon"] = it
        }
        val imageList = JSONArray().also {
            datas["imageList"] = it
        }

        val ttAdFeed: TTAdFeedAdvertUnit? = TTAdFeedAdvert.findFeedAd(FeedAdvertParams(objectId))
        if (ttAdFeed != null) {
            // A unit with no ad still sends the empty skeleton; return callback(result) ends the
            // method after that single call.
            val curAd = ttAdFeed.feedAdvert ?: return callback(result)
            // icon
            if (curAd.icon != null && curAd.icon.isValid) {
                icon["imageUrl"] = curAd.icon.imageUrl
                icon["width"] = curAd.icon.width
                icon["height"] = curAd.icon.height
            }
            // imageList
            val pImageList: MutableList<TTImage> = curAd.imageList
            for (ttImage in pImageList) {
                // Invalid images are skipped, so imageList may be shorter than the ad's own list,
                // or empty.
                if (!ttImage.isValid) {
                    continue
                }
                val image = JSONObject()
                image["imageUrl"] = ttImage.imageUrl
                image["width"] = ttImage.width
                image["height"] = ttImage.height
                imageList.add(image)
            }
            // title, description, source
            datas["title"] = curAd.title
            datas["description"] = curAd.description
            datas["source"] = curAd.source
            datas["buttonText"] = curAd.buttonText

            // style
            result["style"] = JSONObject().also {
                it["realWidth"] = ttAdFeed.realWidth
                it["realHeight"] = ttAdFeed.realHeight
            }
        }
        callback(result)
    }

}
