/*
 * Builds a JSON request naming the Android client and the video id, then posts it to the player
 * path under Hosts.YOUTUBE on the IO dispatcher. Gson parses the answer into PlayerResponse. Any
 * thrown error, a non-success HTTP status included, is caught by runCatching, so callers receive a
 * failed Result rather than an exception.
 */
package com.obranix.music062024kotlin.Innertube

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obranix.music062024kotlin.APIServices.Hosts
import com.obranix.music062024kotlin.Innertube.Response.PlayerResponse
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The Innertube client: asks YouTube's player endpoint for a video's streams. The Android client
 * gets plain stream URLs; any failure comes back as a failed Result.
 */
object YouTube {
    /**
     * withContext runs the blocking execute() on the IO dispatcher, and runCatching turns each
     * thrown error into Result.failure.
     */
    suspend fun player(videoId: String): Result<PlayerResponse> = withContext(Dispatchers.IO) {
        runCatching {
            // The body has the shape {context: {client: {clientName, clientVersion,
            // androidSdkVersion}}, videoId}.
            val body = JsonObject().apply {
                add("context", JsonObject().apply {
                    add("client", JsonObject().apply {
                        addProperty("clientName", "ANDROID")
                        addProperty("clientVersion", "19.09.37")
                        addProperty("androidSdkVersion", 30)
                    })
                })
                addProperty("videoId", videoId)
            }
            val request = Request.Builder()
                .url("${Hosts.YOUTUBE}/youtubei/v1/player")
                .post(body.toString().toRequestBody("application/json".toMediaType()))
                .build()
            // use closes the response on every path, including when the status check throws. A
            // non-success code throws an IOException, which runCatching turns into a failed
            // Result.
            OkHttpClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Player request failed with status: ${response.code}")
                Gson().fromJson(response.body!!.string(), PlayerResponse::class.java)
            }
        }
    }
}
