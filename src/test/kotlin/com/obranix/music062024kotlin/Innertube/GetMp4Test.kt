package com.obranix.music062024kotlin.Innertube

import com.obranix.music062024kotlin.StandIns
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetMp4Test {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun streamIsPickedByItagOrder() = runBlocking {
        // A music video offers 18 and 22 (and audio 140, 251): 22 comes first
        val video = getMp4("yGJMuHbEL31")!!
        // The URL keeps the chosen itag as its query.
        assertEquals("${standIns.address}/audio/yGJMuHbEL31.wav?itag=22", video.toString())
        // The bytes behind the URL are read too: a WAV file starts with "RIFF".
        assertEquals("RIFF", video.openStream().use { String(it.readNBytes(4)) })
        // An audio-only song: 140 before the last adaptive format
        assertEquals("itag=140", getMp4("nXNYvMIHa-2")!!.query)
        // A video that can't be played has no stream
        assertNull(getMp4("unknownVide"))
    }
}
