/*
 * Shows a bottom sheet of actions for one track in the favourites list: add to playlist, download,
 * queue, favourite toggle, share and look up. sheetOptionItemFavorite owns the outer
 * ModalBottomSheet and passes a close callback into OptionItemMusicFavorite, which draws the track
 * header and one 40 dp clickable row per action. Each secondary sheet (playlist, download, look
 * up) has its own remembered boolean flag. A row click sets the flag, and the next recomposition
 * composes that sheet above the layout. Favourite state comes from musicRealmViewModel as a flow
 * that is read directly on click and also collected for the red tint, and changes are written back
 * by passing a converted copy of the MV to addMusicToRealm.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Favorite

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.Extension.ADS.sheetDownload
import com.obranix.music062024kotlin.Extension.shareFile
import com.obranix.music062024kotlin.Extension.shareUrl
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.toMusicObject
import com.obranix.music062024kotlin.Player.FullPlayer.sheetAddToPlaylist
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ScreenNew.Home.sheetLookupItemMusic
import com.obranix.music062024kotlin.download.DownloadHelper
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.privatemediaandroid.Extension.Folder_EXT
import com.example.todoapp.Extension.showToast
import java.util.Date
import kotlinx.coroutines.flow.StateFlow

/**
 * Dismissing by swipe or scrim only clears showBottomSheet, whereas closing from an action row
 * also calls load(). The same MutableState object that was passed in is returned, so a caller can
 * write flag = sheetOptionItemFavorite(..., flag, ...) without the reference changing.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun sheetOptionItemFavorite(
               mainViewModel: MainViewModel,
               music: MV,
               playerViewModel: PlayerViewModel, musicRealmViewModel: MusicRealmViewModel,
                            showBottomSheet: MutableState<Boolean>,
    load:() -> Unit
) : MutableState<Boolean> {
    // With skipPartiallyExpanded set, the sheet opens straight to its full height instead of
    // stopping at a half-expanded state.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // The sheet is 20 dp taller when the Download row is shown (395 dp instead of 375 dp). The
    // drag handle is replaced by an empty slot, so the content starts at the top edge.
    ModalBottomSheet(
        onDismissRequest = {
            showBottomSheet.value = false
        },
        modifier = Modifier
            .height(if(mainViewModel.appNavigation.SHOW_DOWNLOAD_MV) 395.dp else 375.dp)
        , sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = 5.dp,
            topEnd = 5.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        ),
        containerColor = AppTheme.appColor.background,
        contentColor = AppTheme.appColor.background,
        dragHandle = {}
    ) {
        // This trailing lambda becomes close(): it hides this sheet first and then calls load(),
        // so the caller can act after an item is queued, downloaded or unfavourited.
        OptionItemMusicFavorite(mainViewModel,music,playerViewModel, musicRealmViewModel){
            showBottomSheet.value = false
            load()
        }
    }
    return showBottomSheet
}
/**
 * Renders the track header and the action rows. It never hides itself directly but calls close()
 * after queueing, a confirmed download or an unfavourite, while playlist, share, look up and
 * favouriting leave it open.
 */
@Composable
fun OptionItemMusicFavorite(mainViewModel: MainViewModel, music: MV, playerViewModel: PlayerViewModel, musicRealmViewModel: MusicRealmViewModel,
                            close:() -> Unit){
    val context = LocalContext.current
    // These flags are vars because each is overwritten by the MutableState returned from its sheet
    // function. Each sub-sheet is only composed while its flag is true.
    var showSheetAdd = remember { mutableStateOf(false) }
    var showSheetLookUp = remember { mutableStateOf(false) }
    if(showSheetLookUp.value){
        showSheetLookUp = sheetLookupItemMusic(music, showSheetLookUp )
    }
    // isFavorite is obtained for this videoID on every composition. Clicks check its current
    // value, while the heart icon and label collect it, so their colour follows the stored state.
    var isFavorite = musicRealmViewModel.isFavorite(music.videoID)
    if(showSheetAdd.value){
        showSheetAdd = sheetAddToPlaylist(showSheetAdd, music)
    }
    // Confirming the download sheet starts DownloadHelper.downloadMV, closes the outer sheet
    // through close(), and only then clears this flag.
    var showDownload = remember { mutableStateOf(false) }
    if(showDownload.value){
        showDownload =
            sheetDownload(showDownload = showDownload , mainViewModel = mainViewModel , music = music , confirm = {
                DownloadHelper.downloadMV(context, music)

                close()
                showDownload.value = false
            })
    }
    // The thumbnail is cached in memory under its URL but on disk under music.toString(), so the
    // disk entry depends on MV's string form. The default drawable is shown while loading and on
    // failure.
    val imageR = ImageRequest.Builder(context)
        .data(music.thumbnail)
        .memoryCacheKey(music.thumbnail)
        .diskCacheKey(music.toString())
        .placeholder(R.drawable.image_default)
        .error(R.drawable.image_default)
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .crossfade(true)
        .build()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.appColor.background)
            .padding(horizontal = 10.dp)
    ) {
        Row(verticalAlignment = Alignment.Top) {
            AsyncImage(
                model = imageR,
                contentDescription = "Image Description",
                modifier = Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(15.dp)),
                contentScale = ContentScale.Crop
            )
            // The text column matches the 80 dp thumbnail height and centres its content
            // vertically beside it. The title wraps to at most two lines.
            Column( modifier = Modifier
                .height(80.dp)
                .padding(start = 15.dp)
                , verticalArrangement = Arrangement.Center){
                Text(
                    text = music.title,
                    color = AppTheme.appColor.text,
                    fontSize =  14.sp,
                    fontFamily = Font.regular,
                    maxLines = 2
                )

                Spacer(modifier = Modifier.height(5.dp))

                // Channel name and duration share one line, kept apart by the 10 dp end padding on
                // the first text.
                Row(verticalAlignment = Alignment.Top) {
                    Text(
                        modifier = Modifier
                            .padding(end = 10.dp),
                        text = music.ownerText,
                        color = AppTheme.appColor.text2,
                        fontSize =  12.sp,
                        fontFamily = Font.regular
                    )
                    Text(
                        text = music.lengthText,
                        color = AppTheme.appColor.text2,
                        fontSize =  12.sp,
                        fontFamily = Font.regular
                    )
                }
            }
        }
        // Each action row is 40 dp high, fills the width and is clickable across its whole area.
        // It holds a 22 dp tinted icon followed by a label.
        Column( modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth() ) {
            // Only raises the flag. sheetAddToPlaylist is composed on the next recomposition, and
            // the outer sheet stays open.
            Row( modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable(onClick = {
                    showSheetAdd.value = true
                }),
                verticalAlignment = Alignment.CenterVertically
            ){
                Image(
                    painter = painterResource(id = R.drawable.icon_folder_plus),
                    contentDescription = "Image Description",
                    modifier = Modifier
                        .size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint( AppTheme.appColor.text2 )
                )

                Text(
                    modifier = Modifier
                        .padding(start = 15.dp),
                    text = "Add to Playlist",
                    color = AppTheme.appColor.text,
                    fontSize = 16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )
            }
            // The Download row appears only when this navigation setting is on, the same condition
            // that picks the taller sheet height in sheetOptionItemFavorite.
            if(mainViewModel.appNavigation.SHOW_DOWNLOAD_MV) {
                Row(
                    modifier = Modifier
                        .height(40.dp)
                        .fillMaxWidth()
                        .clickable(onClick = {
                            if (!music.isLocally) {
                                // Tracks already stored on the device ignore the click. They are
                                // marked instead by the accent colour on the icon and label below.
                                showDownload.value = true
                            }
                        }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_download),
                        contentDescription = "Image Description",
                        modifier = Modifier
                            .size(22.dp),
                        contentScale = ContentScale.Crop,
                        colorFilter = ColorFilter.tint(
                            if (music.isLocally) AppTheme.appColor.accentColor else AppTheme.appColor.text2
                        )
                    )

                    Text(
                        modifier = Modifier
                            .padding(start = 15.dp),
                        text = "Download",
                        color = if (music.isLocally) AppTheme.appColor.accentColor else AppTheme.appColor.text,
                        fontSize = 16.sp,
                        fontFamily = Font.regular,
                        maxLines = 1
                    )
                }

            }
            // Queues the track, closes the sheet (which also runs load()) and confirms with a
            // toast.
            Row( modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable(onClick = {
                    playerViewModel.addToQueue(music)
                    close()
                    context.showToast("Added to Queue")
                }),
                verticalAlignment = Alignment.CenterVertically
            ){
                Image(
                    painter = painterResource(id = R.drawable.icon_activity),
                    contentDescription = "Image Description",
                    modifier = Modifier
                        .size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint( AppTheme.appColor.text2 )
                )

                Text(
                    modifier = Modifier
                        .padding(start = 15.dp),
                    text = "Add to Queue",
                    color = AppTheme.appColor.text,
                    fontSize =  16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )
            }
            // The branch reads isFavorite.value at the moment of the click. For example, an
            // unfavourited track gets isFavorite = true and a fresh date, is saved, and the sheet
            // stays open so the heart turns red. Tapping again saves it with isFavorite = false,
            // keeps the old date, and closes the sheet, which runs load().
            Row( modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable(onClick = {
                    if(!isFavorite.value){
                        // These fields are set on the MV itself before toMusicObject() converts
                        // it, so the converted object passed to addMusicToRealm carries the new
                        // flag and date.
                        music.isFavorite = true
                        music.date = Date()
                        musicRealmViewModel.addMusicToRealm(music.toMusicObject())
                        context.showToast("Favourite")
                    }else{
                        music.isFavorite = false
                        musicRealmViewModel.addMusicToRealm(music.toMusicObject())
                        close()
                        context.showToast("unFavourite")
                    }
                }),
                verticalAlignment = Alignment.CenterVertically
            ){
                // Collecting the flow here keeps the tint in step with the stored state, so the
                // heart changes colour after a save without reopening the sheet.
                Image(
                    painter = painterResource(id = R.drawable.icon_heart),
                    contentDescription = "Image Description",
                    modifier = Modifier
                        .size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint( if( isFavorite.collectAsState().value ) Color.Red else AppTheme.appColor.text2 )
                )

                // The label follows the same collected favourite state as the icon: red when
                // favourited, the normal text colour otherwise.
                Text(
                    modifier = Modifier
                        .padding(start = 15.dp),
                    text = "Favourite",
                    color = if( isFavorite.collectAsState().value ) Color.Red else AppTheme.appColor.text,
                    fontSize = 16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )
            }
            // Local files are shared through a Uri from Folder_EXT.getUriFile, whose result is
            // turned into a string and parsed back into a Uri. Remote tracks are shared as a
            // YouTube watch link built from videoID. The sheet stays open after sharing in both
            // cases.
            Row( modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable(onClick = {
                    if (music.isLocally) {
                        shareFile(
                            context, Uri.parse(
                                Folder_EXT.getUriFile(
                                    context,
                                    music.urlLocal
                                ).toString()
                            )
                        )

                    } else {
                        shareUrl(
                            context,
                            "https://www.youtube.com/watch?v=${music.videoID}"
                        )
                    }
                }),
                verticalAlignment = Alignment.CenterVertically
            ){
                Image(
                    painter = painterResource(id = R.drawable.icon_share),
                    contentDescription = "Image Description",
                    modifier = Modifier
                        .size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint( AppTheme.appColor.text2 )
                )

                Text(
                    modifier = Modifier
                        .padding(start = 15.dp),
                    text = "Share",
                    color = AppTheme.appColor.text,
                    fontSize =  16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )
            }
            // Like Add to Playlist, this only sets the flag. sheetLookupItemMusic is then composed
            // near the top of this function on the next recomposition.
            Row( modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable(onClick = {
                    showSheetLookUp.value = true
                }),
                verticalAlignment = Alignment.CenterVertically
            ){
                Image(
                    painter = painterResource(id = R.drawable.icon_info),
                    contentDescription = "Image Description",
                    modifier = Modifier
                        .size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint( AppTheme.appColor.text2 )
                )

                Text(
                    modifier = Modifier
                        .padding(start = 15.dp),
                    text = "Look Up",
                    color = AppTheme.appColor.text,
                    fontSize =  16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )
            }
            // Leaves 15 dp of space below the last row.
            Spacer(modifier = Modifier
                .height(15.dp)
            )
        }
    }
}
