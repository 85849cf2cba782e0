/*
 * Builds the music library screen and a reusable search field. LibraryScreen stacks a header,
 * three rows that navigate to other routes and the recent list, and it shows the import sheet
 * while a remembered flag is true. SearchBar does not own its text: the caller passes the current
 * value in, gets each edit back through onSearchChange, and has onSearch run from the search icon.
 * Focus is the only state SearchBar keeps. Together with whether the text is empty, focus decides
 * which leading and trailing elements are shown.
 */
package com.obranix.musicvlc072024.Screen.Library

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.sharp.KeyboardArrowRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.sharp.Add
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.obranix.muizpl.EXT.Button.MusicmaxButton
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.Navigation.Screen
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ScreenNew.Library.Import.sheetImportFile
import com.obranix.music062024kotlin.ScreenNew.Library.Recent.RecentScreen
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel

@Composable
fun LibraryScreen(playerViewModel: PlayerViewModel,navController: NavController,mainViewModel:MainViewModel) {

    // The remembered holder survives recomposition, so a tap on the add button that sets it true
    // stays set across frames. It is a var because the branch below replaces it with the holder
    // that sheetImportFile returns.
    var showSheetImport = remember { mutableStateOf(false)  }



    // The sheet is composed only while the flag is true. When the flag turns false, the next
    // recomposition drops it.
    if (showSheetImport.value) {
        // The same holder is handed to sheetImportFile so the sheet can read or reset the flag.
        // The returned holder then becomes the one the add button writes to.
        showSheetImport =
            sheetImportFile(navController = navController, showSheetImport, onDismiss = {  })
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.appColor.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        // SpaceBetween pushes the title to the left edge and the add button to the right edge of
        // the padded header.
        Row(
            modifier = Modifier
                .fillMaxWidth().padding(horizontal = 10.dp)
                .padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {


            Text(
                text = "Library", style = TextStyle(
                    color = AppTheme.appColor.text,
                    fontSize = 30.sp,
                    fontFamily = Font.medium

                )
            )
            // The click only flips the flag. The recomposition it causes takes the branch above
            // and composes the import sheet.
            MusicmaxButton(
                onClick = {
                    showSheetImport.value = true
                },
                modifier = Modifier
                    .width(120.dp)
                    .height(40.dp),
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults
                    .buttonColors(containerColor = AppTheme.appColor.accentColor)

                ) {
                // The plus icon is tinted with the theme text color so it stays readable on the
                // accent-colored button.
                Image(
                    imageVector = Icons.Sharp.Add,
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(AppTheme.appColor.text),
                    modifier = Modifier
                        .size(18.dp)
                        .clip(RoundedCornerShape(5.dp))
                )
            }



        }

        Divider()

        // clickable comes before padding, so the 10 dp padding is inside the tappable area and the
        // whole row responds, not just the text.
        Row(modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = {
                navController.navigate(Screen.DetailFavorite.route)
            })
            .padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top) {
            Text(
                text = "Favorite", style = TextStyle(
                    color = AppTheme.appColor.text,
                    fontSize = 20.sp,
                    fontFamily = Font.regular

                )
            )

            // The trailing arrow is decoration only; the tap is handled by the row itself.
            Image(imageVector = Icons.AutoMirrored.Sharp.KeyboardArrowRight, contentDescription = null,
                colorFilter = ColorFilter
                    .tint(AppTheme.appColor.text))

        }
        // Same row pattern as Favorite, leading to the route that lists all playlists.
        Row(modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = {
                navController.navigate(Screen.AllPlaylist.route)
            })
            .padding(10.dp),horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top) {
            Text(
                text = "Playlist", style = TextStyle(
                    color = AppTheme.appColor.text,
                    fontSize = 20.sp,
                    fontFamily = Font.regular

                )
            )
            Image(imageVector = Icons.AutoMirrored.Sharp.KeyboardArrowRight, contentDescription = null,
                colorFilter = ColorFilter
                    .tint(AppTheme.appColor.text))
        }
        // Same row pattern again, leading to the route for locally imported files.
        Row(modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = {
                navController.navigate(Screen.DetailImport.route)
            }).padding(10.dp),horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top) {
            Text(
                text = "Local", style = TextStyle(
                    color = AppTheme.appColor.text,
                    fontSize = 20.sp,
                    fontFamily = Font.regular

                )
            )
            Image(imageVector = Icons.AutoMirrored.Sharp.KeyboardArrowRight, contentDescription = null,
                colorFilter = ColorFilter
                    .tint(AppTheme.appColor.text))

        }

        Divider(modifier = Modifier.padding(vertical = 10.dp))

        // Takes up the rest of the column below the divider and gets both view models, so recent
        // items can be listed and played.
        RecentScreen(playerViewModel,mainViewModel)

    }
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun SearchBar(
    txtSearch: TextFieldValue,
    onSearchChange: (TextFieldValue) -> Unit, onSearch: () -> Unit,

    ) {
    // The requester is built fresh on each recomposition and attached to the field below. Nothing
    // in this function calls it to request focus.
    val requester = FocusRequester()
    val focusScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val fieldColor = AppTheme.appColor.background3
    val textColor = AppTheme.appColor.text
    val iconColor = AppTheme.appColor.text2
    // Remembered so the focus flag survives recomposition. It is written only by onFocusChanged on
    // the field and read by the trailing-element branches.
    val isFocused = remember { mutableStateOf(false) }

    // RoundedCornerShape(50) is a percentage, so the 52 dp tall background gets fully rounded pill
    // ends.
    Row(
        modifier = Modifier
            .padding(10.dp)
            .height(52.dp)
            .background(fieldColor, RoundedCornerShape(50)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The inner column is clipped to the same pill shape so its fill does not show square
        // corners past the outer background.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(fieldColor)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {



                // The leading search image is shown only while the query is empty. It disappears
                // as soon as the first character is typed.
                if (txtSearch.text.length == 0) {

                    Image(
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp),
                        contentScale = ContentScale.Crop
                    )

                }



                // weight(1f) gives the field whatever width is left after the leading image, the
                // spacer and the trailing element, so it shrinks when Cancel or the icon appears.
                TextField(
                    value = txtSearch,
                    onValueChange = onSearchChange,
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(requester)
                        .onFocusChanged { focusState ->
                            isFocused.value = focusState.isFocused
                        },
                    textStyle = LocalTextStyle.current.copy(
                        color = textColor,
                        fontSize = 12.sp
                    ),
                    placeholder = {
                        Text(text = "Search")
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(

                        containerColor = Color.Transparent,
                        cursorColor = textColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )

                Spacer(modifier = Modifier.width(8.dp))


                // Three cases come from focus and text length. Focused with an empty query shows
                // Cancel. Focused with a query shows the search icon. Unfocused shows neither,
                // whatever the text. For example, typing "a" while focused gives length 1, which
                // moves from the Cancel case to the icon case.
                if (isFocused.value && txtSearch.text.length == 0) {

                    Text(
                        text = "Cancel", modifier = Modifier.clickable {
                            // Clearing focus fires onFocusChanged with false, which hides Cancel
                            // on the next recomposition. The text is left as it is.
                            focusManager.clearFocus()
                        }, style = TextStyle(
                            color = AppTheme.appColor.text2,
                            fontSize = 12.sp,
                            fontFamily = AppTheme.font.regular

                        )
                    )


                } else if (isFocused.value && txtSearch.text.length > 0) {

                    // The 20 dp Box bounds the IconButton and its icon to that square, keeping the
                    // trailing element as small as the leading image.
                    Box(modifier = Modifier.size(20.dp), contentAlignment = Alignment.TopStart) {

                        // This is the only place onSearch is called. The query has already been
                        // passed up through onSearchChange, so the caller reads it from its own
                        // state.
                        IconButton(onClick = { onSearch() }) {

                            Icon(
                                imageVector = Icons.Default.Search,
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = iconColor
                            )


                        }

                    }


                }
            }
        }
    }
}
