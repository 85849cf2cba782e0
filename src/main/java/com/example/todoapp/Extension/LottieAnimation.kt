/*
 * Loads a Lottie composition from a raw resource and plays it with unlimited iterations.
 */
package com.example.todoapp.Extension

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

// A raw Lottie file played in a loop.
@Composable
fun LottieAnimation(modifier: Modifier, rawRes: Int) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))
    // The library's composable has the same name as this helper, so it is called by its full
    // package name.
    com.airbnb.lottie.compose.LottieAnimation(composition, modifier, iterations = LottieConstants.IterateForever)
}
