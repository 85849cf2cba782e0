/*
 * A graphics-layer callback that rotates its content a quarter-turn by setting Z rotation to 270
 * degrees.
 */
package com.obranix.music062024kotlin.Player.EQ

import androidx.compose.ui.graphics.GraphicsLayerScope

internal object EqualizerRotation : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.rotationZ = 270f
    }

}
