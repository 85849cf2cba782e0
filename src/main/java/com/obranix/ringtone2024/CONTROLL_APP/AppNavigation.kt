/*
 * Holds two mutable flags, each false unless set.
 */
package com.obranix.ringtone2024.CONTROLL_APP

data class AppNavigation(
    var SHOW_DOWNLOAD_MV: Boolean = false,
    var SHOW_HOME: Boolean = false,
)
