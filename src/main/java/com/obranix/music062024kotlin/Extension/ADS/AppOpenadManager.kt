package com.obranix.music062024kotlin.Extension.ADS

import android.content.Context
import android.util.Log
import com.obranix.music062024kotlin.Activity.MainActivity
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenadManager{
    var appOpenAd: AppOpenAd? = null
    var isShowingAd: Boolean=false
    private var loadTime: Long = 0
    private var isLoadingAd: Boolean = false

    fun loadAd(context: Context, mainViewModel: MainViewModel) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            return
        }
        isLoadingAd = true
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            context, mainViewModel.ads.OPEN_APP_ID, request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    Log.i("ADS", "AD was loaded.")
                    appOpenAd = ad
                    isLoadingAd = false
                    // Timestamp for the staleness check; with a four hour window an ad loaded at
                    // 10:00 stops counting as available after 14:00.
                    loadTime = Date().time
                    Log.i("ADS ID OPEN_APP_ID",mainViewModel.ads.OPEN_APP_ID)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.i("ADS",loadAdError.message)
                    isLoadingAd = false
                }
            })
    }

    /**
     * Compares elapsed milliseconds against numHours * 3,600,000, so 4 hours allows up to
     * 14,400,000 ms.
     */
    private fun wasLoadTimeLessThanNHourAgo(numHours: Long): Boolean {
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return (dateDifference < (numMilliSecondsPerHour * numHours))
    }
/** Check if ad exists and can be shown.*/
    private fun isAdAvailable(): Boolean {
        // A loaded ad is treated as stale after four hours.
        return appOpenAd != null && wasLoadTimeLessThanNHourAgo(4)
    }

/** Shows the ad if one isn't already showing.*/
    fun showAdIfAvailable(activity: MainActivity,mainViewModel:MainViewModel) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            Log.i("ADS", "The app open ad is already showing.")
            return
        }
        // If the app open ad is not available yet, load the ad.
        if (!isAdAvailable()) {
            Log.i("ADS", "The app open ad is not ready yet")
            loadAd(activity,mainViewModel)
            return
        }

        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Called when full screen content is dismissed.
                // Set the reference to null so isAdAvailable() returns false.
                Log.i("ADS", "TAd dismissed fullscreen content")
                // Clearing the ad before reloading matters, since loadAd returns early while
                // isAdAvailable() still sees a fresh ad.
                appOpenAd = null
                isShowingAd = false
                loadAd(activity,mainViewModel)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when fullscreen content failed to show.
                // Set the reference to null so isAdAvailable() returns false.
                Log.i("ADS",adError.message)
                appOpenAd = null
                isShowingAd = false
                loadAd(activity,mainViewModel)
            }

            override fun onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                Log.i("ADS", "Ad show fullScreen content")
            }
        }
        // Set before show() so any call arriving while the ad is on screen returns early; both
        // dismissal and failure reset it.
        isShowingAd = true
        appOpenAd?.show(activity)
    }

}
