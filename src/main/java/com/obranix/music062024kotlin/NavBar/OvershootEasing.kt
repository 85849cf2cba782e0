/*
 * Makes Android's OvershootInterpolator usable as a Compose Easing by forwarding each fraction to
 * it.
 */
package com.obranix.music062024kotlin.NavBar

import android.view.animation.OvershootInterpolator

import androidx.compose.animation.core.Easing

internal object OvershootEasing : Easing {
    override fun transform(fraction: Float): Float {
        return OvershootInterpolator().getInterpolation(fraction)
    }
}
