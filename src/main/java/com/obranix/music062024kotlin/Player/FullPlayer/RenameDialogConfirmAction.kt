/*
 * On invocation, passes the current value of the shared rename state to onConfirm, read at call
 * time.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.runtime.MutableState

private class RenameDialogConfirmAction(
    @JvmField
    val onConfirm: (String) -> Unit,
    @JvmField
    val txtRename: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        onConfirm(txtRename.value)
    }
}
