/*
 * Pairs an ID string with an enable flag for each of five ad formats.
 */
package com.obranix.ringtone2024.CONTROLL_APP

data class Ads(
    var BANNER_ID: String = "",
    var INTERSTITIAL_ID: String = "",
    var REWARDED_ID: String = "",
    var OPEN_APP_ID: String = "",
    var NATIVE_ID: String = "",
    var ENABLE_BANNER : Boolean = false,
    var ENABLE_INTERSTITIAL : Boolean = false,
    var ENABLE_REWARDED : Boolean = false,
    var ENABLE_OPEN_APP : Boolean = false,
    var ENABLE_NATIVE : Boolean = false,
)
