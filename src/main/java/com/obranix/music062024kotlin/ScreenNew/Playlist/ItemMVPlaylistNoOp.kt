/*
 * Holds an empty lambda for callbacks that should do nothing.
 */
package com.obranix.music062024kotlin.ScreenNew.Playlist

 val itemMVPlaylistNoOp: () -> Unit = {}
