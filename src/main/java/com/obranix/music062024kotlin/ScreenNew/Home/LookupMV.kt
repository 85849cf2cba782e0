/*
 * Shows a full-height modal bottom sheet with read-only details of one MV item: thumbnail, title,
 * owner, length, date and a URL line. sheetLookupItemMusic hosts the sheet and writes false into
 * the caller's showBottomSheet state when the sheet is dismissed; it never sets it to true, so
 * reopening is left to whoever owns that state. LookupItemMusic holds no state of its own and
 * builds everything from the MV fields on each composition, including a cached Coil image request.
 * The length is shown verbatim for local items and run through formatDurationTimeStyle for remote
 * items when it parses as a number. The URL row chooses between a tappable YouTube watch link and
 * a plain local path.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.obranix.music062024kotlin.Extension.formatDateToString
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.Extension.formatDurationTimeStyle

/**
 * Returns the same MutableState object it was given, so the caller keeps one shared flag; this
 * function only ever changes it to false, through the dismiss callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun sheetLookupItemMusic(
    music: MV,
    showBottomSheet: MutableState<Boolean>
): MutableState<Boolean> {
    // skipPartiallyExpanded makes the sheet open straight to its fully expanded state instead of
    // stopping at half height first.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Keying remember on the state object keeps one lambda instance across recompositions; passing
    // a different MutableState creates a new lambda that writes to that object instead.
    val onDismiss: () -> Unit = remember(showBottomSheet) {
        {
            showBottomSheet.value = false
        }
    }

    // The empty dragHandle removes the default handle bar. contentColor equals the background, but
    // every Text inside sets its own color, so none of them relies on the sheet's content color.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.fillMaxSize(),
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
        containerColor = AppTheme.appColor.background,
        contentColor = AppTheme.appColor.background,
        dragHandle = {},
        content = {
            LookupItemMusic(music = music)
        })

    return showBottomSheet
}

/**
 * Reads only MV fields and the theme, so the same item always produces the same layout. It can be
 * used inside the sheet above or on its own.
 */
@Composable
fun LookupItemMusic(music: MV) {
    val context = LocalContext.current

    val defaultDrawable = R.drawable.image_default


    // The memory cache is keyed by the thumbnail's string form, while the disk cache is keyed by
    // the whole item's toString. Two items with the same thumbnail therefore share a memory entry
    // but can get separate disk entries. A null or failing thumbnail falls back to the default
    // drawable through placeholder and error.
    val imageRequest = ImageRequest.Builder(context)
        .data(music.thumbnail)
        .memoryCacheKey(music.thumbnail.toString())
        .diskCacheKey(music.toString())
        .placeholder(defaultDrawable)
        .error(defaultDrawable)
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .crossfade(true)
        .build()

    // verticalScroll lets the content grow past the sheet height on small screens without being
    // cut off.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.appColor.background)
            .verticalScroll(rememberScrollState())


    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Information",
                style = TextStyle(
                    color = AppTheme.appColor.text,
                    fontSize = 20.sp,
                    fontFamily = AppTheme.font.bold
                )
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {

            // fillMaxWidth(0.9f) inside a centered Row leaves 5% of the width on each side. Crop
            // scales the image to cover those bounds, and the earlier clip rounds the corners of
            // the result.
            AsyncImage(
                model = imageRequest,
                contentDescription = "Image Description",
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .fillMaxWidth(0.9f)
                ,
                contentScale = ContentScale.Crop, // Fill the container
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fixed 90dp height together with maxLines = 2 on the title keeps this block the
            // same height whether the title is short or long.
            Column(
                modifier = Modifier
                    .height(90.dp)
                    .padding(start = 5.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = music.title,
                    color = AppTheme.appColor.text,
                    fontSize = 14.sp,
                    fontFamily = AppTheme.font.bold,
                    maxLines = 2

                )
                Spacer(modifier = Modifier.height(5.dp))
                Row(
                    verticalAlignment = Alignment.Top
                ){
                    Text(
                        text = music.ownerText,
                        color = AppTheme.appColor.text2,
                        fontSize = 12.sp,
                        fontFamily = AppTheme.font.regular,
                        modifier = Modifier.padding(end = 10.dp)
                    )
                    // When lengthText is empty, the whole length Text is skipped and only the
                    // owner name remains in this row.
                    if (music.lengthText != ""){
                        // Local items already store display-ready text, so their length is never
                        // parsed.
                        val length = if (music.isLocally){
                            music.lengthText
                        } else{
                            // Remote items keep the length either as milliseconds (played songs)
                            // or as display text such as "3:45" (online lists), shown as is.
                            music.lengthText.toLongOrNull()?.formatDurationTimeStyle() ?: music.lengthText
                        }
                        Text(
                            text = length,
                            color = AppTheme.appColor.text2,
                            fontSize = 12.sp,
                            fontFamily = AppTheme.font.regular
                        )
                    }

                }

            }
        }
        Divider(
            modifier = Modifier.padding(vertical = 20.dp),
            thickness = 1.dp,
            color = Color.Gray
        )
        Column (
            modifier = Modifier.fillMaxWidth(),
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .height(50.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The trailing spaces in each label string are what separate the label from its
                // value, since the Row has no spacing of its own.
                Text(
                    text = "Length:     ",
                    color = AppTheme.appColor.text,
                    fontSize = 15.sp,
                    fontFamily = AppTheme.font.bold
                )
                if (music.lengthText != ""){
                    // Same split as the header row: local lengthText is shown verbatim, remote
                    // milliseconds are formatted, and an empty value skips the
                    // length text entirely.
                    val length = if (music.isLocally){
                        music.lengthText
                    } else{
                        // For example, "225000" parses to 225000 and is passed to
                        // formatDurationTimeStyle, while "3:45" gives null from toLongOrNull and
                        // falls back to the raw string.
                        music.lengthText.toLongOrNull()?.formatDurationTimeStyle() ?: music.lengthText
                    }
                    Text(
                        text = length,
                        color = AppTheme.appColor.text2,
                        fontSize = 14.sp,
                        fontFamily = AppTheme.font.regular,
                        maxLines = 2
                    )
                }

            }
            Row(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .height(60.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Date:     ",
                    color = AppTheme.appColor.text,
                    fontSize = 15.sp,
                    fontFamily = AppTheme.font.bold
                )
                // The date is always shown, with no empty check as the length rows have; the final
                // text comes entirely from formatDateToString.
                Text(
                    text = music.date.formatDateToString(),
                    color = AppTheme.appColor.text2,
                    fontSize = 14.sp,
                    fontFamily = AppTheme.font.regular,
                    maxLines = 2
                )
            }
            Row(
                modifier = Modifier.padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "URL:     ",
                    color = AppTheme.appColor.text,
                    fontSize = 15.sp,
                    fontFamily = AppTheme.font.bold
                )
                // An empty urlLocal is the only test for a remote item here; any non-empty value
                // takes the local path branch.
                if (music.urlLocal.isEmpty()){
                    // The displayed link and the ACTION_VIEW intent are both built from videoID
                    // with the same template, so the text shown matches the page that opens when
                    // it is tapped.
                    ClickableText(text = AnnotatedString( "https://www.youtube.com/watch?v=${music.videoID}"),
                        style = TextStyle(
                            color = AppTheme.appColor.text2,
                            fontSize = 14.sp,
                            fontFamily = AppTheme.font.regular
                        ),
                        maxLines = 2,
                        onClick = {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=${music.videoID}"))
                            context.startActivity(intent)
                        }
                    )
                }else{
                    // Shows the app_name string resource, a slash, then urlLocal, so a urlLocal of
                    // "song.mp4" displays as the app name followed by "/song.mp4". This branch is
                    // display only and is not clickable.
                    val output =
                        "${context.getString(R.string.app_name)}/${music.urlLocal}"

                    Text(
                        text = output,
                        style = TextStyle(
                            color = AppTheme.appColor.text2,
                            fontSize = 14.sp,
                            fontFamily = AppTheme.font.regular
                        ),
                    )
                }


            }
            // Adds bottom space so the URL row does not sit right on the lower edge of the fully
            // expanded sheet.
            Spacer(modifier = Modifier.height(20.dp))
        }


    }
}
