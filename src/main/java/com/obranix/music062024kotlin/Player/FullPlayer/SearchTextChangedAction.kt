/*
 * Stores each new search value, including its selection and composition range, in shared state so
 * composables reading it recompose with the latest input.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class SearchTextChangedAction(
    private val txtSearch: MutableState<TextFieldValue>,
) : Function1<TextFieldValue, Unit> {
    override fun invoke(newText: TextFieldValue) {
        txtSearch.value =
            newText
    }
}
