// Stand-in for libVLC's org.videolan.libvlc.util.VLCVideoLayout: a plain FrameLayout (no video is
// decoded here).
package org.videolan.libvlc.util

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class VLCVideoLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr)
