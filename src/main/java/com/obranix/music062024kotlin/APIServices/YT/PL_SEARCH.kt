/*
 * Turns the raw search result items in contents into Playlist models, with any video previews each
 * one carries attached as MV entries. Playlists are rebuilt from the JSON every time the playlists
 * property is read. A missing key at any level yields an empty string rather than an exception.
 * Entries that are not playlist renderers, playlists without a title and videos without a title
 * are all dropped.
 */
package com.obranix.music062024kotlin.APIServices.YT

import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.Playlist
import org.json.JSONObject

data class PL_SEARCH(
    var contents:List<JSONObject> = listOf(),
    var error:String = ""
){
    /**
     * Computed getter: nothing is cached, so each read walks contents again and returns a new
     * list.
     */
    val playlists: List<Playlist> get() {
        val list: MutableList<Playlist> = mutableListOf()

        contents.forEach {
            // Items without a playlistRenderer object, such as other kinds of search result, are
            // skipped here.
            val renderer = it.optJSONObject("playlistRenderer") ?: return@forEach
            val name = renderer.optJSONObject("title")?.optString("simpleText","") ?: ""
            val playlist = Playlist(
                id = renderer.optString("playlistId",""),
                thumbnail =renderer.optJSONArray("thumbnails")
                    ?.optJSONObject(0)?.optJSONArray("thumbnails")
                    ?.optJSONObject(0)?.optString("url","")?:"",
                title = name,
                ownerText = renderer.optJSONObject("longBylineText")
                        ?.optJSONArray("runs")
                        ?.optJSONObject(0)
                        ?.optString("text","")?:"",
                lengthText = renderer.optString("videoCount",""),
                listVideos = mutableListOf<MV>().apply {
                    // Preview videos are optional; with no videos array the playlist keeps an
                    // empty listVideos.
                    val videos = renderer.optJSONArray("videos")
                    if(videos!=null){
                        for(i in 0..<videos.length()){
                            val v = videos.optJSONObject(i)
                            val song = MV().apply {
                                title = v?.optJSONObject("childVideoRenderer")
                                    ?.optJSONObject("title")
                                    ?.optString("simpleText","") ?: ""
                                videoID = v?.optJSONObject("childVideoRenderer")
                                    ?.optString("videoId","") ?: ""
                                lengthText = v?.optJSONObject("childVideoRenderer")
                                    ?.optJSONObject("lengthText")
                                    ?.optString("simpleText","") ?: ""
                            }
                            // A null array entry or one without childVideoRenderer leaves the
                            // title empty, so it is dropped here.
                            if(song.title.isNotEmpty()){
                                this.add(song)
                            }
                        }
                    }
                }
            )
            // Playlists without a title are skipped
            if(name.isNotEmpty()){
                list.add(playlist)
            }
        }
        return list
    }
}
