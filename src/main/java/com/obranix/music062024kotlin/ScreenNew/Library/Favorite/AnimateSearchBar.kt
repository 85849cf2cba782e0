/*
 * Shows a header bar that switches between a title row and a search text field, and reports the
 * open state and the typed query through callbacks. The isSearchOpen state picks the branch. The
 * search image in the title row opens the field, and the icon inside the field closes it and
 * clears the query. A LaunchedEffect keyed on that state focuses the field when it opens and
 * passes every change to isOpen. Each keystroke goes straight to txtSearch, while a separate copy
 * of the text keeps the field filled during its exit animation.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Favorite

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme

/**
 * Stateless toward the caller: the open state and query live in remembered state here, and the
 * caller only learns of them through isOpen and txtSearch.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TextFiledSearch(
    navController: NavController,
    isOpen: (Boolean) -> Unit,
    txtSearch: (String) -> Unit
) {
    // Starts false, so the title row is shown first; only the search image sets it true and only
    // the trailing icon sets it false.
    var isSearchOpen by remember { mutableStateOf(false) }
    var textForAnimation by remember { mutableStateOf("") }
    // Live query bound to the field while it is open; reset to empty when the field closes.
    var searchText by remember { mutableStateOf("") }

    // keep the last typed text so it stays visible while the field animates out
    if (isSearchOpen) {
        // Runs during composition, not in a callback. The close click sets isSearchOpen false and
        // clears searchText in the same event, so the next composition skips this copy and the old
        // text survives.
        textForAnimation = searchText
    }
    // May be null when no keyboard controller is available, hence the safe call in onDone.
    val keyboardController = LocalSoftwareKeyboardController.current

    val focusRequester = remember { FocusRequester() }
    // Keyed on isSearchOpen, so it runs on first composition (reporting false) and again on every
    // toggle, e.g. false to true to false gives isOpen(false), isOpen(true), isOpen(false).
    LaunchedEffect(key1 = isSearchOpen) {
        if (isSearchOpen) {
            // The effect runs after the composition that placed the TextField with this requester,
            // so the field exists when focus is requested.
            focusRequester.requestFocus()
        }
        isOpen.invoke(isSearchOpen)
    }

    Surface {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .background(AppTheme.appColor.background)
                .fillMaxWidth()
        ) {
            // Both directions use the same spec: the entering content expands horizontally over
            // 400 ms while the leaving content fades out over 400 ms, with the size change also
            // tweened at 400 ms.
            AnimatedContent(
                targetState = isSearchOpen, transitionSpec = {
                    ContentTransform(
                        expandHorizontally(tween(400)),
                        fadeOut(tween(400)),
                        sizeTransform = SizeTransform { _, _ -> tween(400) })
                }, label = ""
            ) {
                // Here it is the state this content was composed for, not the current one. While
                // the field fades out, this branch still has it true but isSearchOpen is already
                // false.
                if (it) {
                    // While exiting, isSearchOpen is false, so the field shows textForAnimation
                    // instead of the already cleared searchText.
                    TextField(
                        value = if (isSearchOpen) searchText else textForAnimation,
                        onValueChange = {
                            searchText = it
                            txtSearch.invoke(searchText)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .height(50.dp)
                            .focusRequester(focusRequester)
                            .background(Color.LightGray, shape = RoundedCornerShape(5.dp)),
                        placeholder = { Text("What do you want to listen to?") },
                        shape = RoundedCornerShape(5.dp),
                        trailingIcon = {
                            AnimatedContent(targetState = isSearchOpen, label = "") {
                                if (it) {
                                    // Closing resets both the flag and the query. The
                                    // LaunchedEffect then reports false through isOpen.
                                    IconButton(
                                        onClick = {
                                            isSearchOpen = false
                                            searchText = ""
                                        }
                                    ) {
                                        Icon(
                                            imageVector = Icons.Filled.Search,
                                            contentDescription = "Search Icon",
                                            tint = Color.Black
                                        )
                                    }
                                }
                            }

                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                keyboardController?.hide()
                            },
                        ),
                        colors = TextFieldDefaults.textFieldColors(
                            containerColor = Color.LightGray,
                            cursorColor = Color.Black,
                            disabledTextColor = Color.Gray,
                            unfocusedLabelColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                        ),
                    )
                } else {
                    // The outer branch already guarantees the closed state here, and this inner
                    // transition keys on the same flag.
                    AnimatedContent(targetState = isSearchOpen, label = "") {
                        if (!it) {
                            Box(
                                modifier = Modifier.fillMaxWidth()
                                    .height(50.dp),
                                contentAlignment = Alignment.TopStart
                            ){
                                // Leaves the screen through the navigation back stack rather than
                                // closing the search.
                                IconButton(
                                    onClick = {
                                        navController.popBackStack()
                                    },
                                    modifier = Modifier.align(Alignment.CenterStart)
                                ){
                                    Icon(
                                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                        contentDescription = "back",
                                        tint = AppTheme.appColor.text,
                                        modifier = Modifier.padding(5.dp)
                                    )
                                }
                                // Centered in the Box independently of the back button and search
                                // image, which are aligned to the start and end.
                                Text(
                                    text = "Playlist",
                                    style = TextStyle(
                                        fontFamily = AppTheme.font.medium,
                                        fontSize = 24.sp,
                                        color = AppTheme.appColor.text
                                    ),
                                    modifier = Modifier.align(Alignment.Center)
                                )
                                // Clickable image rather than an IconButton. Setting the flag
                                // swaps in the TextField and triggers the focus request and the
                                // isOpen(true) callback.
                                Image(
                                    modifier = Modifier
                                        .padding(end = 10.dp)
                                        .size(24.dp)
                                        .align(Alignment.CenterEnd)
                                        .clickable { isSearchOpen = true },
                                    painter = painterResource(R.drawable.ic_search),
                                    contentDescription = null,
                                    colorFilter = ColorFilter.tint(AppTheme.appColor.text)
                                )
                            }
                        }
                    }
                }

            }
        }
    }
}
