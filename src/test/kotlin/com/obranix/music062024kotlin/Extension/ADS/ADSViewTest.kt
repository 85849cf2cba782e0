/*
 * Calls showRewardedAd with an ad whose show does nothing, so the reward listener is never called.
 * The test then closes the ad through the callback that showRewardedAd set on it. After the main
 * looper runs what was posted, the held ad is cleared, the button is disabled and reads "Loading
 * Ads", and the reward block has not run.
 */
package com.obranix.music062024kotlin.Extension.ADS

import android.app.Activity
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ADSViewTest {
    @Test
    fun aRewardedAdClosedWithoutTheRewardIsDroppedAndTheButtonWaitsForTheNextOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = object : RewardedAd() {
            override fun show(activity: Activity, listener: OnUserEarnedRewardListener) {}
        }
        val rewardedAd = mutableStateOf<RewardedAd?>(ad)
        val btnText = mutableStateOf("Download Now")
        val btnEnable = mutableStateOf(true)
        var rewarded = false
        showRewardedAd(rewardedAd, btnText, btnEnable, MainViewModel(), "Download Now", activity) { rewarded = true }
        // The user closes the ad before earning the reward.
        ad.fullScreenContentCallback!!.onAdDismissedFullScreenContent()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(rewardedAd.value)
        assertFalse(btnEnable.value)
        assertEquals("Loading Ads", btnText.value)
        assertFalse(rewarded)
    }
}
