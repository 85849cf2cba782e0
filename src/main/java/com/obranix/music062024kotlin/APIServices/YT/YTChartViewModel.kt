/*
 * Fetches a chart listing of playlists with a JSON POST request, follows a fixed path of nested
 * keys down to a grid of items, turns each playlist entry into a Playlist and publishes the list
 * through LiveData. The public fetch starts a coroutine in viewModelScope. Network calls run in
 * makePostRequest on the IO dispatcher, while parsing and LiveData writes happen back on the main
 * thread. When the last item of a page carries a continuation token, getContinue posts it, appends
 * the parsed page to the current list and recurses until a page ends without a token. The
 * endpoint, request body and user agent come from the MainViewModel passed to the constructor.
 */
package com.obranix.music062024kotlin.APIServices.YT

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ModelData.Status
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel

import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class YTChartViewModel(private val manViewModel: MainViewModel) : ViewModel() {

    /**
     * Starts as an empty list in init so the append in getContinue has a non-null list to add to;
     * with a null value that append would also yield null.
     */
    private val _playlists = MutableLiveData<List<Playlist>?>()
    val playlists: LiveData<List<Playlist>?> get() = _playlists

    init {
        _playlists.value = emptyList<Playlist>()
    }

    /**
     * Each call replaces the whole list with the first page, then appends continuation pages, so
     * calls that overlap each write to the same LiveData.
     */
    fun getYouTubeMusicGlobalChartsChannel() {
        viewModelScope.launch {
            // A failed request only logs the stack trace and returns from the coroutine, leaving
            // the current list unchanged.
            val jsonResponse: String = try {
                makePostRequest(URL(manViewModel.YT_CHART.API_CHARTS), manViewModel.YT_CHART.POST_CHARTS.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                return@launch
            }

            try {
                val json = JSONObject(jsonResponse)
                val contents = json.getJSONObject("contents")
                val twoColumnBrowseResultsRenderer = contents.getJSONObject("twoColumnBrowseResultsRenderer")
                val tabs = twoColumnBrowseResultsRenderer.getJSONArray("tabs")
                // Takes the second tab; a response with fewer tabs or a different shape throws
                // JSONException, which the catch below logs.
                val tabRenderer = tabs.getJSONObject(1).getJSONObject("tabRenderer")
                val content = tabRenderer.getJSONObject("content")
                val sectionListRenderer = content.getJSONObject("sectionListRenderer")
                val contentsArray = sectionListRenderer.getJSONArray("contents")
                val itemSectionRenderer = contentsArray.getJSONObject(0).getJSONObject("itemSectionRenderer")
                val itemSectionContents = itemSectionRenderer.getJSONArray("contents")
                val gridRenderer = itemSectionContents.getJSONObject(0).getJSONObject("gridRenderer")
                val itemsArray = gridRenderer.getJSONArray("items")

                // The first page is set before any continuation is fetched, so observers see it
                // before later pages arrive.
                _playlists.value = parseYouTubeMusicGlobalChartsChannel(itemsArray)

                // For an empty items array this asks for index -1, and optJSONObject returns null,
                // so no continuation lookup happens.
                val lastItem = itemsArray.optJSONObject(itemsArray.length() - 1)
                lastItem?.optJSONObject("continuationItemRenderer")?.let {
                    val token = it.getJSONObject("continuationEndpoint")
                        .getJSONObject("continuationCommand").getString("token")
                    if (token.isNotEmpty()) {
                        // Runs inside this try, so a failure on any later page is logged here and
                        // stops paging, while pages already appended stay in the list.
                        getContinue(token)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Items without a gridPlaylistRenderer, such as a trailing continuation item, are skipped, and
     * missing fields fall back to empty strings. For example, three items whose third is a
     * continuation entry yield at most two playlists.
     */
    private fun parseYouTubeMusicGlobalChartsChannel(itemsArray: JSONArray): List<Playlist> {
        val playlists = mutableListOf<Playlist>()
        for (i in 0 until itemsArray.length()) {
            itemsArray.optJSONObject(i)?.optJSONObject("gridPlaylistRenderer")?.let { playlistObj ->
                val id = playlistObj.optString("playlistId", "")
                val thumb = playlistObj.optJSONObject("thumbnail")?.optJSONArray("thumbnails")?.optJSONObject(0)?.optString("url", "") ?: ""
                val title = playlistObj.optJSONObject("title")?.optJSONArray("runs")?.optJSONObject(0)?.optString("text", "") ?: ""
                val publishedTime = playlistObj.optJSONObject("publishedTimeText")?.optString("simpleText", "") ?: ""
                val duration = playlistObj.optJSONObject("videoCountShortText")?.optString("simpleText", "") ?: ""
                val playlist = Playlist(id, title, thumb, "YouTube Music Global Charts", publishedTime, duration, Date(), false, 0, mutableListOf<MV>(), Status.ONLINE.toString())
                // Entries whose playlistId is missing or empty are dropped.
                if (playlist.id.isNotEmpty()){
                    playlists.add(playlist)
                }
            }
        }
        return playlists
    }

    /**
     * The body is written in full and the writer closed before the response is read. A non-success
     * HTTP status makes inputStream throw, and that exception reaches the caller.
     */
    private suspend fun makePostRequest(url: URL, postDataString: String): String {
        return withContext(Dispatchers.IO) {
            val urlConnection: HttpURLConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "POST"
            urlConnection.setRequestProperty("Content-Type", "application/json")
            urlConnection.setRequestProperty("User-Agent", manViewModel.url.USER_AGENT)
            urlConnection.doOutput = true

            urlConnection.outputStream.bufferedWriter().use { it.write(postDataString) }

            urlConnection.inputStream.bufferedReader().use { it.readText() }
        }
    }

    // Loads the next page of playlists and keeps following continuation tokens until none remain
    private suspend fun getContinue(continuationToken: String) {
        // Uses the same endpoint as the first page but builds its own minimal client context
        // instead of reusing the configured POST body.
        val url = URL(manViewModel.YT_CHART.API_CHARTS)
        val postData = JSONObject().apply {
            put("context", JSONObject().apply {
                put("client", JSONObject().apply {
                    put("clientName", "WEB")
                    put("clientVersion", "2.20240304.00.00")
                })
            })
            put("continuation", continuationToken)
        }

        val response = makePostRequest(url, postData.toString())

        val json = JSONObject(response)
        val onResponseReceivedActions = json.getJSONArray("onResponseReceivedActions")
        val appendContinuationItemsAction = onResponseReceivedActions.getJSONObject(0).getJSONObject("appendContinuationItemsAction")
        val continuationItems = appendContinuationItemsAction.getJSONArray("continuationItems")

        val playlists = parseYouTubeMusicGlobalChartsChannel(continuationItems)
        withContext(Dispatchers.Main) {
            // Replaces the value with a new combined list, so observers receive a fresh value for
            // each page.
            _playlists.value = _playlists.value?.plus(playlists)
        }

        // An empty continuationItems array makes getJSONObject(-1) throw, which ends the chain
        // through the caller's catch.
        continuationItems.getJSONObject(continuationItems.length() - 1).optJSONObject("continuationItemRenderer")?.let {
            val token = it.getJSONObject("continuationEndpoint")
                .getJSONObject("continuationCommand").getString("token")

            if (token.isNotEmpty()) {
                getContinue(token)
            }
        }
    }
}
