package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.ui.theme.AppTheme

// Composable lambdas of the chart selection sheet, created once and reused
/**
 * Lazy list item content: the sheet's title above the chart sections.
 */
internal val sheetSelectChartHeader: @Composable LazyItemScope.() -> Unit = {
    Text("Select chart", Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        style = TextStyle(color = AppTheme.appColor.text, fontSize = 18.sp, fontFamily = Font.medium))
}
