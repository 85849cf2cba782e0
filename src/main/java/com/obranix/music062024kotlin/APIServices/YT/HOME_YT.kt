package com.obranix.music062024kotlin.APIServices.YT

import org.json.JSONArray

/**
 * The YouTube home page's raw grid items, its filter chips and the token of its next page;
 * error stays empty when the request succeeded.
 */
data class HOME_YT(
    var contents: JSONArray = JSONArray(),
    var headerContent: JSONArray = JSONArray(),
    var continuationToken: String = "",
    var error: String = ""
)
