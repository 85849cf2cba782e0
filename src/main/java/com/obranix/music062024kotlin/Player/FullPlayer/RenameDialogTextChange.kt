package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.runtime.MutableState

private class RenameDialogTextChange(
    @JvmField
    val txtRename: MutableState<String>
) : Function1<String, Unit> {
    /**
     * Each edit replaces the whole stored string, so the state always holds the latest field text.
     */
    override fun invoke(text: String) {
        // Stores the edited text in the dialog's rename state
        txtRename.value = text
    }
}
