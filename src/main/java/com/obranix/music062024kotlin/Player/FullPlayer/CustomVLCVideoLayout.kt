/*
 * Extends the VLC video layout with one extra SurfaceView. The view is built in the three-argument
 * constructor and added as a wrap-content child. Callers can then reach the view and its holder
 * directly.
 */
package com.obranix.music062024kotlin.Player.FullPlayer

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout

import org.videolan.libvlc.util.VLCVideoLayout

public class CustomVLCVideoLayout : VLCVideoLayout {
    public val surfaceView: SurfaceView

    public val surfaceHolder: SurfaceHolder
        /**
         * Read from the view on each access rather than stored separately.
         */
        public get() = surfaceView.holder

    /**
     * The shorter constructors delegate down to the full one with null attributes and style 0.
     */
    public constructor(context: Context) : this(context, null, 0)
    public constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        surfaceView = SurfaceView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        addView(surfaceView)
    }
}
