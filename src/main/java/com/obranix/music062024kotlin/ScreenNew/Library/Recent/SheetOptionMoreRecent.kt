/*
 * Shows a bottom sheet of actions for one MV item in the recent list. sheetOptionMVRecent opens
 * the sheet and passes OptionItemMVRecent a close callback that hides the sheet and then runs the
 * caller's load. The sheet offers these actions: add to playlist, optional download, add to queue,
 * favourite toggle, share, look up, and remove from recent. Three local Boolean states open nested
 * sheets; each nested sheet is composed only while its flag is true. Actions that change the item
 * set fields on the MV object and save a converted copy through
 * MusicRealmViewModel.addMusicToRealm.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Recent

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.Extension.ADS.sheetDownload
import com.obranix.music062024kotlin.Extension.shareFile
import com.obranix.music062024kotlin.Extension.shareUrl
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.toMusicObject
import com.obranix.music062024kotlin.Player.FullPlayer.sheetAddToPlaylist
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.ScreenNew.Home.sheetLookupItemMusic
import com.obranix.music062024kotlin.download.DownloadHelper
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.privatemediaandroid.Extension.Folder_EXT
import com.example.todoapp.Extension.showToast
import java.util.Date

/**
 * Composes the sheet each time it is called, so the caller should call it only while
 * showBottomSheet is true. It returns that same state object, letting the caller reassign its
 * variable without losing the reference.
 */
@SuppressLint("SuspiciousIndentation")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun sheetOptionMVRecent(
    mainViewModel: MainViewModel,
    music: MV,
    playerViewModel: PlayerViewModel,
    musicRealmViewModel: MusicRealmViewModel,
    showBottomSheet: MutableState<Boolean>,
    load: () -> Unit,
): MutableState<Boolean>
{
    // With skipPartiallyExpanded set to true, the sheet opens straight to full height and has no
    // half-open stop.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
        // The sheet is 20dp taller when the download row is shown: 430dp instead of 410dp. The
        // drag handle is an empty lambda, so no handle is drawn.
        ModalBottomSheet(
            modifier = Modifier.height(if(mainViewModel.appNavigation.SHOW_DOWNLOAD_MV) 430.dp else 410.dp),
            onDismissRequest = remember(showBottomSheet) { { showBottomSheet.value = false } },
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
                OptionItemMVRecent(
                    mainViewModel,music,
                    playerViewModel,
                    musicRealmViewModel,
                    remember(showBottomSheet, load) {
                        {
                            // The sheet is hidden before load runs, so load always runs after the
                            // flag is already false. Every action that calls close therefore both
                            // dismisses the sheet and refreshes the caller's data.
                            showBottomSheet.value = false
                            load()
                        }
                    }
                )
            },
        )
    // Returns the same state object the caller passed in; no new state is created.
    return showBottomSheet
}
/**
 * Draws the item header and the action rows. close is the lambda built by sheetOptionMVRecent, so
 * calling it hides the outer sheet and runs load. Rows that only open a nested sheet or toggle
 * favourite do not call close.
 */
@Composable
fun OptionItemMVRecent(
    mainViewModel: MainViewModel,
    music: MV,
    playerViewModel: PlayerViewModel,
    musicRealmViewModel: MusicRealmViewModel,
    close:()->Unit
)
{
    // The context is captured once per composition and reused by the download helper, the image
    // request, toasts and sharing.
    val context = LocalContext.current
    // These flags are remembered, so a nested sheet stays open across recompositions until
    // something sets its flag back to false.
    var showSheetAdd = remember { mutableStateOf(false) }
    var showSheetLookUp = remember { mutableStateOf(false) }
    // Nested sheets are composed only while their flag is true. The state each sheet returns
    // replaces the local reference, and the click handlers further down write to that reference.
    if (showSheetLookUp.value)   showSheetLookUp = sheetLookupItemMusic(music,showSheetLookUp)
    if (showSheetAdd.value)  showSheetAdd = sheetAddToPlaylist(showSheetAdd,music)
    var showDownload = remember { mutableStateOf(false) }
    // The download sheet's confirm lambda runs in this order: start the download, close the outer
    // sheet, then clear its own flag.
    if (showDownload.value)
    showDownload = sheetDownload(showDownload, mainViewModel,music) {
        DownloadHelper.downloadMV(context,music)
        close()
        showDownload.value = false
    }
    // The request is built again on every recomposition. The memory cache is keyed by the
    // thumbnail value, while the disk cache is keyed by the whole item's toString. The two cache
    // keys can therefore differ for the same image. The same drawable is used as both placeholder
    // and error image, so a failed load looks the same as one still loading.
    val imageRequest = ImageRequest.Builder(context)
        .data(music.thumbnail)
        .memoryCacheKey(music.thumbnail)
        .diskCacheKey(music.toString())
        .placeholder(R.drawable.image_default)
        .error(R.drawable.image_default)
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .crossfade(true)
        .build()
    Column(modifier = Modifier
        .fillMaxSize()
        .background(AppTheme.appColor.background)
        .padding(horizontal = 10.dp)) {
        // The header row holds an 80dp rounded thumbnail beside a text column of the same height,
        // which centres the title and meta lines vertically against the image.
        Row {
            //coil
            AsyncImage(
                model = imageRequest,
                contentDescription = "Image Description",
                modifier = Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(15.dp)),
                contentScale = ContentScale.Crop
            )


            Column(modifier = Modifier
                .height(80.dp)
                .padding(start = 15.dp),verticalArrangement = Arrangement.Center) {
                // The title may wrap to two lines. Owner and length have no line limit and sit
                // side by side with 10dp between them.
                Text(
                    text = music.title,
                    color = AppTheme.appColor.text,
                    fontSize = 14.sp,
                    fontFamily = Font.regular,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.height(5.dp))
                Row {
                    Text(
                        text = music.ownerText,
                        modifier = Modifier.padding(end = 10.dp),
                        color = AppTheme.appColor.text2,
                        fontSize = 12.sp,
                        fontFamily = Font.regular
                    )
                    Text(
                        text = music.lengthText,
                        color = AppTheme.appColor.text2,
                        fontSize = 12.sp,
                        fontFamily = Font.regular
                    )
                }
            }
        }
        // Each action row is 40dp tall and clickable across its full width, with a 22dp icon and a
        // label indented 15dp.
        Column(modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()) {
            Row(modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable {
                    // This only sets the flag. The playlist sheet appears on the next
                    // recomposition through the check near the top, and the options sheet stays
                    // open underneath.
                    showSheetAdd.value = true
                }, verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = R.drawable.icon_folder_plus),
                    contentDescription = "Image Description",
                    modifier = Modifier.size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(AppTheme.appColor.text2)
                )
                Text(
                    text = "Add to playlist",
                    modifier = Modifier.padding(start = 15.dp),
                    color = AppTheme.appColor.text,
                    fontSize = 16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )
            }
            // The download row is composed only when SHOW_DOWNLOAD_MV is true. The same flag sets
            // the outer sheet height, so the two stay in step.
            if (mainViewModel.appNavigation.SHOW_DOWNLOAD_MV){
                Row(modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .clickable {
                        // Items that are already local ignore the tap, so the download sheet
                        // cannot open for them. Such items get the accent colour on both icon and
                        // label.
                        if (!music.isLocally) {
                            showDownload.value = true
                        }
                    }, verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_download),
                        contentDescription = "Image Description",
                        modifier = Modifier.size(22.dp),
                        contentScale = ContentScale.Crop,
                        colorFilter = ColorFilter.tint(
                            if (music.isLocally) AppTheme.appColor.accentColor
                            else AppTheme.appColor.text2
                        )
                    )
                    Text(
                        text = "Download",
                        modifier = Modifier.padding(start = 15.dp),
                        color = if (music.isLocally) AppTheme.appColor.accentColor
                        else AppTheme.appColor.text,
                        fontSize = 16.sp,
                        fontFamily = Font.regular,
                        maxLines = 1
                    )

                }
            }
            Row(modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable {
                    // The item is queued first, then the sheet closes (which also runs load), and
                    // finally a toast confirms the action.
                    playerViewModel.addToQueue(music)
                    close()
                    showToast(context,"Added to Queue")
                }, verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = R.drawable.icon_activity),
                    contentDescription = "Image Description",
                    modifier = Modifier.size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(AppTheme.appColor.text2)
                )
                Text(
                    text = "Add to queue",
                    modifier = Modifier.padding(start = 15.dp),
                    color = AppTheme.appColor.text,
                    fontSize = 16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )

            }
            Row(modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable {
                    // Toggles favourite in place and saves through the same addMusicToRealm call
                    // either way. Only marking as favourite stamps date with the current time;
                    // unmarking leaves date unchanged. The sheet stays open after either branch.
                    if (!music.isFavorite){
                        music.isFavorite = true
                        music.date = Date()
                        musicRealmViewModel.addMusicToRealm(music.toMusicObject())
                        showToast(context,"Favourite")
                    }else{
                        music.isFavorite = false
                        musicRealmViewModel.addMusicToRealm(music.toMusicObject())
                        showToast(context,"unFavourite")

                    }
                }, verticalAlignment = Alignment.CenterVertically) {
                // The heart icon and its label turn red when isFavorite is true, based on the
                // value read at composition time.
                Image(
                    painter = painterResource(id = R.drawable.icon_heart),
                    contentDescription = "Image Description",
                    modifier = Modifier.size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(if (music.isFavorite) Color.Red else AppTheme.appColor.text2)
                )
                Text(
                    text = "Favourite",
                    modifier = Modifier.padding(start = 15.dp),
                    color = if (music.isFavorite) Color.Red else AppTheme.appColor.text,
                    fontSize = 16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )

            }
            Row(modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable {
                    // A local item shares its file: getUriFile resolves it from urlLocal, and the
                    // result is converted to a string and parsed back into a Uri. Any other item
                    // shares a YouTube watch link built from videoID.
                    if (music.isLocally){
                        shareFile(
                            context,
                            Uri.parse(Folder_EXT.getUriFile(
                                context,fileName = music.urlLocal).toString())
                        )
                    }else{
                        shareUrl(context, "https://www.youtube.com/watch?v=${music.videoID}")
                    }
                }, verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = R.drawable.icon_share),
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

            }
            Row(modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable {
                    // This opens the look-up sheet over this one without closing the options
                    // sheet.
                    showSheetLookUp.value = true
                }, verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = R.drawable.icon_info),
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

            }
            Row(modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .clickable {
                    // Clears the recent flag and resets previousTimePlayed to 0 before saving.
                    // close then hides the sheet and runs load, so the caller can rebuild its list
                    // without this item.
                    music.isRecently = false
                    music.previousTimePlayed = 0
                    musicRealmViewModel.addMusicToRealm(music.toMusicObject())
                    close()
                }, verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = R.drawable.eye_off),
                    contentDescription = "Image Description",
                    modifier = Modifier.size(22.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(AppTheme.appColor.text2)
                )
                // This label uses the secondary text colour, unlike the other action labels, which
                // use the main text colour.
                Text(
                    text = "Remove from recent",
                    modifier = Modifier.padding(start = 15.dp),
                    color = AppTheme.appColor.text2,
                    fontSize = 16.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                )

            }
            // Adds 15dp of space below the last row.
            Spacer(modifier = Modifier.height(15.dp))
        }



    }

}
