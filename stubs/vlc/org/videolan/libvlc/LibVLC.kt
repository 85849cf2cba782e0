// Stand-in for libVLC's org.videolan.libvlc.LibVLC (a native media engine that can't run here):
// the engine instance that MediaPlayer and Media are made from; it holds nothing.
package org.videolan.libvlc

import android.content.Context

class LibVLC(context: Context) {
    fun release() {}
}
