/*
 * Composes AppTheme with palettes 1 and 2 in one activity and records each palette's sheetOption
 * text colour, expecting black for palette 1 and white for palette 2.
 */
package com.obranix.music062024kotlin.ui.theme

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppThemeTest {
    @Test
    fun theSheetOptionTextTakesTheChosenPalettesTextColor() {
        val colors = mutableListOf<Color>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            AppTheme(selectTheme = 1) { colors += AppTheme.appTypography.sheetOption.color }
            AppTheme(selectTheme = 2) { colors += AppTheme.appTypography.sheetOption.color }
        }
        // Runs the queued main-looper work so composition has recorded both colours before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        // take(2) ignores any values that a later recomposition appends.
        assertEquals(listOf(Color(0xFF000000), Color(0xFFFFFFFF)), colors.take(2))
    }
}
