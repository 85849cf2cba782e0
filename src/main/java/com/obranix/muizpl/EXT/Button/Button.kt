/*
 * Thin Compose wrappers over Material 3's OutlinedButton and Button; they pass every argument
 * through unchanged and use the library's own defaults.
 */
package com.obranix.muizpl.EXT.Button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * It has the same name as the Material 3 composable, so the body calls that one by its full
 * package name; border and contentPadding are forwarded as given.
 */
@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = ButtonDefaults.outlinedShape,
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(),
    border: BorderStroke? = ButtonDefaults.outlinedButtonBorder,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit
) = androidx.compose.material3.OutlinedButton(
    onClick, modifier, shape = shape, colors = colors, border = border,
    contentPadding = contentPadding, content = content
)

/**
 * It takes no border or contentPadding, so the Material 3 defaults for those always apply.
 */
@Composable
fun MusicmaxButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = ButtonDefaults.shape,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    content: @Composable RowScope.() -> Unit
) = Button(onClick, modifier, shape = shape, colors = colors, content = content)
