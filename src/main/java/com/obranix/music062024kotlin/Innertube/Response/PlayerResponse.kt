package com.obranix.music062024kotlin.Innertube.Response

/**
 * The part of the Innertube player answer that stream selection reads. A format whose stream is
 * ciphered has no url.
 */
data class PlayerResponse(
    val streamingData: StreamingData? = null
) {
    /**
     * Any list can be absent from the answer, so every field defaults to null.
     */
    data class StreamingData(
        val formats: List<Format>? = null,
        val adaptiveFormats: List<Format>? = null,
        val expiresInSeconds: Int? = null
    )

    /**
     * itag falls back to 0 when the answer leaves it out.
     */
    data class Format(
        val itag: Int = 0,
        val url: String? = null
    )
}
