/*
 * Renders the Genres section of a chart selection sheet inside a lazy list item. It draws a
 * divider and then a clickable header row whose arrow follows showChartThree. Below that is a
 * fading block of playlists, shown only while that flag is true. The block gets the same playlist
 * list, selection callback and sheet flag that the class holds. The trailing SheetSelectChartThree
 * function just builds the class and invokes it with its own LazyItemScope receiver.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.KeyboardArrowDown
import androidx.compose.material.icons.sharp.KeyboardArrowUp
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.ui.theme.AppTheme

class SheetSelectChartGenresHeader(
    val showChartThree: MutableState<Boolean>,
    val columnScope: ColumnScope,
    val listPlaylist: List<Playlist>,
    val onPlaylistSelected: (Playlist) -> Unit,
    val showBottomSheet: MutableState<Boolean>
) {

    /**
     * The header's click handler is a SheetSelectChartToggleChartThree wrapped in remember keyed
     * on showChartThree. The same handler object is reused across recompositions and rebuilt only
     * when a different state object is passed in.
     */
    @Composable
    operator fun invoke(item: LazyItemScope){
        Divider(
            modifier = Modifier
                .padding(vertical = 10.dp),
        )
        ///
        ///Genres Header
        ///
        Row(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 0.dp)
                .fillMaxWidth()
                .clickable( onClick = remember(showChartThree) { SheetSelectChartToggleChartThree(showChartThree) }),
            horizontalArrangement = Arrangement.SpaceBetween,

            verticalAlignment = Alignment.Top) {
            Text(text = "Genres", style = TextStyle(color= AppTheme.appColor.text, fontSize = 14.sp, fontFamily = Font.regular) )
            // The arrow points up while the section is open (value exactly true) and down
            // otherwise.
            Image(imageVector = if (showChartThree.value == true){
                Icons.Sharp.KeyboardArrowUp
            }else{
                Icons.Sharp.KeyboardArrowDown
            }, contentDescription = null)
        }
        // AnimatedVisibility is called on columnScope because this overload is a ColumnScope
        // extension. The content lambda hands its AnimatedVisibilityScope receiver to the object
        // built by TopFiftyPlaylistsContent.
        columnScope.AnimatedVisibility(visible = showChartThree?.value == true, enter = fadeIn(), exit = fadeOut(),
            content = { TopFiftyPlaylistsContent(listPlaylist, onPlaylistSelected, showBottomSheet)(this) })
    }
}

// Section "Genres" of the chart sheet
@Composable
internal fun LazyItemScope.SheetSelectChartThree(showChartThree: MutableState<Boolean>, columnScope: ColumnScope, listPlaylist: List<Playlist>,
    onPlaylistSelected: (Playlist) -> Unit, showBottomSheet: MutableState<Boolean>) =
    SheetSelectChartGenresHeader(showChartThree, columnScope, listPlaylist, onPlaylistSelected, showBottomSheet)(this)
