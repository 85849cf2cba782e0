// Stand-in for libVLC's org.videolan.libvlc.Media: the address of one media item; MediaPlayer reads
// its header when it plays it.
package org.videolan.libvlc

import android.net.Uri

class Media(libVLC: LibVLC, internal val uri: Uri) {
    fun release() {}
}
