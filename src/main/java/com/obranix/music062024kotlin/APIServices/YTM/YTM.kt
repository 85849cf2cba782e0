/*
 * Fetches YouTube Music JSON through post and converts it to app models: getHome and getRelated
 * each send a copy of a request template from mainViewModel.YTM, then descend the nested renderers
 * with opt calls, which return null instead of throwing when a key is missing. parseShelves, runs,
 * column and thumbnail extract titles, bylines, durations and image URLs, and fall back to empty
 * strings. toPlaylist turns a parsed YTM_Playlist into the stored Playlist.
 */
package com.obranix.music062024kotlin.APIServices.YTM

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ModelData.Status
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * The creation date is the time of conversion and the status is ONLINE; each contentsMV entry
 * keeps only its id, thumbnail and title.
 */
fun YTM_Playlist.toPlaylist() : Playlist {
    return Playlist(
        id = this.id.toString(),
        title = header.title,
        thumbnail = this.thumbnail,
        dateCreated = Date(),
        listVideos = this.contentsMV.map {
            MV(
                videoID = it.id,
                thumbnail = it.thumbnail,
                title = it.title,
            )
        }.toMutableList(),
        status = Status.ONLINE.toString(),
    )
}

/**
 * YouTube Music: the home shelves and a song's related queue, from the endpoints and request
 * bodies of the manifest (YTM.API_HOME with POST_HOME and POST_HOME_CONTINUE, YTM.API_NEXT with
 * POST_NEXT). Failures are logged: the home keeps what it loaded, related songs come back empty.
 */
class YTM(context: Context, private val mainViewModel: MainViewModel) {
    /**
     * Starts as an empty list so observers have a value before getHome runs; only this class
     * writes it.
     */
    private val _ytmObject = MutableLiveData<List<YTM_Object>>(listOf())
    val ytmObject: LiveData<List<YTM_Object>> get() = _ytmObject

    /** Loads the home shelves page by page, following each continuation; call it on the main thread. */
    suspend fun getHome() {
        val shelves = mutableListOf<YTM_Object>()
        var body = mainViewModel.YTM.POST_HOME.deepCopy()
        try {
            while (true) {
                val json = post(mainViewModel.YTM.API_HOME, body)
                // The first response holds its shelves under contents…sectionListRenderer, and
                // later pages under continuationContents.sectionListContinuation; if neither path
                // exists, the thrown error ends the loop through the catch below.
                val sectionList = json.optJSONObject("continuationContents")?.optJSONObject("sectionListContinuation")
                    ?: json.optJSONObject("contents")?.optJSONObject("singleColumnBrowseResultsRenderer")
                        ?.optJSONArray("tabs")?.optJSONObject(0)?.optJSONObject("tabRenderer")
                        ?.optJSONObject("content")?.optJSONObject("sectionListRenderer") ?: throw ErrorYTM.YTM_ARRAYOBJECT_NULL
                shelves += parseShelves(sectionList.optJSONArray("contents") ?: JSONArray())
                // Published after every page: with three shelves on the first page and two on the
                // next, observers see a list of 3 and then a list of 5.
                _ytmObject.value = shelves.toList()
                val token = sectionList.optJSONArray("continuations")?.optJSONObject(0)
                    ?.optJSONObject("nextContinuationData")?.optString("continuation").orEmpty()
                if (token.isEmpty()) break
                // deepCopy keeps the continuation token out of the shared POST_HOME_CONTINUE
                // template, so each page's body carries only its own token.
                body = mainViewModel.YTM.POST_HOME_CONTINUE.deepCopy().apply { addProperty("continuation", token) }
            }
        } catch (e: Exception) {
            Timber.tag("YTM").d("Home: %s", e.message)
        }
    }

    /** The queue YouTube Music plays after videoId (within playlistID when given). */
    suspend fun getRelated(videoId: String, playlistID: String): List<YTM_MV> {
        val body = mainViewModel.YTM.POST_NEXT.deepCopy().apply {
            addProperty("videoId", videoId)
            addProperty("playlistId", playlistID)
        }
        return try {
            val items = post(mainViewModel.YTM.API_NEXT, body).optJSONObject("contents")
                ?.optJSONObject("singleColumnMusicWatchNextResultsRenderer")?.optJSONObject("tabbedRenderer")
                ?.optJSONObject("watchNextTabbedResultsRenderer")?.optJSONArray("tabs")?.optJSONObject(0)
                ?.optJSONObject("tabRenderer")?.optJSONObject("content")?.optJSONObject("musicQueueRenderer")
                ?.optJSONObject("content")?.optJSONObject("playlistPanelRenderer")?.optJSONArray("contents")
                ?: throw ErrorYTM.YTM_ARRAYOBJECT_NULL
            (0 until items.length()).mapNotNull { items.optJSONObject(it)?.optJSONObject("playlistPanelVideoRenderer") }.map {
                YTM_MV(id = it.optString("videoId"), title = runs(it, "title"), owner = runs(it, "longBylineText"),
                    duration = runs(it, "lengthText"), thumbnail = thumbnail(it), playlistID = playlistID)
            }
        } catch (e: Exception) {
            Timber.tag("YTM").d("Related: %s", e.message)
            listOf()
        }
    }

    /**
     * Only carousel shelves become YTM_Object entries, and other section types are dropped. List
     * rows and watch tiles fill songs, browse tiles fill playlists, and a shelf without a basic
     * header gets an empty title.
     */
    private fun parseShelves(contents: JSONArray): List<YTM_Object> =
        (0 until contents.length()).mapNotNull { contents.optJSONObject(it)?.optJSONObject("musicCarouselShelfRenderer") }.map { shelf ->
            val songs = mutableListOf<YTM_MV>()
            val playlists = mutableListOf<YTM_Playlist>()
            val items = shelf.optJSONArray("contents") ?: JSONArray()
            for (i in 0 until items.length()) {
                val item = items.optJSONObject(i) ?: continue
                // A song row of a list shelf
                item.optJSONObject("musicResponsiveListItemRenderer")?.let {
                    // Title and owner are the first two flex columns and duration is the first
                    // fixed column; a row without playlistItemData gets an empty id.
                    songs += YTM_MV(id = it.optJSONObject("playlistItemData")?.optString("videoId").orEmpty(),
                        title = column(it, "flexColumns", 0), owner = column(it, "flexColumns", 1),
                        duration = column(it, "fixedColumns", 0), thumbnail = thumbnail(it))
                }
                // A tile: a video when it opens the watch page, else a playlist or album to browse
                val tile = item.optJSONObject("musicTwoRowItemRenderer") ?: continue
                val navigation = tile.optJSONObject("navigationEndpoint")
                val watch = navigation?.optJSONObject("watchEndpoint")
                if (watch != null) {
                    songs += YTM_MV(id = watch.optString("videoId"), title = runs(tile, "title"), owner = runs(tile, "subtitle"),
                        thumbnail = thumbnail(tile), playlistID = watch.optString("playlistId"))
                } else {
                    val browse = navigation?.optJSONObject("browseEndpoint")
                    // Browse tiles keep the watchPlaylistEndpoint's playlistId alongside browseId
                    // and params; each of these is an empty string when its endpoint or key is
                    // missing.
                    playlists += YTM_Playlist(header = YTM_Header(title = runs(tile, "title"),
                        playlistID = navigation?.optJSONObject("watchPlaylistEndpoint")?.optString("playlistId").orEmpty(),
                        browserID = browse?.optString("browseId").orEmpty(), params = browse?.optString("params").orEmpty()),
                        subtitle = runs(tile, "subtitle"), thumbnail = thumbnail(tile))
                }
            }
            val title = runs(shelf.optJSONObject("header")?.optJSONObject("musicCarouselShelfBasicHeaderRenderer"), "title")
            YTM_Object(YTM_Header(title = title), songs, playlists)
        }

    /**
     * Concatenates the text of every run in order, so runs of "Song", " • " and "Artist" give
     * "Song • Artist"; a null object or a missing runs array gives an empty string.
     */
    private fun runs(obj: JSONObject?, key: String): String {
        val runs = obj?.optJSONObject(key)?.optJSONArray("runs") ?: return ""
        return (0 until runs.length()).joinToString("") { runs.optJSONObject(it)?.optString("text").orEmpty() }
    }

    /**
     * Reads the runs text of columns[index] from whichever of the flex or fixed renderers it
     * holds; a missing array or index gives an empty string.
     */
    private fun column(item: JSONObject, columns: String, index: Int): String {
        val column = item.optJSONArray(columns)?.optJSONObject(index) ?: return ""
        return runs(column.optJSONObject("musicResponsiveListItemFlexColumnRenderer")
            ?: column.optJSONObject("musicResponsiveListItemFixedColumnRenderer"), "text")
    }

    // The first thumbnail, whether it sits in the item or in its music thumbnail renderer
    private fun thumbnail(item: JSONObject): String {
        val holder = item.optJSONObject("thumbnailRenderer") ?: item.optJSONObject("thumbnail")
        // Only the entry at index 0 is used; a missing array or url gives an empty string.
        val thumbnails = (holder?.optJSONObject("musicThumbnailRenderer")?.optJSONObject("thumbnail") ?: holder)?.optJSONArray("thumbnails")
        return thumbnails?.optJSONObject(0)?.optString("url").orEmpty()
    }

    /**
     * Runs the blocking OkHttp call on the IO dispatcher. A malformed URL throws YTM_LINK_INVALID,
     * a non-2xx status throws YTM_POST_ERROR, and a body that is absent or not a JSON object makes
     * JSONObject throw; the callers catch all of these.
     */
    private suspend fun post(api: String, body: JsonObject): JSONObject = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(api.toHttpUrlOrNull() ?: throw ErrorYTM.YTM_LINK_INVALID)
            .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .addHeader("User-Agent", mainViewModel.url.USER_AGENT)
            .build()
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw ErrorYTM.YTM_POST_ERROR
            JSONObject(response.body?.string().orEmpty())
        }
    }
}
