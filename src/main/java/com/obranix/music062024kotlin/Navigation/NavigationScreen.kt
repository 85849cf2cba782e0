/*
 * Defines the fixed set of navigation destinations as singleton objects of one sealed class, each
 * identified by its route string. Every destination shown keeps the default title, home icon and
 * empty objectPath, so they differ only by route.
 */
package com.obranix.music062024kotlin.Navigation

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.obranix.music062024kotlin.R

/**
 * Sealed, so a when over Screen can name every destination object and needs no else branch.
 */
sealed class Screen(
    val route: String,
    @StringRes val title: Int = R.string.app_name,
    val navIcon: @Composable () -> Unit = { Icon(Icons.Filled.Home, contentDescription = "home") },
    val objectName: String = "",
    val objectPath: String = ""
) {

    object Home : Screen("home_screen")
    object Library : Screen("library_screen")
    object Explore : Screen("explore_screen")
    // Routes mix capitalised and snake_case spellings; each string is used exactly as written, so
    // code that builds or compares routes must match it.
    object Search : Screen("Search")
    object Setting : Screen("Setting")
    object Theme_Setting : Screen("theme_screen")
    // Passing objectName = "" gives the same value as the default.
    object DetailChart : Screen("detail_chart", objectName = "")
    object AllPlaylist : Screen("all_playlist",)
    object DetailPlaylist : Screen("DetailPlaylist", objectName = "")
    object DetailFavorite : Screen("detail_favorite", objectName = "")
    object DetailPLSearch : Screen("detail_pl_search", objectName = "")
    object DetailImport : Screen("detail_import", objectName = "")
    object ImportFromWifi : Screen("import_from_wifi",)
    object DetailPlaylistRealm : Screen("detail_playlist_realm",)

}
