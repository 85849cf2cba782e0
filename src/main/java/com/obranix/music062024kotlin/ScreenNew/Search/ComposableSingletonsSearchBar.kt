package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.material3.Text
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obranix.music062024kotlin.ui.theme.AppTheme

// Placeholder text shown inside the search field.
object `ComposableSingletons$SearchBarKt` {
    /**
     * The negative 4dp offset moves only the drawn text upward; the space it takes in layout stays
     * where it was.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_1: @Composable () -> Unit = @Composable {
        // Uses text2 at 12sp so the hint reads as secondary to typed text.
        Text(
            text = "Search",
            modifier = Modifier.offset(y = (-4).dp),
            color = AppTheme.appColor.text2,
            fontSize = 12.sp,
            fontFamily = AppTheme.font.regular,
        )
    }
}
