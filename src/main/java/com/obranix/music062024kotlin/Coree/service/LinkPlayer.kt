package com.obranix.music062024kotlin.Coree.service

import android.content.Context
import com.obranix.music062024kotlin.Innertube.getMp4
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.privatemediaandroid.Extension.Folder_EXT

/**
 * What the player opens for a song: the Uri of its file when it is on the device (urlLocal),
 * otherwise the stream URL that YouTube's player gives for its videoID.
 */
suspend fun getLinkPlayer(context: Context, music: MV): Any? =
    music.urlLocal.takeIf { it.isNotEmpty() }?.let { Folder_EXT.getUriFile(context, it) }
        ?: getMp4(music.videoID)
