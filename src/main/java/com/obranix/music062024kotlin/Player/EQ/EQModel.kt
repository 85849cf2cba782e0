/*
 * Defines nine named equalizer presets as EqualizerSetting objects, each holding eleven float
 * values in the same slot order. "None" has every slot at zero. Rock and HipHop also contain
 * negative values. Any code that applies a preset should expect exactly eleven entries.
 */
package com.obranix.music062024kotlin.Player.EQ

val equalizerSettings = listOf(
    EqualizerSetting(name = "None", values = arrayListOf(0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f)),
    EqualizerSetting(name = "Pop", values = arrayListOf(0f,0f,4f,3f,2f,2f, 3f,4f,3f,3f,4f)),
    EqualizerSetting(name = "Rock", values = arrayListOf(4f,3f,4f,1f, -2f, -2f,0f,4f,4f,4f, 4f)),
    EqualizerSetting(name = "HipHop", values = arrayListOf(7f,6f,4f,1f,2f, 0f,-2f,1f,3f,3f,4f)),
    EqualizerSetting(name = "Classical", values = arrayListOf(0f,0f,0f,1f,0f, 1f,1f,2f,4f,4f,4f)),
    EqualizerSetting(name = "Jazz", values = arrayListOf(4f,3f,2f,3f,2f, 0f,2f,4f,4f,3f,4f)),
    EqualizerSetting(name = "Dance", values = arrayListOf(6f,5f,3f,2f,1f, 2f,3f,5f,6f,6f,6f)),
    EqualizerSetting(name = "Acoustic", values = arrayListOf(5f,4f,3f,2f,1f, 1f,2f,3f,4f,4f,4f)),
    EqualizerSetting(name = "Techno", values = arrayListOf(6f,5f,4f,3f,2f, 1f,3f,5f,6f,6f,6f))
)
