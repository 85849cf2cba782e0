/*
 * Function object that runs its stored onCancel callback each time it is invoked.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

private class ConfirmDeleteDialog2CancelAction(
    @JvmField
    val onCancel: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onCancel()
    }
}
