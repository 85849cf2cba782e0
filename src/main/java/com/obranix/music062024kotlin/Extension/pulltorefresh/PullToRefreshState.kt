package com.obranix.music062024kotlin.Extension.pulltorefresh

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// What a pull-to-refresh indicator draws from: how far the content is pulled (px), whether a pull
// is under way and whether a refresh runs.
@Stable
class PullToRefreshState(isRefreshing: Boolean = false) {
    /**
     * Seeded once from the constructor argument. After that, each field is snapshot state, so any
     * write recomposes whatever reads it.
     */
    var isRefreshing by mutableStateOf(isRefreshing)
    var isPullInProgress by mutableStateOf(false)
    /**
     * In pixels; 0 means the content is at rest and not pulled.
     */
    var contentOffset by mutableFloatStateOf(0f)
}
