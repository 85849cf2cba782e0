/*
 * Suspend function object that ignores its coroutine scope and, when run, asks the stored focus
 * requester for focus.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

private class RenameDialogFocusAction(
    @JvmField
    val focusRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        focusRequester.requestFocus()
    }
}
