/*
 * Fetches the trending-music page from Hosts.YOUTUBE and turns it into an MV_TREND that holds the
 * page's shelf items as raw JSON objects. getTrending suspends while OkHttp runs the request on
 * its own dispatcher. The callback then resumes the coroutine with either the item list or an
 * empty list plus an error message. Each resume is guarded by isActive, so a cancelled or already
 * finished continuation is left alone. Cancelling the coroutine cancels every call queued on this
 * client's dispatcher.
 */
package com.obranix.music062024kotlin.APIServices.YT

import com.obranix.music062024kotlin.APIServices.Hosts
import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

object MV_TRENDING {
    suspend fun  getTrending(): MV_TREND = suspendCancellableCoroutine {continuation ->
        val request = Request.Builder().url("${Hosts.YOUTUBE}/feed/trending?app=desktop&bp=4gINGgt5dG1hX2NoYXJ0cw%3D%3D").build()
        // A fresh client with no cache is built on each call, so every request goes to the network
        // and cancelAll below only affects this request.
        val client = OkHttpClient.Builder().cache(null).build()
        client.newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            if(continuation.isActive) {
                                // A network failure resolves with an empty list and a message
                                // instead of throwing; the lambda cancels the call if the
                                // coroutine is cancelled while the value is being delivered.
                                continuation.resume(MV_TREND(listOf(),"MV_SEARCH: URL INPUT WRONG!", )) {
                                    call.cancel()
                                }
                            }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val data = response.body?.string()
                            // The page embeds its initial data as a JSON literal inside a script tag
                            val shelfContent = data?.substringAfter("var ytInitialData = ")?.substringBefore(";</script>")
                            // substringAfter returns the whole page when the marker is missing, so
                            // a non-null body reaches the parser even without embedded data; a page
                            // it can't read ends in the parsing error.
                            if (shelfContent != null) {
                                val items = try {
                                    // The path takes the second tab (index 1), then the first
                                    // section and its first shelf; a missing key or an index out
                                    // of range throws JSONException and ends in the catch below.
                                    JSONObject(shelfContent).getJSONObject("contents").getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs").getJSONObject(1).getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents").getJSONObject(0).getJSONObject("itemSectionRenderer").getJSONArray("contents").getJSONObject(0).getJSONObject("shelfRenderer").getJSONObject("content").getJSONObject("expandedShelfContentsRenderer").getJSONArray("items")
                                } catch (e: JSONException) {
                                    if (continuation.isActive) continuation.resume(MV_TREND(listOf(), "Error parsing data")) { call.cancel() }
                                    return
                                }
                                val list = mutableListOf<JSONObject>()
                                // Copies every item in order; an empty array still resumes as a
                                // success with an empty list and no message.
                                for (i in 0..<items.length()) {
                                    list.add(items.getJSONObject(i))
                                }
                                if (continuation.isActive) {
                                    continuation.resume(MV_TREND(list)) {
                                        call.cancel()
                                    }
                                }
                            }
                            else {
                                // Reached only when the response body is null.
                                if(continuation.isActive) {
                                    continuation.resume(MV_TREND(listOf(),"Error parsing data", )) {
                                        call.cancel()
                                    }
                                }
                            }
                        }
                    })
        // Registered after enqueue, so cancelling the caller stops the in-flight request even
        // before a callback arrives.
        continuation.invokeOnCancellation {
            client.dispatcher.cancelAll()
        }
    }
}
