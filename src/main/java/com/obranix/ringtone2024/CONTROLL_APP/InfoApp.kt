/*
 * Holds four mutable app info strings, each empty unless assigned.
 */
package com.obranix.ringtone2024.CONTROLL_APP

data class InfoApp(
    var APPSTORE_URL: String = "",
    var EMAIL_CONTRACT: String = "",
    var PRIVACY: String = "",
    var TERM: String = "",
)
