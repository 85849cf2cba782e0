// Stand-in for Google Mobile Ads native ads: no ad is ever handed out, and the view draws nothing
// of its own.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

abstract class NativeAd {
    abstract val headline: String?
    abstract val callToAction: String?
    abstract val body: String?
    abstract val icon: Image?
    abstract fun destroy()

    abstract class Image {
        abstract val uri: Uri?
    }
}

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var headlineView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var bodyView: View? = null

    /**
     * Does nothing, unlike the library, which registers the ad with the view.
     */
    fun setNativeAd(ad: NativeAd) {}
}
