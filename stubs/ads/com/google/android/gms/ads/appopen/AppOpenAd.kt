// Stand-in for Google Mobile Ads app-open ads: a load always fails with no fill.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.failNoFill

abstract class AppOpenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    abstract fun show(activity: Activity)

    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {}
        open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    }

    companion object {
        const val APP_OPEN_AD_ORIENTATION_PORTRAIT = 1

        /**
         * Context, ad unit, request and orientation go unused here; the real load requests an ad
         * for that unit.
         */
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, orientation: Int, callback: AppOpenAdLoadCallback) =
            failNoFill { callback.onAdFailedToLoad(it) }
    }
}
