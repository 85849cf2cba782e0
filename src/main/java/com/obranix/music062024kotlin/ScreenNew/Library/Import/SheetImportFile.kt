/*
 * Shows a modal bottom sheet with one import entry that closes the sheet and then opens the Wi-Fi
 * import route. Both ways out, a dismiss gesture or the button, run the same close lambda: it
 * clears showBottomSheet and then calls onDismiss. The same MutableState that came in is handed
 * back, so a caller can reassign its variable from the result.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.obranix.muizpl.EXT.Button.OutlinedButton
import com.obranix.music062024kotlin.Navigation.Screen
import com.obranix.music062024kotlin.ui.theme.AppTheme

// The way into importing songs: "Import from Wi-Fi" opens the Wi-Fi upload screen. Closing the
// sheet either way clears showBottomSheet and calls onDismiss.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun sheetImportFile(navController: NavController, showBottomSheet: MutableState<Boolean>, onDismiss: () -> Unit): MutableState<Boolean> {
    // Sharing one lambda keeps the two exit paths alike, so neither can skip clearing the flag or
    // calling onDismiss.
    val close = {
        showBottomSheet.value = false
        onDismiss()
    }
    ModalBottomSheet(
        onDismissRequest = close,
        shape = RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp),
        containerColor = AppTheme.appColor.background
    ) {
        Column(Modifier.padding(start = 10.dp, bottom = 30.dp)) {
            Text("Import", color = AppTheme.appColor.text, style = AppTheme.appTypography.subTitle)
            // close runs before navigate, so the flag is already false and onDismiss has already
            // run when the Wi-Fi screen is pushed.
            OutlinedButton(
                onClick = {
                    close()
                    navController.navigate(Screen.ImportFromWifi.route)
                },
                shape = RoundedCornerShape(5.dp),
                border = null,
                contentPadding = PaddingValues(0.dp)
            ) {
                Text("Import from Wi-Fi", color = AppTheme.appColor.text, style = AppTheme.appTypography.body)
            }
        }
    }
    // This is the very state object passed in, not a new one.
    return showBottomSheet
}
