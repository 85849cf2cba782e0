/*
 * Groups one header with the video and playlist lists of a result.
 */
package com.obranix.music062024kotlin.APIServices.YTM

data class YTM_Object(
    var header: YTM_Header = YTM_Header(),
    var contentsMV:List<YTM_MV> = listOf<YTM_MV>(),
    var contentsPL: List<YTM_Playlist> = listOf<YTM_Playlist>()
)
