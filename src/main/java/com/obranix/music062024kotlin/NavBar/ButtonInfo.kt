/*
 * Holds one navigation tab's label, route and its normal and selected drawables.
 */
package com.obranix.music062024kotlin.NavBar

data class ButtonInfo(
    val title: String,
    val route: String,
    val icon: Int,
    val iconSelected: Int
)
