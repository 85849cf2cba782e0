/*
 * Three font families, each holding one bundled font resource. regular gives no weight, so it uses
 * the normal weight. The Compose Font function is imported as ResFont because this object is
 * itself named Font.
 */
package com.obranix.muizpl.EXT

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.obranix.music062024kotlin.R
import androidx.compose.ui.text.font.Font as ResFont

object Font {
    val regular = FontFamily(ResFont(R.font.sf_pro_display_regular))
    val medium = FontFamily(ResFont(R.font.sf_pro_display_medium, FontWeight.Medium))
    val bold = FontFamily(ResFont(R.font.sf_pro_display_bold, FontWeight.Bold))
}
