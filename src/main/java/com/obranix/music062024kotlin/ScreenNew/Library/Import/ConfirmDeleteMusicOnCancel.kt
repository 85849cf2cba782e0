/*
 * Wraps a cancel callback as a plain zero-argument function that forwards each call to it.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

internal class ConfirmDeleteMusicOnCancel(
    private val onCancel: () -> Unit,
) : Function0<Unit> {
    override operator fun invoke(): Unit = onCancel()
}
