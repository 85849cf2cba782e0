/*
 * Both functions fetch player data for a video ID through YouTube.player, pick one stream format
 * from its streaming data by trying itags in a fixed order, and yield that format's url. getMp4
 * runs the lookup in a flow, takes the first value and returns it as a URL, or null. getStreamDown
 * hands the same kind of lookup back as a cold Flow of the url string. In both, the network work
 * runs on Dispatchers.IO through flowOn, and isVideo is only written to the log.
 */
package com.obranix.music062024kotlin.Innertube

import android.util.Log
import java.net.URL
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun getMp4(
    videoId: String,
    isVideo: Boolean = true
): URL? {
    // firstOrNull ends collection after the first emission. If the success branch emits nothing,
    // because no format matched or the chosen format has no url, the result is null, the same as
    // on failure.
    return flow<URL?> {
        // player returns a Result. onSuccess and onFailure are inline, so the suspending emit
        // calls inside them still run in this flow's coroutine.
        val result = YouTube.player(videoId)
        result
            .onSuccess { player ->
                Log.w("Stream", "Get stream for video $isVideo")
                Log.w(
                    "Stream",
                    player.streamingData?.formats?.map { "${it.itag}" }.toString() + " " + player.streamingData?.adaptiveFormats?.map { "${it.itag}" }.toString()
                )
                // Try the preferred itags in order, falling back to the last adaptive format
                var format = player.streamingData?.formats?.firstOrNull { it.itag == 22 } ?:
                player.streamingData?.adaptiveFormats?.firstOrNull { it.itag == 22 } ?:
                        player.streamingData?.formats?.firstOrNull { it.itag == 18 } ?:
                        player.streamingData?.adaptiveFormats?.firstOrNull { it.itag == 18 }?:
                        player.streamingData?.formats?.firstOrNull { it.itag == 22 } ?:
                        player.streamingData?.adaptiveFormats?.firstOrNull { it.itag == 22 } ?:
                        player.streamingData?.formats?.firstOrNull { it.itag == 140 } ?:
                        player.streamingData?.adaptiveFormats?.firstOrNull { it.itag == 140 }  ?:
                        player.streamingData?.formats?.firstOrNull { it.itag == 141 } ?:
                        player.streamingData?.adaptiveFormats?.firstOrNull { it.itag == 141 }
                        ?: player.streamingData?.adaptiveFormats?.lastOrNull()
                Log.w("Stream", "format: $format")

                // A null expiresInSeconds becomes 0, so the logged expiry time is simply now. For
                // example, 21540 seconds gives a time 5 h 59 min ahead.
                Log.d("Stream", "expireInSeconds ${player.streamingData?.expiresInSeconds}")
                Log.w(
                    "Stream",
                    "expired at ${
                        LocalDateTime.now()
                            .plusSeconds(player.streamingData?.expiresInSeconds?.toLong() ?: 0)
                    }"
                )
                Log.e("Stream", "URL MP4: "+format?.url)
                format?.url?.let {

                    // java.net.URL throws MalformedURLException on a string it cannot parse. That
                    // exception is raised inside onSuccess, not caught by onFailure, and so
                    // propagates out of getMp4.
                    emit(URL(it))
                }
            }
            .onFailure {
                // A failed player call emits null, so firstOrNull returns null instead of
                // throwing.
                it.printStackTrace()
                Log.e("Stream", "Error: ${it.message}")
                emit(null)
            }
    }.flowOn(Dispatchers.IO).firstOrNull()
}


/**
 * Calling this only builds the flow. The player request is made each time a collector starts
 * collecting, and each collection emits exactly one value.
 */
suspend fun getStreamDown(
    videoId: String,
    isVideo: Boolean = true
): Flow<String?>  = flow {
        val result = YouTube.player(videoId)
        result
            .onSuccess { player ->
                Log.w(
                    "Stream",
                    player.streamingData?.formats?.map { "${it.itag}" }.toString() + " " + player.streamingData?.adaptiveFormats?.map { "${it.itag}" }.toString()
                )
                Log.w("Stream", "Get stream for video $isVideo")
                // Try the preferred itags in order, falling back to the last adaptive format
                var format = player.streamingData?.formats?.firstOrNull { it.itag == 18 } ?:
                player.streamingData?.adaptiveFormats?.firstOrNull { it.itag == 18 }?:
                        player.streamingData?.formats?.firstOrNull { it.itag == 18 } ?:
                                player.streamingData?.adaptiveFormats?.firstOrNull { it.itag == 18 }?:
                        player.streamingData?.formats?.firstOrNull { it.itag == 22 } ?:
                                player.streamingData?.adaptiveFormats?.firstOrNull { it.itag == 22 } ?:
                        player.streamingData?.formats?.firstOrNull { it.itag == 140 } ?:
                                player.streamingData?.adaptiveFormats?.firstOrNull { it.itag == 140 }  ?:
                        player.streamingData?.formats?.firstOrNull { it.itag == 141 } ?:
                                player.streamingData?.adaptiveFormats?.firstOrNull { it.itag == 141 }
                        ?: player.streamingData?.adaptiveFormats?.lastOrNull()

                if (format == null) {
                    format = player.streamingData?.adaptiveFormats?.lastOrNull()
                }
                Log.w("Stream", "format: $format")

                Log.d("Stream", "expireInSeconds ${player.streamingData?.expiresInSeconds}")
                Log.w(
                    "Stream",
                    "expired at ${
                        LocalDateTime.now()
                            .plusSeconds(player.streamingData?.expiresInSeconds?.toLong() ?: 0)
                    }"
                )

                // A format can be chosen even if its url is null. In that case null is emitted,
                // the same as on failure.
                // This emits on the IO dispatcher because of flowOn below. Collectors resume on
                // their own context.
                emit(format?.url)
            }
            .onFailure {
                // Failure is reported as a single null emission rather than an exception.
                // Collectors therefore cannot tell it apart from a chosen format that has no url.
                it.printStackTrace()
                Log.e("Stream", "Error: ${it.message}")
                emit(null)
            }
    }.flowOn(Dispatchers.IO)
