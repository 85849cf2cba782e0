// Stand-in for libVLC's org.videolan.libvlc.interfaces.IVLCVout: whether a video layout is attached.
package org.videolan.libvlc.interfaces

interface IVLCVout {
    fun areViewsAttached(): Boolean
}
