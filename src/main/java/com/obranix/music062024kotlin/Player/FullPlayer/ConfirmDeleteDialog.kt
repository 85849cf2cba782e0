/*
 * Four Material3 AlertDialog composables: two confirm a delete, one renames an item, and one asks
 * the user to open settings to grant file access. Each dialog leaves AlertDialog's confirm and
 * dismiss slots empty and draws its own buttons inside the text slot. Every result therefore goes
 * through the caller's callbacks, and a back press or a tap outside always calls onCancel. None of
 * the dialogs hides itself, so the caller must stop composing it in those callbacks. Only
 * RenameDialog holds state: the edited text, and a focus requester that it triggers once after a
 * short delay.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.ui.theme.AppTheme

/**
 * Shows a generic delete confirmation. Delete calls onConfirm; Cancel, a back press and a tap
 * outside call onCancel. Because the dialog never hides itself, a caller that keeps composing it
 * after either callback leaves it on screen.
 */
@Composable
fun ConfirmDeleteDialog2(onConfirm: () -> Unit, onCancel: () -> Unit){
    // AlertDialog's own button and title slots are left empty. The whole body, buttons included,
    // is drawn in the text slot and laid out by the Column below.
    AlertDialog(
        onDismissRequest = { onCancel() },
        confirmButton = { },
        dismissButton = { },
        title = {},
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                
                Text(
                    text = "Are you sure you want to delete?",
                    color = AppTheme.appColor.text,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontFamily = Font.regular
                    )
                )
                Spacer(Modifier.height(16.dp))
                // SpaceEvenly splits the leftover width equally into the gaps before, between and
                // after the buttons. This spaces the two buttons apart without fixed widths.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // outlinedButtonColors takes the container colour first and the content colour
                    // second. This filled Button therefore gets a red fill with a background4
                    // label, the same colour set as the dialog container below.
                    Button(
                        onClick = {
                            onConfirm()
                        },
                        colors = ButtonDefaults.outlinedButtonColors(
                            Color.Red,
                            AppTheme.appColor.background4
                        ),
                    ) {
                        Text(
                            text = "Delete",
                        )
                    }
                    // onCancel is passed as is, so Cancel and dismissal run the same callback.
                    OutlinedButton(
                        onClick = onCancel
                    ) {
                        Text(
                            text = "Cancel",
                            color = AppTheme.appColor.text
                        )
                    }
                }
            }
        },
        containerColor = AppTheme.appColor.background4
    )
}

/**
 * Same layout, colours and callback wiring as ConfirmDeleteDialog2; only the message differs. A
 * change to one of them usually belongs in both.
 */
@Composable
fun ConfirmDeleteDialog3(onConfirm: () -> Unit, onCancel: () -> Unit){
    AlertDialog(
        onDismissRequest = { onCancel() },
        confirmButton = { },
        dismissButton = { },
        title = {},
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,

            ) {
                Text(
                    text = "Are you sure you want to delete song any where ?",
                    color = AppTheme.appColor.text,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontFamily = Font.regular
                    )
                )
                Spacer(Modifier.height(16.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    Button(
                        onClick = {
                            onConfirm()
                        },
                        colors = ButtonDefaults.outlinedButtonColors(
                            Color.Red,
                            AppTheme.appColor.background4
                        ),
                    ) {
                        Text(
                            text = "Delete",
                        )
                    }
                    OutlinedButton(
                        onClick = onCancel
                    ) {
                        Text(
                            text = "Cancel",
                            color = AppTheme.appColor.text
                        )
                    }
                }
            }
        },
        containerColor = AppTheme.appColor.background4
    )
}

/**
 * Lets the user edit a name and returns it through onConfirm. Cancel and dismissal call onCancel
 * with no value. The opt-in covers TextFieldDefaults.textFieldColors, an experimental Material3
 * API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RenameDialog(name: String, onConfirm: (String) -> Unit, onCancel: () -> Unit){
    // The text is seeded from name only on first composition. Since remember has no key, a new
    // name passed while the dialog stays shown does not reset the field. Edits live here until OK
    // reads them.
    var txtRename by remember { mutableStateOf(name) }
    // Remembered so that the same instance is attached to the TextField through focusRequester and
    // then used by the effect below.
    val requester = remember { FocusRequester() }
    AlertDialog(
        onDismissRequest = { onCancel() },
        confirmButton = {},
        dismissButton = {},
        title = {},
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // With Unit as the key, the effect runs once each time the dialog enters
                // composition, not on every recomposition caused by typing. The 200 ms wait gives
                // the dialog window time to place the field that carries the requester before
                // focus, and with it the keyboard, is requested. requestFocus throws if the
                // requester is not yet attached to a node.
                LaunchedEffect(Unit) {
                    delay(200)
                    requester.requestFocus()
                }
                // clip comes before background, so the background2 fill is drawn with 8 dp rounded
                // corners. The container and indicator colours below are transparent, which lets
                // this fill show and draws no underline. singleLine keeps the field to one line.
                TextField(
                    value = txtRename,
                    onValueChange = { txtRename = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(55.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(AppTheme.appColor.background2)
                        .focusRequester(requester),
                    textStyle = LocalTextStyle.current.copy(
                        fontSize = 14.sp,
                        color = AppTheme.appColor.text,
                    ),
                    placeholder = {
                        Text(
                            text = "Name should not be empty..",
                            style = TextStyle(
                                fontSize = 12.sp,
                                fontFamily = Font.regular
                            )
                        )
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        containerColor = Color.Transparent,
                        cursorColor = AppTheme.appColor.text2,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
                // SpaceEvenly with fixed-width buttons, for example: in 300 dp of content width,
                // two 100 dp buttons leave 100 dp, split into three gaps of about 33 dp each.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The current text is passed unchanged, empty or blank included. The
                    // placeholder only shows a hint, so any check on the name is left to
                    // onConfirm.
                    Button(
                        onClick ={
                            onConfirm(txtRename)
                        },
                        modifier = Modifier.width(100.dp).height(35.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            AppTheme.appColor.text2,
                            AppTheme.appColor.background4
                        ),
                    ) {
                        Text(
                            text = "OK",
                        )
                    }
                    OutlinedButton(
                        onClick =  {
                            onCancel()
                        },
                        modifier = Modifier.width(100.dp).height(35.dp)
                    ) {
                        Text(
                            text = "Cancel",
                            color = AppTheme.appColor.text
                        )
                    }
                }
            }
        },
        containerColor = AppTheme.appColor.background4
    )
}

/**
 * Asks the user to open settings and grant all-files access, which deleting files needs. Go to
 * Setting calls onConfirm; Not Now and dismissal call onCancel. Opening the settings screen itself
 * is left to the caller's onConfirm.
 */
@Composable
fun GoToSettingDialog(onConfirm: () -> Unit, onCancel: () -> Unit){
    AlertDialog(
        onDismissRequest = { onCancel() },
        confirmButton = {},
        dismissButton = {},
        title = {
            Text("", style = AppTheme.appTypography.title)
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Start alignment only places this single Text inside the inner Column. The lines
                // within the message are centred by textAlign.
                Column(horizontalAlignment = Alignment.Start) {
                    Text(
                        text = "For delete file, You need access permission Access All File !!!",
                        modifier = Modifier.padding(bottom = 12.dp),
                        color = AppTheme.appColor.text,
                        textAlign = TextAlign.Center,
                        style = AppTheme.appTypography.body
                    )
                }
                // This top padding adds to the message's 12 dp bottom padding, giving 24 dp
                // between the message and the buttons.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    Button(
                        onClick = {
                            onConfirm()
                        },
                        modifier = Modifier
                            .width(140.dp)
                            .height(40.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            AppTheme.appColor.accentColor,
                            AppTheme.appColor.background4
                        ),
                    ) {
                        Text(
                            text = "Go to Setting",
                        )
                    }
                    // With three children, SpaceEvenly makes four equal gaps around them, and this
                    // 10 dp spacer adds a fixed amount between the two 140 dp buttons. Together
                    // they need 290 dp of row width before any gap is left.
                    Spacer(Modifier.width(10.dp))
                    OutlinedButton(
                        onClick =  {
                            onCancel()
                        },
                        modifier = Modifier
                            .width(140.dp)
                            .height(40.dp)
                    ) {
                        Text(
                            text = "Not Now",
                            color = AppTheme.appColor.text
                        )
                    }
                }
            }
        },
        containerColor = AppTheme.appColor.background4
    )
}
