/*
 * Wraps a confirm callback as a plain zero-argument function that forwards each call to it.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

internal class ConfirmDeleteMusicOnConfirm(
    private val onConfirm: () -> Unit,
) : Function0<Unit> {
    override operator fun invoke(): Unit = onConfirm()
}
