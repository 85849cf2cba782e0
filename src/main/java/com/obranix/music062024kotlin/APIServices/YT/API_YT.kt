/*
 * Fetches pages and browse endpoints from the host in Hosts.YOUTUBE (getAlbums uses the view
 * model's endpoint instead) and turns the JSON into lists of raw JSONObject items wrapped in
 * result holders. The home, video search and playlist search calls download HTML and cut out the
 * JSON assigned to ytInitialData, up to the closing script tag. The browse calls POST a JSON body
 * with a client context and read the renderer tree from the reply. The playlist calls read the
 * last item for a continuation token; when one is present they call
 * getListInPlaylistWithContinuation and append that page. Network work runs on Dispatchers.IO.
 * Most failures become an error field on the result, while getAlbums throws ErrorYTM values and
 * GET_HOME_YT only logs them.
 */
package com.obranix.music062024kotlin.APIServices.YT

import com.obranix.music062024kotlin.APIServices.Hosts
import com.obranix.music062024kotlin.APIServices.YTM.ErrorYTM
import com.obranix.music062024kotlin.APIServices.YTM.YTM_Albums
import com.obranix.music062024kotlin.APIServices.YTM.YTM_Artist
import com.obranix.music062024kotlin.APIServices.YTM.YTM_MV
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * Holds no state of its own; each call builds its own connection or OkHttp client.
 */
object API_YT {
    /**
     * Launches the fetch in GlobalScope on IO and returns at once. completion runs on that IO
     * thread, and only when the status is 200 and parsing succeeds, so callers that touch UI must
     * switch threads themselves.
     */
    fun GET_HOME_YT(completion: (HOME_YT) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val url = URL("${Hosts.YOUTUBE}/")
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.setRequestProperty("User-Agent", "Mozilla/5.0")
                val responseCode = connection.responseCode
                // Any other status is only logged, and completion is not called.
                if (responseCode == HttpURLConnection.HTTP_OK) { // connection ok
                    val inputStream = connection.inputStream
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    val response = StringBuilder()
                    var inputLine: String?
                    while (reader.readLine().also { inputLine = it } != null) {
                        response.append(inputLine)
                    }
                    reader.close()
                    val htmlContent = response.toString()
                    // extract data
                    val startPattern = "var ytInitialData = "
                    val endPattern = ";</script>"

                    // substringAfter and substringBefore return the whole string when the marker
                    // is missing. A page without ytInitialData therefore passes the full HTML to
                    // JSONObject, which throws, and the catch below handles it.
                    val jsonString = htmlContent.substringAfter(startPattern).substringBefore(endPattern)
                    val jsonObject = JSONObject(jsonString)
                    // getJSONObject and getJSONArray throw when a key is missing, so any change in
                    // the home layout aborts the whole call instead of returning partial data.
                    val twoColumnBrowseResultsRenderer = jsonObject.getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer")
                    val tabs = twoColumnBrowseResultsRenderer.getJSONArray("tabs")
                    val tab0 = tabs.getJSONObject(0) // first tab (home)
                    val tabRenderer = tab0.getJSONObject("tabRenderer")
                    val richGridRenderer = tabRenderer.getJSONObject("content").getJSONObject("richGridRenderer")
                    val contents = richGridRenderer.getJSONArray("contents")
                    // The chip bar header is optional; when any step is absent, headerContent
                    // falls back to an empty array.
                    val header = richGridRenderer.optJSONObject("header")
                    val feedFilterChipBarRenderer = header?.optJSONObject("feedFilterChipBarRenderer")
                    val headerContent = feedFilterChipBarRenderer?.optJSONArray("contents") ?: JSONArray()
                    // get last object
                    val continuationItemRenderer = contents.optJSONObject(contents.length() - 1) // last object
                    // optString returns "" when "token" is missing, so continuationToken is never
                    // null.
                    val continuationToken = continuationItemRenderer?.optJSONObject("continuationItemRenderer")
                        ?.optJSONObject("continuationEndpoint")
                        ?.optJSONObject("continuationCommand")
                        ?.optString("token") ?: ""

                    // contents is passed whole, so it still includes the trailing continuation
                    // entry.
                    val homeData = HOME_YT(contents, headerContent, continuationToken, "")
                    completion(homeData)
                } else {
                    Timber.tag("API").d("HTTP error: %s", responseCode)
                }
            } catch (e: Exception) {
                Timber.tag("API").d("Exception: %s", e.message)
            }
        }
    }

    /**
     * Runs on IO and suspends until the OkHttp callback resumes it, either with the search result
     * items or with an MV_SEARCH that carries only an error message.
     */
    suspend fun SEARCH_VIDEO(query: String): MV_SEARCH = withContext(Dispatchers.IO) {
        val encodedSearch = URLEncoder.encode(query, "UTF-8")
        // The query is URL-encoded so spaces and symbols stay inside the one search_query
        // parameter; the fixed sp value is kept exactly as given.
        val searchVideoURL = "${Hosts.YOUTUBE}/results?app=desktop&search_query=$encodedSearch&sp=EgIQAQ%253D%253D"

        // Bridges the callback-based enqueue into a suspend call. Each resume is guarded by
        // isActive, so a caller that has been cancelled is not resumed.
        suspendCancellableCoroutine { continuation ->
            val requestUrl = Request.Builder()
                .url(searchVideoURL)
                .build()

            // A fresh client with caching disabled is built for each search.
            val client = OkHttpClient.Builder().cache(null).build()
            Timber.tag("SearchURL").d(searchVideoURL)

            client.newCall(requestUrl).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (continuation.isActive) {
                        // Every transport failure is reported with this same fixed message,
                        // whatever the cause.
                        continuation.resume(MV_SEARCH(error = "MV_SEARCH: URL INPUT WRONG!"))
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // jsonStringsearch is null only when the body is null. If the marker is
                    // missing, the whole HTML is kept, and JSONObject rejects it in the catch
                    // below.
                    val htmlString = response.body?.string()
                    val jsonStringsearch = htmlString?.substringAfter("var ytInitialData = ")
                        ?.substringBefore(";</script>")

                    if (jsonStringsearch != null) {
                        try {
                            val jsonObject = JSONObject(jsonStringsearch)
                            // Only the first section of the results list is read, and later
                            // sections are ignored. A missing key anywhere on this path throws.
                            val jsonArray = jsonObject
                                .getJSONObject("contents")
                                .getJSONObject("twoColumnSearchResultsRenderer")
                                .getJSONObject("primaryContents")
                                .getJSONObject("sectionListRenderer")
                                .getJSONArray("contents")
                                .getJSONObject(0)
                                .getJSONObject("itemSectionRenderer")
                                .getJSONArray("contents")

                            val objects = mutableListOf<JSONObject>()
                            for (i in 0 until jsonArray.length()) {
                                // getJSONObject throws if any entry is not an object, which turns
                                // the whole search into an error result.
                                objects.add(jsonArray.getJSONObject(i))
                            }

                            if (continuation.isActive) {
                                continuation.resume(MV_SEARCH(contents = objects))
                            }
                        } catch (e: Exception) {
                            if (continuation.isActive) {
                                continuation.resume(MV_SEARCH(error = "Error parsing data: ${e.localizedMessage}"))
                            }
                        }
                    } else {
                        if (continuation.isActive) {
                            continuation.resume(MV_SEARCH(error = "Error parsing data"))
                        }
                    }
                }
            })

            // Cancellation shuts down the dispatcher executor of this client, which was created
            // for this call alone.
            continuation.invokeOnCancellation {
                client.dispatcher.executorService.shutdown()
            }
        }
    }

    /**
     * Posts a browse request for the playlist and returns its items. When the first page carries a
     * continuation token, the items of the page it points to are appended.
     */
    suspend fun GET_LIST_IN_PLAYLIST(playlistID: String): IN_PLAYLIST_YT {
        return withContext(Dispatchers.IO) {
            val apiUrl = "${Hosts.YOUTUBE}/youtubei/v1/browse?key=YOUR_API_KEY"
            val url = URL(apiUrl)

            val postData = JSONObject().apply {
                // The playlist ID becomes a browse ID by prefixing "VL", so "abc" is sent as
                // "VLabc".
                val browseId = "VL$playlistID"
                this.put("context", JSONObject().apply {
                    this.put("client", JSONObject().apply {
                        this.put("clientName", "WEB")
                        this.put("clientVersion", "2.20240304.00.00")
                    })
                })
                this.put("browseId", browseId)
            }
            val jsonPostBody = postData.toString()

            val connection = url.openConnection() as HttpURLConnection
            connection.apply {
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json")
                // doOutput must be set before the body is written to outputStream below.
                doOutput = true
            }

            try {
                connection.outputStream.write(jsonPostBody.toByteArray())
                connection.outputStream.flush()
                // For HTTP error statuses, inputStream throws an IOException, and the catch turns
                // it into an error result.
                val responseText = connection.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(responseText)

                // Every step here is optional, unlike the strict chain in
                // GET_LIST_IN_PLAYLIST_BROWSERID, so an unexpected layout yields an empty list
                // with no error.
                val contentsArray = json.optJSONObject("contents")
                    ?.optJSONObject("twoColumnBrowseResultsRenderer")
                    ?.optJSONArray("tabs")
                    ?.optJSONObject(0)
                    ?.optJSONObject("tabRenderer")
                    ?.optJSONObject("content")
                    ?.optJSONObject("sectionListRenderer")
                    ?.optJSONArray("contents")
                    ?.optJSONObject(0)
                    ?.optJSONObject("itemSectionRenderer")
                    ?.optJSONArray("contents")
                    ?.optJSONObject(0)
                    ?.optJSONObject("playlistVideoListRenderer")
                    ?.optJSONArray("contents")

                val objectsList = mutableListOf<JSONObject>()
                if (contentsArray != null) {
                    for (i in 0 until contentsArray.length()) {
                        // Entries that are not objects are skipped without notice.
                        contentsArray.optJSONObject(i)?.let { objectsList.add(it) }
                    }
                }

                // token for the next page of the playlist
                val continuationToken = contentsArray?.optJSONObject(contentsArray.length() - 1)
                    ?.optJSONObject("continuationItemRenderer")
                    ?.optJSONObject("continuationEndpoint")
                    ?.optJSONObject("continuationCommand")
                    ?.optString("token", "")

                val inGetPlaylist = IN_PLAYLIST_YT(objectsList, "")

                // Only the page this token points to is fetched here; a token inside that page is
                // not followed by this method.
                if (!continuationToken.isNullOrEmpty()) {
                    val moreInPlayListData = getListInPlaylistWithContinuation(continuationToken)
                    // Only the contents are merged, so the error field of the continuation call is
                    // not copied into this result.
                    inGetPlaylist.contents += moreInPlayListData.contents
                }

                return@withContext inGetPlaylist
            } catch (e: Exception) {
                return@withContext IN_PLAYLIST_YT(error = e.localizedMessage ?: "Unknown error")
            } finally {
                // Disconnect runs on success and on failure alike, after the nested continuation
                // request has finished.
                connection.disconnect()
            }
        }
    }

    /**
     * Fetches one continuation page by posting the token in place of a browseId. The items come
     * back under onResponseReceivedActions rather than the tab tree used for the first page.
     */
    suspend fun getListInPlaylistWithContinuation(continuationToken: String): IN_PLAYLIST_YT {
        return withContext(Dispatchers.IO) {
            val apiUrl = "${Hosts.YOUTUBE}/youtubei/v1/browse?key=YOUR_API_KEY"
            val url = URL(apiUrl)

            val postData = JSONObject().apply {
                this.put("context", JSONObject().apply {
                    this.put("client", JSONObject().apply {
                        this.put("clientName", "WEB")
                        this.put("clientVersion", "2.20240304.00.00")
                    })
                })
                this.put("continuation", continuationToken)
            }
            val jsonPostBody = postData.toString()

            val connection = url.openConnection() as HttpURLConnection
            connection.apply {
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json")
                doOutput = true
            }

            try {
                connection.outputStream.write(jsonPostBody.toByteArray())
                connection.outputStream.flush()
                val responseText = connection.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(responseText)

                // This chain is strict, so a missing key throws and the whole page becomes an
                // error result.
                val continuationArray = json.getJSONArray("onResponseReceivedActions")
                    .getJSONObject(0)
                    .getJSONObject("appendContinuationItemsAction")
                    .getJSONArray("continuationItems")

                val objectsList = mutableListOf<JSONObject>()
                for (i in 0 until continuationArray.length()) {
                    objectsList.add(continuationArray.getJSONObject(i))
                }

                return@withContext IN_PLAYLIST_YT(objectsList, "")
            } catch (e: Exception) {
                return@withContext IN_PLAYLIST_YT(error = e.localizedMessage ?: "Unknown error")
            } finally {
                connection.disconnect()
            }
        }
    }

    /**
     * Works like GET_LIST_IN_PLAYLIST but uses the browse ID exactly as given, with no prefix
     * added, and sends it through OkHttp. When the layout differs it returns an error result
     * rather than an empty list.
     */
    suspend fun GET_LIST_IN_PLAYLIST_BROWSERID(browserID: String): IN_PLAYLIST_YT {
        val postData = JSONObject().apply {
            this.put("context", JSONObject().apply {
                this.put("client", JSONObject().apply {
                    this.put("clientName", "WEB")
                    this.put("clientVersion", "2.20240304.00.00")
                })
            })
            this.put("browseId", browserID)
        }
        val jsonPostBody = postData.toString()

        val requestUrl = Request.Builder()
            .url("${Hosts.YOUTUBE}/youtubei/v1/browse?key=YOUR_API_KEY")
            .post(jsonPostBody.toRequestBody("application/json".toMediaType()))
            .addHeader("Content-Type", "application/json")
            .build()

        // The request is built in the caller's context; only the network call and parsing move to
        // IO.
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()
                val response = client.newCall(requestUrl).execute()
                // A non-2xx status closes the response and puts the code into the error text, for
                // example "Request failed with status: 404".
                if (!response.isSuccessful) {
                    response.close()
                    return@withContext IN_PLAYLIST_YT(error = "Request failed with status: ${response.code}")
                }

                // A missing body returns an error result instead of parsing.
                val jsonString = response.body?.string() ?: return@withContext IN_PLAYLIST_YT(error = "Data is null")
                val jsonObject = JSONObject(jsonString)

                val contentsArray = jsonObject
                    .getJSONObject("contents")
                    .getJSONObject("twoColumnBrowseResultsRenderer")
                    .getJSONArray("tabs")
                    .getJSONObject(0)
                    .getJSONObject("tabRenderer")
                    .getJSONObject("content")
                    .getJSONObject("sectionListRenderer")
                    .getJSONArray("contents")
                    .getJSONObject(0)
                    .getJSONObject("itemSectionRenderer")
                    .getJSONArray("contents")
                    .getJSONObject(0)
                    .getJSONObject("playlistVideoListRenderer")
                    .getJSONArray("contents")

                val objectsList = mutableListOf<JSONObject>()
                for (i in 0 until contentsArray.length()) {
                    objectsList.add(contentsArray.getJSONObject(i))
                }

                // lastOrNull gives null for an empty list, so no continuation request is made.
                val lastContinuation = objectsList.lastOrNull()
                    ?.optJSONObject("continuationItemRenderer")
                    ?.optJSONObject("continuationEndpoint")
                    ?.optJSONObject("continuationCommand")
                    ?.optString("token")

                val result = IN_PLAYLIST_YT(objectsList)

                // An empty token is treated the same as a missing one.
                lastContinuation?.takeIf { it.isNotEmpty() }?.let {
                    val moreInPlayListData = getListInPlaylistWithContinuation(it)
                    result.contents += moreInPlayListData.contents
                }

                return@withContext result
            } catch (e: Exception) {
                return@withContext IN_PLAYLIST_YT(error = e.localizedMessage ?: "Unknown error")
            }
        }
    }

    /**
     * Posts a browse request built from the view model's endpoint and body template, then maps
     * each music list item to a YTM_MV of type "Album". Unlike the other calls, it reports failure
     * by throwing ErrorYTM values.
     */
    suspend fun getAlbums(mainViewModel: MainViewModel, browserID: String, params: String, thumnail: String = ""): List<YTM_MV> {
        // An endpoint string that cannot be parsed throws YTM_LINK_INVALID before any request is
        // sent.
        val url = mainViewModel.YTM.API_BROWSE.toHttpUrlOrNull() ?: throw ErrorYTM.YTM_LINK_INVALID

        // The template is deep-copied, so adding browseId and params here leaves the shared
        // POST_BROWSE in the view model unchanged.
        val postData = mainViewModel.YTM.POST_BROWSE.deepCopy()
        postData.addProperty("browseId", browserID)
        postData.addProperty("params", params)

        val request = Request.Builder()
            .url(url)
            .post(postData.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .addHeader("Content-Type", "application/json")
            .addHeader("User-Agent", mainViewModel.url.USER_AGENT)
            .build()

        // Only the blocking execute and the body read run on IO; parsing happens in the caller's
        // context.
        val response = withContext(Dispatchers.IO) {
            OkHttpClient().newCall(request).execute()
        }
        // A non-2xx status closes the response and throws YTM_POST_ERROR.
        if (!response.isSuccessful) {
            response.close()
            throw ErrorYTM.YTM_POST_ERROR
        }

        val jsonData = withContext(Dispatchers.IO) { response.body?.string() } ?: ""

        // Items are read from the first music shelf of secondaryContents. A missing step anywhere
        // on the path throws YTM_ARRAYOBJECT_NULL.
        val contentsArray = JSONObject(jsonData).optJSONObject("contents")
            ?.optJSONObject("twoColumnBrowseResultsRenderer")
            ?.optJSONObject("secondaryContents")
            ?.optJSONObject("sectionListRenderer")
            ?.optJSONArray("contents")
            ?.optJSONObject(0)
            ?.optJSONObject("musicShelfRenderer")
            ?.optJSONArray("contents") ?: throw ErrorYTM.YTM_ARRAYOBJECT_NULL

        val result = mutableListOf<YTM_MV>()

        for (i in 0 until contentsArray.length()) {
            // Entries without a musicResponsiveListItemRenderer are skipped, so the result can be
            // shorter than the array.
            val item = contentsArray.optJSONObject(i)?.optJSONObject("musicResponsiveListItemRenderer") ?: continue
            // Each field defaults to "" when its path is missing. The title comes from the first
            // run of the first flex column and the duration from the first run of the first fixed
            // column. Every item gets the caller's thumnail.
            val newItem = YTM_MV.create(
                videoId = item.optJSONObject("playlistItemData")?.optString("videoId") ?: "",
                title = item.optJSONArray("flexColumns")?.optJSONObject(0)
                    ?.optJSONObject("musicResponsiveListItemFlexColumnRenderer")
                    ?.optJSONObject("text")?.optJSONArray("runs")?.optJSONObject(0)
                    ?.optString("text") ?: "",
                type = "Album",
                duration = item.optJSONArray("fixedColumns")?.optJSONObject(0)
                    ?.optJSONObject("musicResponsiveListItemFixedColumnRenderer")
                    ?.optJSONObject("text")?.optJSONArray("runs")?.optJSONObject(0)
                    ?.optString("text") ?: "",
                thumnail = thumnail
            )
            result.add(newItem)
        }

        return result
    }

    /**
     * onComplete runs on the caller's context, since only the encoding, the network call and the
     * body read are moved to Dispatchers.IO.
     */
    suspend fun SEARCH_PLAYLISTS(search: String, onComplete: (PL_SEARCH) -> Unit) {
        // The search text is URL-encoded so it stays inside the one search_query parameter.
        val encodedSearch = withContext(Dispatchers.IO) {
            URLEncoder.encode(search, "UTF-8")
        }
        // Requests the same results page as SEARCH_VIDEO but with a different fixed sp value.
        val searchVideoURL = "${Hosts.YOUTUBE}/results?app=desktop&search_query=$encodedSearch&sp=EgIQAw%253D%253D"
        try {
            val client = OkHttpClient()
            val requestUrl = Request.Builder()
                .url(searchVideoURL)
                .build()
            val response = withContext(Dispatchers.IO) {
                client.newCall(requestUrl).execute()
            }
            // A non-2xx status closes the response, reports a fixed error and returns without
            // parsing.
            if (!response.isSuccessful) {
                response.close()
                onComplete(PL_SEARCH(error = "PL_SEARCH: Failed to fetch data"))
                return
            }
            val htmlString = withContext(Dispatchers.IO) { response.body?.string() }
            // A missing marker leaves the whole HTML in place, so JSONObject throws and the catch
            // reports that exception's message.
            val jsonStringSearch = htmlString?.substringAfter("var ytInitialData = ")?.substringBefore(";</script>")
            if (jsonStringSearch != null) {
                val jsonObject = JSONObject(jsonStringSearch)
                // Follows the same strict path as SEARCH_VIDEO: only the first section's items are
                // taken, and any missing key throws.
                val jsonArray = jsonObject
                    .getJSONObject("contents")
                    .getJSONObject("twoColumnSearchResultsRenderer")
                    .getJSONObject("primaryContents")
                    .getJSONObject("sectionListRenderer")
                    .getJSONArray("contents")
                    .getJSONObject(0)
                    .getJSONObject("itemSectionRenderer")
                    .getJSONArray("contents")

                val objectsList = mutableListOf<JSONObject>()
                for (i in 0 until jsonArray.length()) {
                    objectsList.add(jsonArray.getJSONObject(i))
                }
                onComplete(PL_SEARCH(objectsList))
            } else {
                onComplete(PL_SEARCH(error = "PL_SEARCH: No data received"))
            }
        } catch (e: Exception) {
            // onComplete is called from here only when the exception has a message; otherwise the
            // caller receives no callback.
            e.localizedMessage?.let {
                onComplete(PL_SEARCH(error = it))
            }
        }
    }
}
