/*
 * Fills the screen with a fixed background colour rather than an AppTheme colour, and centres the
 * app icon above a looping loading animation in a single column.
 */
package com.example.defaultsourcehung.MainScreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.todoapp.Extension.LottieAnimation
import com.obranix.music062024kotlin.R

// Shown while the manifest loads: the app icon over the loading animation.
@Composable
fun SplashScreen() {
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFF0D0B1F)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The app name string serves as the icon's content description for accessibility services.
        Image(painterResource(R.drawable.app_icon), stringResource(R.string.app_name), Modifier.size(120.dp))
        // This is the app's own LottieAnimation helper, which loops the raw resource forever.
        LottieAnimation(Modifier.size(80.dp), R.raw.loading_default)
    }
}
