/*
 * Converts the raw playlist items in contents into MV values each time MVs is read, skipping items
 * without a playlistVideoRenderer. Lookups use the throwing get calls, so a renderer missing its
 * id, thumbnail, title or byline aborts the whole read with JSONException; only the length is
 * optional.
 */
package com.obranix.music062024kotlin.APIServices.YT

import com.obranix.music062024kotlin.APIServices.Model.StatusMV
import com.obranix.music062024kotlin.ModelData.MV
import java.util.Date
import org.json.JSONObject

data class IN_PLAYLIST_YT (
    var contents: List<JSONObject> = listOf(),
    var error:String = ""
    ) {
        /**
         * Rebuilt on every access, each MV stamped with the current Date.
         */
        val MVs: List<MV> get() {
            val tempListMV = mutableListOf<MV>()
            contents.forEach {
                if(it.optJSONObject("playlistVideoRenderer") == null){return@forEach}
                val videoId = it.getJSONObject("playlistVideoRenderer").getString("videoId")
                val thumbnail = it.getJSONObject("playlistVideoRenderer").getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(0).getString("url")
                val name = it.getJSONObject("playlistVideoRenderer").getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text")
                val owner = it.getJSONObject("playlistVideoRenderer").getJSONObject("shortBylineText").getJSONArray("runs").getJSONObject(0).getString("text")
                // A missing lengthText gives an empty length instead of an error.
                val duration = it.getJSONObject("playlistVideoRenderer").optJSONObject("lengthText")?.optString("simpleText")?:""
                if(name.isNotEmpty()){tempListMV.add(MV.CREATOR.create(videoId=videoId,thumbnail= thumbnail,name=name,singers = owner,length=duration, date = Date(), status = StatusMV.ONLINE.string))}
            }
            return tempListMV
        }
}
