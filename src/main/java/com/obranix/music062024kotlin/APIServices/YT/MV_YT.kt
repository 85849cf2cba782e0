/*
 * Holds one video's display fields from a YouTube result and converts them one to one into the
 * app's MV model. isLive treats an item that comes from the music source and has no length text as
 * a live stream.
 */
package com.obranix.music062024kotlin.APIServices.YT

import com.obranix.music062024kotlin.ModelData.MV

data class MV_YT(var videoID : String,
                 var  thumbnail : String,
                 var  title : String,
                 var  descriptionSnippet : String,
                 var publishedTimeText :String,
                 var lengthText : String,
                 var viewCountText : String,
                 var ownerText : String,
                 var channelThumbnail : String,
                 var isFromMusicYT : Boolean = false)
{
    fun isLive() : Boolean
    {
        // For example, lengthText "" with isFromMusicYT true gives true, while an empty length
        // from the regular source gives false.
        return (lengthText.isEmpty() && isFromMusicYT)
    }
}
/**
 * Copies each field one to one into a new MV.
 */
fun MV_YT.toMV() : MV {
    val mv = MV()
    mv.videoID = this.videoID
    mv.thumbnail = this.thumbnail
    mv.title = this.title
    mv.descriptionSnippet = this.descriptionSnippet
    mv.publishedTimeText = this.publishedTimeText
    mv.lengthText = this.lengthText
    mv.viewCountText = this.viewCountText
    mv.ownerText = this.ownerText
    mv.channelThumbnail = this.channelThumbnail
    mv.isFromMusicYT = this.isFromMusicYT
    return mv
}
