/*
 * Empties the search text and resets the cursor to the start through the given change callback.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.ui.text.input.TextFieldValue

internal suspend fun clearSearchText(onSearchChange: (TextFieldValue) -> Unit) {
    onSearchChange(TextFieldValue(""))
}
