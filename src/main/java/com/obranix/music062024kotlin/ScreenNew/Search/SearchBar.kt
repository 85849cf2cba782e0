/*
 * Renders a pill-shaped search row whose query text is owned by the caller. The field shows
 * txtSearch and reports every edit through onSearchChange, while isTyping is a caller-held flag
 * that edits set to true and the keyboard search action or Cancel sets back to false. Focus is
 * requested once after a delay. The field's focus state, tracked locally, decides whether the
 * trailing slot shows a clear button or a Cancel link, and Cancel leaves the screen by popping the
 * navigation back stack.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import kotlinx.coroutines.delay

/**
 * Nothing here stores the query, so a caller that passes the same txtSearch every time would see
 * no change as the user types.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchBar(
    navController: NavController,
    txtSearch: TextFieldValue,
    isTyping: MutableState<Boolean>,
    onSearchChange: (TextFieldValue) -> Unit,
    onSearch: () -> Unit,
) {
    // Remembered so the same requester survives recomposition; it only works once the
    // focusRequester modifier on the TextField below has attached it.
    val focus = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val cardColor = AppTheme.appColor.background3
    val textColor = AppTheme.appColor.text
    val textColor2 = AppTheme.appColor.text2
    // Local mirror of the field's focus, updated by onFocusChanged. It starts false, so until the
    // delayed focus request lands the trailing slot shows Cancel.
    val isFocused = remember { mutableStateOf(false) }
    // Give the screen a moment to settle before focusing the field
    LaunchedEffect(Unit) {
        delay(789)
        // Keyed on Unit, this effect runs once when the bar enters composition and not on
        // recomposition; if the bar leaves composition during the delay, the effect is cancelled
        // and focus is never requested.
        focus.requestFocus()
    }
    // A 50 percent corner radius on a 52 dp tall row gives fully rounded ends.
    Row(
        modifier = Modifier
            .padding(10.dp)
            .height(52.dp)
            .background(cardColor, RoundedCornerShape(50))
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(15))
                .background(cardColor)
                .padding(horizontal = 12.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The search icon appears only while the query is empty; once a character is typed
                // it is removed, and the weighted field widens into its space.
                if (txtSearch.text.isEmpty()) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_search),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        contentScale = ContentScale.Crop
                    )
                }
                // Each edit is forwarded through onSearchChange and then sets isTyping to true.
                // With imeAction set to Search, the keyboard's action key calls onSearch, then
                // clears focus (which flips isFocused to false through onFocusChanged), then
                // resets isTyping. weight(1f) gives the field all the width left after the
                // optional icon, the spacer and the trailing control.
                TextField(
                    value = txtSearch,
                    onValueChange = {
                        onSearchChange(it)
                        isTyping.value = true
                    },
                    // Placeholder text shown inside the search field.
                    placeholder = {
                        Text(
                            text = "Search",
                            modifier = Modifier.offset(y = (-4).dp),
                            color = AppTheme.appColor.text2,
                            fontSize = 12.sp,
                            fontFamily = AppTheme.font.regular,
                        )
                    },
                    keyboardOptions = KeyboardOptions.Default.copy(
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            onSearch()
                            focusManager.clearFocus()
                            isTyping.value = false
                        }
                    ),
                    textStyle = LocalTextStyle.current.copy(fontSize = 12.sp, color = textColor),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        containerColor = Color.Transparent,
                        cursorColor = textColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focus)
                        .onFocusChanged { focusState ->
                            isFocused.value = focusState.isFocused
                        }
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Both conditions are needed for the clear button. For example, focused with "abc"
                // shows the X, while focused with empty text, or unfocused with "abc", shows
                // Cancel.
                if (isFocused.value && txtSearch.text.isNotEmpty()) {
                    Box(modifier = Modifier.size(20.dp)) {
                        // Clearing goes through the same onSearchChange path as typing, with an
                        // empty value. It leaves isTyping and focus unchanged, and the empty text
                        // then switches this slot to Cancel and brings the search icon back.
                        IconButton(onClick = {
                            onSearchChange(TextFieldValue(""))
                        }) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = textColor2
                            )
                        }
                    }
                } else {
                    // Shown whenever the clear button is not, including while the field holds text
                    // but has lost focus after a search.
                    Text(
                        text = "Cancel",
                        style = TextStyle(
                            color = textColor2,
                            fontSize = 12.sp,
                            fontFamily = AppTheme.font.regular
                        ),
                        modifier = Modifier.clickable {
                            // Focus is dropped before popping the back stack so the keyboard does
                            // not stay up over the previous screen; isTyping is reset last, after
                            // navigation has been requested.
                            focusManager.clearFocus()
                            navController.popBackStack()
                            isTyping.value = false
                        }
                    )
                }
            }
        }
    }
}
