/*
 * Groups fixed string constants under one shared object.
 */
package com.obranix.music062024kotlin.Coree.Config

object VLCConfig {
    /**
     * A plain val, unlike the others, so not a compile-time constant.
     */
    val inputType:String = "VLCInputType"
    const val isHighQuality = "High_Quality"
    const val enbleVideo = "Enble_Video"
    const val enblePip = "Enble_Pip"
    const val enbleEQ = "Enble_EQ"
    const val domainInvidious = "DomainInvidious"
}
