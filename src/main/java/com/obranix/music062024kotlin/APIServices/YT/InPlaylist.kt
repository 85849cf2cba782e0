/*
 * Converts the raw playlist items in contents into MV values each time MVs is read, taking the
 * same fields as IN_PLAYLIST_YT but through the lenient opt calls. A renderer with missing parts
 * therefore yields empty strings instead of throwing, and items without a playlistVideoRenderer or
 * with an empty title are dropped.
 */
package com.obranix.music062024kotlin.APIServices.YT

import com.obranix.music062024kotlin.APIServices.Model.StatusMV
import com.obranix.music062024kotlin.ModelData.MV
import java.util.Date
import org.json.JSONObject

data class InPlaylist (
    var contents: List<JSONObject> = listOf(),
    var error:String = ""
) {
        val MVs: List<MV> get() {
            val tempListMV = mutableListOf<MV>()
            contents.forEach {
                if(it.optJSONObject("playlistVideoRenderer") == null){return@forEach}
                // A missing key anywhere in the chain ends as an empty string through the Elvis
                // fallback.
                val videoId = it.optJSONObject("playlistVideoRenderer")?.optString("videoId", "")?:""
                val thumbnail = it.optJSONObject("playlistVideoRenderer")?.optJSONObject("thumbnail")?.optJSONArray("thumbnails")?.optJSONObject(0)?.optString("url", "")?:""
                val name = it.optJSONObject("playlistVideoRenderer")?.optJSONObject("title")?.optJSONArray("runs")?.optJSONObject(0)?.optString("text", "")?:""
                val owner = it.optJSONObject("playlistVideoRenderer")?.optJSONObject("shortBylineText")?.optJSONArray("runs")?.optJSONObject(0)?.optString("text", "")?:""
                val duration = it.optJSONObject("playlistVideoRenderer")?.optJSONObject("lengthText")?.optString("simpleText", "")?:""
                if(name.isNotEmpty()){tempListMV.add(MV.CREATOR.create(videoId=videoId,thumbnail= thumbnail,name=name,singers = owner,length=duration, date = Date(), status = StatusMV.ONLINE.string))}
            }
            return tempListMV
        }
}
