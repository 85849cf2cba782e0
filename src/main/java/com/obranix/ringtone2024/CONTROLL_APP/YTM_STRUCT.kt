/*
 * Pairs endpoint strings with Gson JSON request bodies for the home, next, browse and play M3U8
 * calls.
 */
package com.obranix.ringtone2024.CONTROLL_APP

import com.google.gson.JsonObject

/**
 * Each default builds a fresh empty value per instance, so no JsonObject is shared between
 * instances.
 */
data class YTM_STRUCT(
    var API_HOME: String="",
    var POST_HOME: JsonObject = JsonObject(),
    var POST_HOME_CONTINUE: JsonObject = JsonObject(),
    var POST_NEXT: JsonObject = JsonObject(),
    var API_NEXT: String="",
    var POST_BROWSE: JsonObject = JsonObject(),
    var API_BROWSE: String="",
    var API_PLAY_M3U8: String="",
    var POST_PLAY_M3U8: JsonObject = JsonObject()
)
