/*
 * Shows a bottom-sheet menu of actions for one music video: add to playlist, an optional download,
 * add to queue, favourite toggle, share and look up. sheetOptionItemMusic hosts OptionItemMusic
 * inside a ModalBottomSheet whose visibility is the caller's showBottomSheet flag. OptionItemMusic
 * hands finished actions back through its close callback, which clears that flag and runs the
 * caller's load. The playlist, download and look-up sub-sheets each have their own remembered
 * Boolean. A row tap sets it true, and the next recomposition renders that sub-sheet at the top of
 * OptionItemMusic. Favourite and local-file status come from musicRealmViewModel as state flows
 * that tint the icons and gate the taps.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import android.annotation.SuppressLint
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
import androidx.compose.material3.ExperimentalMaterial3Api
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
import com.obranix.music062024kotlin.download.DownloadHelper
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.privatemediaandroid.Extension.Folder_EXT
import com.example.todoapp.Extension.showToast
import java.util.Date

/**
 * Shows the option sheet for as long as the caller keeps showBottomSheet true. A swipe or scrim
 * dismissal only sets the flag false and does not call load. The close path used by the menu rows
 * sets it false and then calls load. The same MutableState is returned unchanged, so the caller
 * can assign the result back to its own variable. The sheet height follows the same
 * SHOW_DOWNLOAD_MV flag that decides whether the Download row exists: 395 dp with it, 375 dp
 * without it.
 */
@SuppressLint("SuspiciousIndentation")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun sheetOptionItemMusic(
    mainViewModel: MainViewModel,
    music: MV,
    playerViewModel: PlayerViewModel,
    musicRealmViewModel: MusicRealmViewModel,
    showBottomSheet: MutableState<Boolean>,
    load: () -> Unit
): MutableState<Boolean> {
    // skipPartiallyExpanded opens the sheet straight to full height, so it has no half-open
    // resting state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The empty dragHandle removes the default grip bar. Container and content colour are both the
    // theme background, so only the children's own colours stand out.
    ModalBottomSheet(
        onDismissRequest = {
            showBottomSheet.value = false
        },
        modifier = Modifier.height(if (mainViewModel.appNavigation.SHOW_DOWNLOAD_MV) 395.dp else 375.dp),
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = 5.dp,
            topEnd = 5.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        containerColor = AppTheme.appColor.background,
        contentColor = AppTheme.appColor.background,
        dragHandle = {},
        content = {
            OptionItemMusic(
                mainViewModel,
                music,
                playerViewModel,
                musicRealmViewModel,
                close = {
                    showBottomSheet.value = false
                    load()
                }
            )

        }
    )

    // Returns the incoming state object itself, not a copy, so writes made by either side are seen
    // by both.
    return showBottomSheet
}


/**
 * Builds the sheet body: a header with thumbnail, title, owner and length, then one 40 dp row per
 * action. close is invoked after Add to Queue and after a confirmed download. Playlist, favourite,
 * share and look-up leave this sheet open and call close themselves.
 */
@Composable
fun OptionItemMusic(
    mainViewModel: MainViewModel,
    music: MV,
    playerViewModel: PlayerViewModel,
    musicRealmViewModel: MusicRealmViewModel,

    close: () -> Unit
) {
    val context = LocalContext.current
    // Each sub-sheet flag is remembered so a tap that sets it true survives the recomposition it
    // triggers. The var is then reassigned to whatever the sheet helper returns.
    var showSheetAdd = remember { mutableStateOf(false) }
    var showSheetLookUp = remember { mutableStateOf(false) }

    // The look-up sheet exists in composition only while its flag is true. Clearing the flag
    // removes it again on the next recomposition.
    if (showSheetLookUp.value) {
        showSheetLookUp = sheetLookupItemMusic(
            music,
            showSheetLookUp
        )
    }

    // Both are looked up by videoID. Click handlers read .value, the value at tap time. The row
    // visuals use collectAsState, so colours update when the stored data changes while the sheet
    // is open.
    val isFavorite = musicRealmViewModel.isFavorite(music.videoID)
    val isLocally = musicRealmViewModel.isLocally(music.videoID)

    // The playlist sheet is layered on top of this one. The option sheet underneath stays open
    // while it shows.
    if (showSheetAdd.value) {
        showSheetAdd = sheetAddToPlaylist(
            showSheetAdd,
            music
        )
    }
    // Flag for the download confirmation sheet. It is set only from the Download row, and only
    // when the item is not already stored locally.
    var showDownload = remember { mutableStateOf(false) }

    if (showDownload.value) {
        // On confirm, the download starts first. close then hides the option sheet and runs load,
        // and the confirmation flag is cleared last.
        showDownload = sheetDownload(
            showDownload,
            mainViewModel,
            music,
            confirm = {
                DownloadHelper.downloadMV(context, music)
                close()
                showDownload.value = false
            }
        )
    }
    // The same drawable serves as both the loading placeholder and the failure image, so a missing
    // or bad thumbnail still fills the 80 dp box.
    val imageDefault = R.drawable.image_default
    // The memory cache is keyed by the thumbnail's string form and the disk cache by the MV
    // object's string form. Both caches are enabled and the image crossfades in once it loads.
    val imageRequest = ImageRequest.Builder(context)
        .data(music.thumbnail)
        .memoryCacheKey(music.thumbnail.toString())
        .diskCacheKey(music.toString())
        .placeholder(imageDefault)
        .error(imageDefault)
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .crossfade(true)
        .build()
    // The outer column fills the sheet with the theme background and 10 dp side padding. Rows
    // stack from the top in the order they are declared here.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.appColor.background)
            .padding(horizontal = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start, content = {

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                content = {
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = "Image Description",
                        modifier = Modifier
                            .size(80.dp)
                            .clip(RoundedCornerShape(15.dp)),
                        contentScale = ContentScale.Crop
                    )
                    Column(
                        modifier = Modifier
                            .height(80.dp)
                            .padding(start = 15.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                        content = {
                            Text(
                                text = music.title,
                                modifier = Modifier,
                                color = AppTheme.appColor.text,
                                fontSize = 14.sp,
                                fontFamily = Font.regular,
                                maxLines = 2
                            )

                            Spacer(modifier = Modifier.height(5.dp))
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                                content = {

                                    Text(
                                        text = music.ownerText,
                                        modifier = Modifier.padding(end = 10.dp),
                                        color = AppTheme.appColor.text2,
                                        fontSize = 12.sp,
                                        fontFamily = Font.regular,

                                        )

                                    Text(
                                        text = music.lengthText,
                                        modifier = Modifier,
                                        color = AppTheme.appColor.text2,
                                        fontSize = 12.sp,
                                        fontFamily = Font.regular,

                                        )

                                }
                            )
                        }
                    )
                }
            )
            Column(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start, content = {
                    Row(
                        modifier = Modifier
                            .height(40.dp)
                            .fillMaxWidth()
                            .clickable {
                                // Only raises the flag. The playlist sheet itself is composed near
                                // the top of OptionItemMusic on the next recomposition.
                                showSheetAdd.value = true

                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically, content = {

                            Image(
                                painter = painterResource(R.drawable.icon_folder_plus),
                                contentDescription = "Image Description",
                                modifier = Modifier.size(22.dp),
                                contentScale = ContentScale.Crop,
                                colorFilter = ColorFilter.tint(AppTheme.appColor.text2)

                            )

                            Text(
                                text = "Add to Playlist",
                                modifier = Modifier.padding(start = 15.dp),
                                color = AppTheme.appColor.text,
                                fontSize = 16.sp,
                                fontFamily = Font.regular,
                                maxLines = 1
                            )

                        })

                    if (mainViewModel.appNavigation.SHOW_DOWNLOAD_MV) {
                        // The Download row is composed only when SHOW_DOWNLOAD_MV is set.
                        // Otherwise the row list starts with Add to Queue right after Add to
                        // Playlist.
                        Row(
                            modifier = Modifier
                                .height(40.dp)
                                .fillMaxWidth()
                                .clickable {
                                    // When the item is already stored locally the tap does
                                    // nothing: no sheet, no toast. The row is then shown in the
                                    // accent colour instead.
                                    if (!isLocally.value) { showDownload.value = true }
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically, content = {

                                Image(
                                    painter = painterResource(R.drawable.icon_download),
                                    contentDescription = "Image Description",
                                    modifier = Modifier.size(22.dp),
                                    contentScale = ContentScale.Crop,
                                    colorFilter =
                                    if (isLocally.collectAsState().value) {
                                    // The accent tint marks an item whose file is already local.
                                    // It is driven by the collected flow, so it switches as soon
                                    // as the stored status changes.
                                    ColorFilter.tint(AppTheme.appColor.accentColor)
                                } else {
                                    ColorFilter.tint(AppTheme.appColor.text2)
                                }
                                )

                                Text(
                                    text = "Download",
                                    modifier = Modifier.padding(start = 15.dp),
                                    color = if (isLocally.collectAsState().value) {
                                        // The text colour follows the same local-status flow as
                                        // the icon tint, so the two always change together.
                                        AppTheme.appColor.accentColor
                                    } else {
                                        AppTheme.appColor.text
                                    },
                                    fontSize = 16.sp,
                                    fontFamily = Font.regular,
                                    maxLines = 1
                                )

                            })
                    }


                    Row(
                        modifier = Modifier
                            .height(40.dp)
                            .fillMaxWidth()
                            .clickable {
                                // Queues the item, then hides this sheet through close, which also
                                // runs the caller's load, and confirms with a toast.
                                playerViewModel.addToQueue(music)
                                close()
                                showToast(context, "Added to Queue")
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically, content = {

                            Image(
                                painter = painterResource(R.drawable.icon_activity),
                                contentDescription = "Image Description",
                                modifier = Modifier.size(22.dp),
                                contentScale = ContentScale.Crop,
                                colorFilter = ColorFilter.tint(AppTheme.appColor.text2)

                            )

                            Text(
                                text = "Add to Queue",
                                modifier = Modifier.padding(start = 15.dp),
                                color = AppTheme.appColor.text,
                                fontSize = 16.sp,
                                fontFamily = Font.regular,
                                maxLines = 1
                            )

                        })
                    Row(
                        modifier = Modifier
                            .height(40.dp)
                            .fillMaxWidth()
                            .clickable {
                                // Flips the favourite flag on the MV instance passed in, so the
                                // caller's object changes too. The item is then written through
                                // addMusicToRealm, and both branches use the same call with a
                                // different flag. Only favouriting stamps the current Date.
                                // Un-favouriting keeps whatever date was stored before. The sheet
                                // stays open, and the heart's colour updates through the
                                // isFavorite flow.
                                if (!isFavorite.value) {
                                    music.isFavorite = true
                                    music.date = Date()
                                    musicRealmViewModel.addMusicToRealm(
                                        music.toMusicObject()
                                    )
                                    showToast(context, "Favourite")
                                } else {
                                    // The date is left untouched here, so an un-favourited record
                                    // keeps the timestamp from its last favouriting.
                                    music.isFavorite = false
                                    musicRealmViewModel.addMusicToRealm(
                                        music.toMusicObject()
                                    )
                                    showToast(context, "unFavourite")
                                }
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically, content = {

                            Image(
                                painter = painterResource(R.drawable.icon_heart),
                                contentDescription = "Image Description",
                                modifier = Modifier.size(22.dp),
                                contentScale = ContentScale.Crop,
                                colorFilter = if (isFavorite.collectAsState().value) {
                                    // Red marks a favourite. Otherwise the icon uses the same
                                    // secondary tint as the other rows.
                                    ColorFilter.tint(Color.Red)
                                } else {
                                    ColorFilter.tint(AppTheme.appColor.text2)
                                }

                            )

                            Text(
                                text = "Favourite",
                                modifier = Modifier.padding(start = 15.dp),
                                color = if (isFavorite.collectAsState().value) {
                                    // The label turns red together with the heart icon, since both
                                    // read the same collected isFavorite flow.
                                    Color.Red
                                } else {
                                    AppTheme.appColor.text
                                },
                                fontSize = 16.sp,
                                fontFamily = Font.regular,
                                maxLines = 1
                            )

                        })

                    Row(
                        modifier = Modifier
                            .height(40.dp)
                            .fillMaxWidth()
                            .clickable {
                                // The branch is chosen by the MV object's own isLocally field, not
                                // by the isLocally flow used for the Download row. The two sources
                                // could disagree.
                                if (music.isLocally) {

                                    // A local item is shared as a file. The result of getUriFile
                                    // for urlLocal is turned into a string and parsed back into a
                                    // Uri before shareFile receives it.
                                    shareFile(
                                        context,
                                        Uri.parse(
                                            Folder_EXT.getUriFile(
                                                context,
                                                music.urlLocal
                                            ).toString()
                                        )
                                    )
                                } else {
                                    // A non-local item is shared as text: the YouTube watch-page
                                    // address with videoID as its v parameter. For example,
                                    // videoID "abc" ends the link with "?v=abc".
                                    shareUrl(
                                        context,
                                        "https://www.youtube.com/watch?v=${music.videoID}"
                                    )
                                }
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically, content = {

                            Image(
                                painter = painterResource(R.drawable.icon_share),
                                contentDescription = "Image Description",
                                modifier = Modifier.size(22.dp),
                                contentScale = ContentScale.Crop,
                                colorFilter = ColorFilter.tint(AppTheme.appColor.text2)

                            )

                            Text(
                                text = "Share",
                                modifier = Modifier.padding(start = 15.dp),
                                color = AppTheme.appColor.text,
                                fontSize = 16.sp,
                                fontFamily = Font.regular,
                                maxLines = 1
                            )

                        })

                    Row(
                        modifier = Modifier
                            .height(40.dp)
                            .fillMaxWidth()
                            .clickable {
                                // Opens the look-up sheet on the next recomposition. This option
                                // sheet stays open underneath it.
                                showSheetLookUp.value = true
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically, content = {

                            Image(
                                painter = painterResource(R.drawable.icon_info),
                                contentDescription = "Image Description",
                                modifier = Modifier.size(22.dp),
                                contentScale = ContentScale.Crop,
                                colorFilter = ColorFilter.tint(AppTheme.appColor.text2)

                            )

                            Text(
                                text = "Look Up",
                                modifier = Modifier.padding(start = 15.dp),
                                color = AppTheme.appColor.text,
                                fontSize = 16.sp,
                                fontFamily = Font.regular,
                                maxLines = 1
                            )

                        })
                    Spacer(modifier = Modifier.height(15.dp))
                })
        })
}
