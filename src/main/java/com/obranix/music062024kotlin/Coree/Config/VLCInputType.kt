/*
 * Enumerates three input kinds as constants: m3u8, mp4 and other.
 */
package com.obranix.music062024kotlin.Coree.Config

enum class VLCInputType {
    m3u8,
    mp4,
    other
}
