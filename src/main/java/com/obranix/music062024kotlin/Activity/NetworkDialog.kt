/*
 * Shows a Material 3 alert dialog in AppTheme colours and reports the user's choice through
 * onResult.
 */
package com.obranix.music062024kotlin.Activity

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.obranix.music062024kotlin.ui.theme.AppTheme

// Offered when the network comes back while the manifest was loaded offline: true reloads it.
@Composable
fun NetworkDialog(onResult: (Boolean) -> Unit) {
    // Only the confirm button reports true. The cancel button and a dismissal by tapping outside
    // or pressing back both report false. The dialog stays on screen until the caller stops
    // composing it.
    AlertDialog(
        onDismissRequest = { onResult(false) },
        confirmButton = {
            Button(onClick = { onResult(true) }, colors = ButtonDefaults.buttonColors(containerColor = AppTheme.appColor.accentColor)) { OkLabel() }
        },
        dismissButton = { TextButton(onClick = { onResult(false) }) { CancelLabel() } },
        title = { Text("Network", color = AppTheme.appColor.text) },
        text = { Text("You are back online. Reload the app's data?", color = AppTheme.appColor.text2) },
        containerColor = AppTheme.appColor.background3
    )
}
