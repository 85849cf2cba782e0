/*
 * Shows chart selection as a full-height Material 3 bottom sheet whose list content is built by
 * SheetSelectChartItems. The caller owns the visibility flag, and the chart expand flags are held
 * inside the sheet. The header text is a top-level composable lambda, so every use shares the same
 * instance instead of building a new one each time.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ui.theme.AppTheme

// Composable lambdas of the chart selection sheet, created once and reused
/**
 * Lazy list item content: the sheet's title above the chart sections.
 */
internal val sheetSelectChartHeader: @Composable LazyItemScope.() -> Unit = {
    Text("Select chart", Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        style = TextStyle(color = AppTheme.appColor.text, fontSize = 18.sp, fontFamily = Font.medium))
}

/**
 * Opting in to ExperimentalMaterial3Api is required because ModalBottomSheet is an experimental
 * Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalAnimationApi::class)
@Composable
fun sheetSelectChart(
    showBottomSheet: MutableState<Boolean>,
    listPlaylist: List<Playlist>,
    onPlaylistSelected: (Playlist) -> Unit
): MutableState<Boolean> {
    val context = LocalContext.current
    // Four expand flags are remembered, one per chart section. Each flag resets
    // to collapsed when the sheet leaves composition.
    val showChartOne = remember { mutableStateOf(false) }
    val showChartTwo = remember { mutableStateOf(false) }
    val showChartThree = remember { mutableStateOf(false) }
    val showChartFour = remember { mutableStateOf(false) }
    val appColor = AppTheme.appColor

    // A swipe down, a scrim tap or a back press calls onDismissRequest, which sets the caller's
    // flag to false. The sheet stays on screen while it is composed, so the caller must stop
    // calling sheetSelectChart once the flag reads false.
    ModalBottomSheet(
        onDismissRequest = { showBottomSheet.value = false },
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(
            topStart = 5.dp,
            topEnd = 5.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        ),
        containerColor = AppTheme.appColor.background,
        contentColor = appColor.background,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        // Sheet content
        LazyColumn(
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            // Header, then the four chart sections, each expanding its own playlists
            SheetSelectChartItems(showChartOne, this@ModalBottomSheet, listPlaylist, onPlaylistSelected, showBottomSheet,
                showChartTwo, showChartThree, showChartFour)(this)
        }
    }
    // The same MutableState object the caller passed in is returned, so a dismissal written
    // through either reference is seen by both.
    return showBottomSheet
}
