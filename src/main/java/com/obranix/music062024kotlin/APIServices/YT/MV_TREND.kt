/*
 * Converts raw trending items in contents into MV values each time MVs is read, using only
 * throwing get lookups. No item is skipped for lacking a videoRenderer: such an item, or one
 * missing any of its six fields, aborts the whole read with JSONException. Items whose title is
 * empty are dropped.
 */
package com.obranix.music062024kotlin.APIServices.YT

import com.obranix.music062024kotlin.APIServices.Model.StatusMV
import com.obranix.music062024kotlin.ModelData.MV
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

data class MV_TREND (
        var contents: List<JSONObject> = listOf(),
        var error:String = ""
    ) {
        /**
         * The annotation puts JSONException in the getter's Java signature, so Java callers must
         * handle it.
         */
        @get:Throws(JSONException::class)
        val MVs: List<MV> get() {
            val tempListMV = mutableListOf<MV>()
            contents.forEach {
                val videoId:String = it.getJSONObject("videoRenderer").getString("videoId")
                val thumbnail:String = it.getJSONObject("videoRenderer").getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(0).getString("url")
                val name:String = it.getJSONObject("videoRenderer").getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text")
                val owner:String = it.getJSONObject("videoRenderer").getJSONObject("ownerText").getJSONArray("runs").getJSONObject(0).getString("text")
                // The view count is handed to MV's duration argument below, as in MV_SEARCH.
                val viewCount = it.getJSONObject("videoRenderer").getJSONObject("viewCountText").getString("simpleText")
                // lengthText is an object; its text is simpleText, as in MV_SEARCH.
                val duration = it.getJSONObject("videoRenderer").getJSONObject("lengthText").getString("simpleText")
                if(name.isNotEmpty()){tempListMV.add(MV.CREATOR.create(videoId=videoId,thumbnail= thumbnail,name=name,singers = owner,length=duration,duration = viewCount, date = Date(), status = StatusMV.ONLINE.string))}
            }
            return tempListMV
        }
}
