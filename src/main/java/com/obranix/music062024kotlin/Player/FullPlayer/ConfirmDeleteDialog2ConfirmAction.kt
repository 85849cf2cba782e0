/*
 * Function object that forwards every invocation to its stored onConfirm callback, unchanged.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

private class ConfirmDeleteDialog2ConfirmAction(
    @JvmField
    val onConfirm: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onConfirm()
    }
}
