/*
 * Pairs a preset's display name with its mutable list of values.
 */
package com.obranix.music062024kotlin.Player.EQ

data class EqualizerSetting(
    val name : String,
    val values : ArrayList<Float>
)
