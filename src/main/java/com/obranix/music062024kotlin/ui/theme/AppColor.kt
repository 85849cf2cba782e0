/*
 * Immutable palette of named UI colors; every field has a default, so AppTheme builds variants by
 * overriding only some fields and leaves accentColor at its default.
 */
package com.obranix.music062024kotlin.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class AppColor(
    val accentColor: Color = Color(0xFF5252E1),

    val text: Color = Color(0xFFFFFFFF),
    val text2: Color = Color(0xFFA1A1AA),

    val backgroundButton: Color = Color(0xFFA9A7D3),

    val background: Color = Color(0xFF111827),
    val background2: Color = Color(0xFF374151),
    val background3: Color = Color(0xFF151334),
    val background4: Color = Color(0xFF1F2937),
)
