/*
 * Converts raw search result items in contents into MV values each time MVs is read, taking only
 * items that hold a videoRenderer, so other result kinds fall out. Every field is read through opt
 * calls with an empty-string fallback, so partial renderers never throw, and items with an empty
 * title are dropped.
 */
package com.obranix.music062024kotlin.APIServices.YT

import com.obranix.music062024kotlin.APIServices.Model.StatusMV
import com.obranix.music062024kotlin.ModelData.MV
import java.util.Date
import org.json.JSONObject

data class MV_SEARCH (
    var contents: List<JSONObject> = listOf(),
    var error:String = ""
    ) {
        /**
         * Rebuilt on every read, each MV stamped with a fresh Date.
         */
        val MVs: List<MV> get() {
            val tempListMV = mutableListOf<MV>()
            contents.forEach {
                if(it.optJSONObject("videoRenderer") == null){return@forEach}
                val videoId = it.optJSONObject("videoRenderer")?.optString("videoId", "")?:""
                val thumbnail = it.optJSONObject("videoRenderer")?.optJSONObject("thumbnail")?.optJSONArray("thumbnails")?.optJSONObject(0)?.optString("url", "")?:""
                val name = it.optJSONObject("videoRenderer")?.optJSONObject("title")?.optJSONArray("runs")?.optJSONObject(0)?.optString("text", "")?:""
                val owner = it.optJSONObject("videoRenderer")?.optJSONObject("ownerText")?.optJSONArray("runs")?.optJSONObject(0)?.optString("text", "")?:""
                val duration = it.optJSONObject("videoRenderer")?.optJSONObject("lengthText")?.optString("simpleText", "")?:""
                // The view count text is passed as MV's duration argument below, while the time
                // length goes to length.
                val playCount = it.optJSONObject("videoRenderer")?.optJSONObject("viewCountText")?.optString("simpleText", "")?:""
                if(name.isNotEmpty()){tempListMV.add(MV.CREATOR.create(videoId=videoId,thumbnail= thumbnail,name=name,singers = owner,length=duration,duration = playCount, date = Date(), status = StatusMV.ONLINE.string))}
            }
            return tempListMV
        }
}
