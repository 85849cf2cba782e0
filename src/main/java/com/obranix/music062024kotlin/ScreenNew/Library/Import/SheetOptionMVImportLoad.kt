package com.obranix.music062024kotlin.ScreenNew.Library.Import

import androidx.compose.runtime.MutableState

private class SheetOptionMVImportLoad(
    private val showBottomSheet: MutableState<Boolean>,
    private val load: () -> Unit,
) : Function0<Unit> {
    override operator fun invoke() {
        showBottomSheet.value = false
        load()
    }
}
