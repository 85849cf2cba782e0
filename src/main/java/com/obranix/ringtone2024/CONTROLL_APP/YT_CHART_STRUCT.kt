/*
 * Holds the charts endpoint and its Gson JSON request bodies, each defaulting to empty.
 */
package com.obranix.ringtone2024.CONTROLL_APP

import com.google.gson.JsonObject

data class YT_CHART_STRUCT(
    var API_CHARTS: String="",
    var POST_CHARTS: JsonObject = JsonObject(),
    var POST_NEXT: JsonObject = JsonObject()
)
