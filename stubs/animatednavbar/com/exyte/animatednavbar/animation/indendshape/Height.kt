// Stand-in for exyte's animated navigation bar (com.exyte.animatednavbar, not served): the indent
// under the selected item sinks from 0 to indentHeight with indentAnimationSpec.
package com.exyte.animatednavbar.animation.indendshape

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.unit.Dp

class Height(val indentAnimationSpec: FiniteAnimationSpec<Float>, val indentHeight: Dp, val cornerRadius: Dp)
