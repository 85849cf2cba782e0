/*
 * Shows a 150 dp native ad slot in Compose, using the Google Mobile Ads SDK. A one-shot effect
 * loads an ad for the view model's NATIVE_ID and stores it in remembered state. The layout then
 * shows either the inflated NativeAdView or a loading animation, depending on that state. A
 * disposable effect destroys the held ad when the composable leaves composition. When
 * ENABLE_NATIVE is off, a fixed animation fills the slot instead.
 */
package com.obranix.music062024kotlin.Extension.ADS

import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.obranix.music062024kotlin.R
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.example.todoapp.Extension.LottieAnimation
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

@Composable
fun NativeAdItemViewXML(mainViewModel: MainViewModel) {
    val context = LocalContext.current
    // Both states live only as long as this composition, so leaving and re-entering it starts from
    // an empty slot and sends a new request.
    val adLoaded = remember { mutableStateOf(false) }
    val nativeAd = remember { mutableStateOf<NativeAd?>(null) }

    // Keyed on Unit, the request runs once on entering composition and never on recomposition; it
    // is sent whatever ENABLE_NATIVE says, since that flag is only checked in the layout.
    LaunchedEffect(Unit) {
        val adLoader = AdLoader.Builder(context, mainViewModel.ads.NATIVE_ID)
            .forNativeAd { ad ->
                // Hiển thị quảng cáo
                nativeAd.value = ad
                // The ad is stored before the flag is raised, so the layout never sees the flag
                // true while the ad is still null.
                adLoaded.value = true
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Failure is ignored; the loading animation stays shown
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }
    // On leaving composition the held ad is destroyed; the ?. call does nothing if no ad ever
    // arrived.
    DisposableEffect(Unit) { onDispose { nativeAd.value?.destroy() } }

    Column(modifier = Modifier.padding(top = 10.dp).height(150.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {

        if(mainViewModel.ads.ENABLE_NATIVE) {
            if (adLoaded.value && nativeAd.value != null) {
                // Binding happens only in the factory, which runs once when the view is created,
                // and update is empty. The view therefore shows whichever ad is held at that
                // moment. Each !! lookup throws if layout_admob lacks that id.
                AndroidView(
                    modifier = Modifier.height(150.dp),
                    factory = { context ->
                        val adView = LayoutInflater.from(context).inflate(R.layout.layout_admob, null) as NativeAdView
                        val headlineView = adView.findViewById<TextView>(R.id.primary)!!
                        val callToActionView = adView.findViewById<Button>(R.id.cta)!!
                        val iconView = adView.findViewById<ImageView>(R.id.icon)!!
                        val bodyView = adView.findViewById<TextView>(R.id.secondary)!!

                        adView.headlineView = headlineView
                        adView.callToActionView = callToActionView
                        adView.iconView = iconView
                        adView.bodyView = bodyView

                        nativeAd.value?.let {
                            // The asset views are assigned before setNativeAd so the SDK can track
                            // clicks and impressions on them; the texts are copied in by hand
                            // afterwards.
                            adView.setNativeAd(it)
                            headlineView.text = it.headline
                            callToActionView.text = it.callToAction
                            bodyView.text = it.body
                            // The icon's URI is loaded with Glide and center-cropped; an ad
                            // without an icon clears the image instead.
                            it.icon?.let { icon ->
                                Glide.with(context)
                                    .load(icon.uri)
                                    .centerCrop()
                                    .into(iconView)
                            } ?: run {
                                iconView.setImageDrawable(null)
                            }
                        }
                        // Hiển thị quảng cáo
                        adView
                    },
                    update = {
                        // Nothing to update
                    }
                )
            } else {
                // Shown while no ad is held, which includes the whole time after a failed load.
                LottieAnimation(
                    modifier = Modifier.height(150.dp),
                    rawRes = R.raw.load_download
                )
            }
        } else {
            LottieAnimation(
                modifier = Modifier.height(150.dp),
                rawRes = R.raw.five_star
            )
        }
    }
}
