/*
 * Loads the items of a playlist by POSTing JSON to the browse endpoint under Hosts.YOUTUBE on the
 * IO dispatcher. getListInPlaylist reads the first page and, if its last item holds a continuation
 * token, calls getListInPlaylistWithContinuation once and appends that page's items. Each function
 * opens and disconnects its own connection. Any network or parse exception is caught and returned
 * as an InPlaylist carrying only an error message.
 */
package com.obranix.music062024kotlin.APIServices.YT

import com.obranix.music062024kotlin.APIServices.Hosts
import org.json.JSONObject
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches a playlist's first two pages of items. Network and parse failures come back in the error
 * field instead of being thrown.
 */
suspend fun getListInPlaylist(playlistID:String): InPlaylist{
    return withContext(Dispatchers.IO){
        var result: InPlaylist
        // Define the URL
        val url = URL("${Hosts.YOUTUBE}/youtubei/v1/browse?key=YOUR_API_KEY")
        // The request body is a client context plus either a browseId here or a continuation token
        // in the second function.
        val jsonInputString = JSONObject().apply {
            put("context", JSONObject().apply {
                put("client", JSONObject().apply {
                    put("clientName", "WEB")
                    put("clientVersion", "2.20240304.00.00")
                })
            })
            put("browseId", "VL$playlistID")
        }.toString()

        // Open a connection to the URL
        val connection = url.openConnection() as HttpURLConnection
        // Set the request method to POST
        connection.requestMethod = "POST"
        connection.setRequestProperty("Content-Type", "application/json")
        // doOutput must be set before the output stream is opened, or the POST body cannot be
        // written.
        connection.doOutput = true

        try {
            // Write the JSON input string to the output stream
            val outputStream: OutputStream = connection.outputStream
            outputStream.write(jsonInputString.toByteArray(Charsets.UTF_8))
            outputStream.flush()

            // Read the response from the input stream
            val inputStream: InputStream = connection.inputStream
            val response = inputStream.bufferedReader().use { it.readText() }
            // getJSONObject and getJSONArray throw if any key on this path is missing, and the
            // catch below turns that into an error result.
            val data_json = JSONObject(response).getJSONObject("contents")
                            .getJSONObject("twoColumnBrowseResultsRenderer")
                            .getJSONArray("tabs")
                            .getJSONObject(0).getJSONObject("tabRenderer")
                            .getJSONObject("content").getJSONObject("sectionListRenderer")
                            .getJSONArray("contents").getJSONObject(0)
                            .getJSONObject("itemSectionRenderer").getJSONArray("contents")
                            .getJSONObject(0).getJSONObject("playlistVideoListRenderer")
                            .getJSONArray("contents")

            // The continuation entry, when present, stays in this list as an ordinary item, so
            // readers of contents see it too.
            val ls = mutableListOf<JSONObject>().apply {
                for(i in 0..<data_json.length()){
                    this.add(data_json.getJSONObject(i))
                }
            }

            // On an empty array the index is -1, optJSONObject returns null, and no continuation
            // is requested.
            val lastObj = data_json.optJSONObject(data_json.length() - 1)
            val token = lastObj
                ?.optJSONObject("continuationItemRenderer")
                ?.optJSONObject("continuationEndpoint")
                ?.optJSONObject("continuationCommand")
                ?.optString("token","")
            result = InPlaylist(contents = ls)
            // Only one continuation page is fetched. If that call fails, its contents are empty,
            // so nothing is appended and its error message is not passed on.
            if(token!=null && token.isNotEmpty()){
                result.contents += getListInPlaylistWithContinuation(token).contents
            }

        } catch (e: Exception) {
            // Any failure discards the page already read, so the result holds no contents.
            result = InPlaylist(error = e.localizedMessage ?: "Unknown error")
        }finally {
            // Close the connection
            connection.disconnect()
        }
        result

    }
}

/**
 * Fetches one further page of playlist items for a continuation token. Its items are read from the
 * first onResponseReceivedActions entry. Any token inside that page is kept only as an item and is
 * not followed.
 */
suspend fun getListInPlaylistWithContinuation(
    continuationToken: String
): InPlaylist {
    return withContext(Dispatchers.IO){
        var result: InPlaylist
        // Define the URL
        val url = URL("${Hosts.YOUTUBE}/youtubei/v1/browse?key=YOUR_API_KEY")

        // JSON input string with continuation token
        val jsonInputString = JSONObject().apply {
            put("context", JSONObject().apply {
                put("client", JSONObject().apply {
                    put("clientName", "WEB")
                    put("clientVersion", "2.20240304.00.00")
                })
            })
            put("continuation", continuationToken)
        }.toString()

        // Open a connection to the URL
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Content-Type", "application/json")
        connection.doOutput = true

        try {
            // Write the JSON input string to the output stream
            val outputStream: OutputStream = connection.outputStream
            outputStream.write(jsonInputString.toByteArray(Charsets.UTF_8))
            outputStream.flush()

            // Read the response from the input stream
            val inputStream: InputStream = connection.inputStream
            val response = inputStream.bufferedReader().use { it.readText() }

            // A response without this path throws, which gives an error result instead of
            // contents.
            val data_json = JSONObject(response).getJSONArray("onResponseReceivedActions")
                            .getJSONObject(0).getJSONObject("appendContinuationItemsAction")
                            .getJSONArray("continuationItems")

            val ls = mutableListOf<JSONObject>().apply {
                for(i in 0..<data_json.length()){
                    this.add(data_json.getJSONObject(i))
                }
            }
            result = InPlaylist(contents = ls)

        } catch (e: Exception) {
            result = InPlaylist(error = e.localizedMessage ?: "Unknown error")
        } finally {
            // Close the connection
            connection.disconnect()
        }
        result
    }
}
