/*
 * Shows Google Mobile Ads content as Compose UI: an adaptive banner, an interstitial behind a
 * button, and a rewarded ad behind a styled button, or a plain button when rewarded ads are
 * switched off. Each ad composable remembers the loaded ad plus the button's label and enabled
 * flag, starts one load in a LaunchedEffect, and passes that state to a load function whose
 * callback fills it in. A click calls the matching show function. It attaches a full-screen
 * callback, shows the ad on the context cast to Activity, and once the ad is used clears it and
 * calls the same load function again. The caller's onAdDismissed runs after an interstitial is
 * dismissed, or after a rewarded ad's reward is earned.
 */
package com.obranix.music062024kotlin.Extension.ADS

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.window.layout.WindowMetricsCalculator
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The banner is composed only in portrait and only while isAdReady is true. A failed load sets the
 * flag false, which removes the AndroidView, so no further load is attempted while this state
 * stays remembered.
 */
@Composable
fun BannerAd(modifier: Modifier = Modifier, idBanner: String) {
    // Starts true so the AdView is created and can make its first request; the listener then keeps
    // the flag in step with the result.
    val isAdReady = remember {
        mutableStateOf(true)
    }
    // Read from LocalConfiguration, so a rotation recomposes this and drops or recreates the
    // banner.
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
    if (isAdReady.value && isPortrait) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // There is no update block, so size, unit id and the load request are set once per
            // view creation, and a new idBanner passed later is not applied to an existing view.
            AndroidView(
                factory = { context ->
                    fun getAdSize(context: Context): AdSize {
                        // Determine the screen width to use for the ad width.
                        val windowMetrics =
                            WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context)
                        val bounds = windowMetrics.bounds

                        var adWidthPixels = context.resources.displayMetrics.widthPixels.toFloat()

                        // Fall back to the window bounds when the display width is unavailable.
                        if (adWidthPixels == 0F) {
                            adWidthPixels = bounds.width().toFloat()
                        }

                        val density = context.resources.displayMetrics.density
                        // Pixels are converted to dp because the adaptive size takes dp; for
                        // example 1080 px at density 2.75 gives 392.7, truncated to 392.
                        val adWidth = (adWidthPixels / density).toInt()
                        // The SDK picks the banner height for this width in the current
                        // orientation.
                        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
                    }
                    AdView(context).apply {
                        adSize = getAdSize(context)
                        adUnitId = idBanner
                        adListener = object : AdListener() {
                            override fun onAdLoaded() {
                                isAdReady.value = true
                            }

                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                isAdReady.value = false
                            }
                        }
                        loadAd(AdRequest.Builder().build())
                    }
                }
            )
        }

    }
}

@Composable
fun InterstitialAd(context: Context, modifier: Modifier = Modifier) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Ref.ObjectRef is a mutable holder shared by reference with the load, show and SDK
        // callbacks. Writing element does not trigger recomposition, so the UI reacts only through
        // btnText and btnEnable.
        val mInterstitialAd = remember {
            Ref.ObjectRef<InterstitialAd?>()
        }
        val btnText = remember { mutableStateOf("Loading interstitial Ad") }
        val btnEnable = remember { mutableStateOf(false) }

        // The Unit key makes this load run once each time the composable enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            loadInterstitialAd(mInterstitialAd, btnText, btnEnable, context)
        }

        val coroutineScope = rememberCoroutineScope()
        // The launched coroutine only calls showInterstitialAd, which does not suspend; the ad is
        // shown from the click.
        Button(onClick = {
            coroutineScope.launch {
                showInterstitialAd(mInterstitialAd, btnText, btnEnable, context) {
                    Toast.makeText(context, "Interstitial Ad Shown!", Toast.LENGTH_SHORT).show()
                }
            }
        }, enabled = btnEnable.value) {
            Text(text = btnText.value)
        }
    }
}


/**
 * Asynchronous: the result arrives later through the callback and is written into the passed
 * holders. On failure only the holder is cleared, so the button keeps its loading label and stays
 * disabled.
 */
private fun loadInterstitialAd(
    mInterstitialAd: Ref.ObjectRef<InterstitialAd?>,
    btnText: MutableState<String>,
    btnEnable: MutableState<Boolean>,
    context: Context
) {
    // The ad unit id is a fixed literal here, unlike the rewarded ad, which reads its id from the
    // view model.
    InterstitialAd.load(
        context,
        "ca-app-pub-3940256099942544/1033173712",
        AdRequest.Builder().build(),
        object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mInterstitialAd.element = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd.element = interstitialAd
                btnText.value = "Show interstitial Ad"
                btnEnable.value = true
            }
        }
    )
}

/**
 * Does nothing when no ad is held. Because the context is cast to Activity, a non-Activity context
 * throws ClassCastException at show.
 */
internal fun showInterstitialAd(
    mInterstitialAd: Ref.ObjectRef<InterstitialAd?>,
    btnText: MutableState<String>,
    btnEnable: MutableState<Boolean>,
    context: Context,
    onAdDismissed: () -> Unit,
) {
    if (mInterstitialAd.element != null) {
        // The ad is cleared so it is not shown a second time, and the next one is requested before
        // the button is reset, but its load callback runs later on the main thread and re-enables
        // the button only once the new ad is ready.
        fun loadNext() {
            mInterstitialAd.element = null
            loadInterstitialAd(mInterstitialAd, btnText, btnEnable, context)
            btnText.value = "Loading interstitial Ad"
            btnEnable.value = false
        }
        // The callback is attached before show so that both a failure to show and a dismissal
        // reach loadNext.
        mInterstitialAd.element?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adErr: AdError) {
                loadNext()
            }

            override fun onAdDismissedFullScreenContent() {
                // The next load is requested before the caller's callback runs.
                loadNext()
                onAdDismissed()
            }
        }
        mInterstitialAd.element?.show(context as Activity)
    }
}

@Composable
fun RewardedAd(
    context: Context,
    modifier: Modifier = Modifier,
    mainViewModel: MainViewModel,
    textValue: String = "Download Now",
    onAdDismissed: () -> Unit,
) {
    // Unlike the interstitial holder this is Compose state, but the UI reads only btnText and
    // btnEnable, so those are what redraw the button.
    val rewardedAd = remember { mutableStateOf<RewardedAd?>(null) }
    val btnText = remember { mutableStateOf("Loading Ad ...") }
    val btnEnable = remember { mutableStateOf(false) }


    // Read on every composition. If the flag changes, the LaunchedEffect leaves or enters
    // composition along with this branch.
    if (mainViewModel.ads.ENABLE_REWARDED) {
        LaunchedEffect(Unit) {
            loadRewardedAd(mainViewModel, rewardedAd, btnText, textValue, btnEnable, context)
        }
        val coroutineScope = rememberCoroutineScope()
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When disabled, the 0.4 background alpha and the 0.5 layer alpha multiply, so the
            // fill shows at about 0.2 opacity and the text at half opacity.
            Row(modifier = modifier.width(300.dp)
                .height(50.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(
                    AppTheme.appColor.accentColor.copy(
                        alpha = if (btnEnable.value) 0.9f else 0.4f
                    )
                )
                .alpha(if (btnEnable.value) 1f else 0.5f)
                .clickable(
                    enabled = btnEnable.value,
                    onClick = {
                        // Launch a coroutine in the current context (composable)
                        coroutineScope.launch {
                            // The remembered state holders are passed in, so the reload inside
                            // showRewardedAd updates this same button.
                            showRewardedAd(
                                rewardedAd,
                                btnText,
                                btnEnable,
                                mainViewModel,
                                textValue,
                                context
                            ) {
                                onAdDismissed()
                            }
                        }
                    }

                ),

                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                Column (modifier = Modifier.fillMaxSize(),verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally){
                    Text(
                        text = btnText.value,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontFamily = AppTheme.font.bold

                    )

                }
            }
        }

    }else{
        // With rewarded ads off there is no loading state: the button always shows textValue and
        // calls onAdDismissed on each click, with no ad.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(modifier = modifier.width(300.dp)
                .height(50.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(
                    AppTheme.appColor.accentColor.copy(
                        alpha = 0.9f
                    )
                )

                .clickable(
                    onClick = {
                        onAdDismissed()
                    }

                ),

                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                Column (modifier = Modifier.fillMaxSize(),verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally){
                    Text(
                        text = textValue,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontFamily = AppTheme.font.bold

                    )

                }
            }
        }

    }
}

/**
 * Reads REWARDED_ID from the view model on each call, so the id in effect at load time is used.
 * Success sets the label to textValue and enables the button. Failure clears only the ad, leaving
 * the loading label and the disabled button.
 */
private fun loadRewardedAd(
    mainViewModel: MainViewModel,
    rewardedAd: MutableState<RewardedAd?>,
    btnText: MutableState<String>,
    textValue: String,
    btnEnable: MutableState<Boolean>,
    context: Context
) {
    RewardedAd.load(
        context,
        mainViewModel.ads.REWARDED_ID,
        AdRequest.Builder().build(),
        object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                rewardedAd.value = null
            }

            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd.value = ad
                btnText.value = textValue
                btnEnable.value = true
                // Logs the rewarded unit id under this tag each time an ad loads.
                Log.i("ADS ID OPEN_APP_ID", mainViewModel.ads.REWARDED_ID)

            }
        }
    )
}

/**
 * Does nothing when no rewarded ad is held; like the interstitial, it casts the context to
 * Activity.
 */
internal fun showRewardedAd(
    rewardedAdState: MutableState<RewardedAd?>,
    btnText: MutableState<String>,
    btnEnable: MutableState<Boolean>,
    mainViewModel: MainViewModel,
    textValue: String,
    context: Context,
    onAdDismissed: () -> Unit,
) {
    // apply binds this to the captured ad instance, which the identity check in the dismissal
    // callback compares against through this@apply.
    rewardedAdState.value?.apply {
        // The spent ad is dropped and the next one loaded. The reload starts first, but its
        // onAdLoaded callback arrives later on the main thread, so clearing the ad and disabling
        // the button here cannot overwrite the new ad.
        fun loadNext() {
            loadRewardedAd(mainViewModel, rewardedAdState, btnText, textValue, btnEnable, context)
            rewardedAdState.value = null
            btnText.value = "Loading Ads"
            btnEnable.value = false
        }
        // Closed without the reward: the spent ad is dropped all the same (with the reward it
        // already has been).
        fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // If the reward lambda already ran loadNext, the state now holds null or a newer
                // ad, so the identity check fails and a second reload is skipped.
                if (rewardedAdState.value === this@apply) loadNext()
            }
        }
        // The lambda passed to show runs when the user earns the reward, not when the ad closes,
        // so onAdDismissed fires only for earned rewards.
        show(context as Activity) {
            // Here the ad is cleared and the next one requested before the caller's onAdDismissed
            // runs.
            loadNext()
            onAdDismissed()
        }
    }
}
