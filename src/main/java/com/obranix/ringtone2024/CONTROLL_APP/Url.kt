/*
 * Holds three mutable string settings, each defaulting to an empty string.
 */
package com.obranix.ringtone2024.CONTROLL_APP

data class Url(
    var LINK_FANPAGE: String = "",
    var FORM_FEEDBACK: String = "",
    var USER_AGENT: String = "",
)
