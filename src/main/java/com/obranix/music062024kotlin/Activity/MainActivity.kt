/*
 * Hosts the app's single Compose screen and ties it to system events: the splash screen stays up
 * while loading, a dialog offers a reload when the network returns, an app-open ad is loaded on
 * pause and shown after restart, and playback stops on destroy. The theme index lives in shared
 * preferences and is mirrored in Compose state so that a change made inside MainScreen recomposes
 * the whole tree.
 */
package com.obranix.music062024kotlin.Activity

import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.obranix.music062024kotlin.Coree.app.MusicEvent
import com.obranix.music062024kotlin.Extension.ADS.AppOpenadManager
import com.obranix.music062024kotlin.Player.FullPlayer.setScreenOrientation
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.Activity.MainActivityViewModel
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.webviewcompose.LockScreen.SharedPrefKey
import com.example.androidtestprojet.MainScreen.MainScreen
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    val mainViewModel by viewModels<MainViewModel>()
    private val splashViewModel by viewModels<MainActivityViewModel>()
    internal val playerViewModel by viewModels<PlayerViewModel>()
    var indexShow = 0
    private lateinit var  appOpenAdManager: AppOpenadManager
    private lateinit var connectivityManager: ConnectivityManager
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    var isNetworkState = mutableStateOf(false)
    var isNetwork = mutableStateOf(true)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // The splash screen stays visible for as long as isLoading() reports true.
        installSplashScreen().setKeepOnScreenCondition{ splashViewModel.isLoading().value }
        enableEdgeToEdge()
        appOpenAdManager= AppOpenadManager()
        // The connectivity manager must be assigned before setupNetworkCallback, which registers
        // through it.
        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Register NetworkCallback
        setupNetworkCallback()
        setContent {
            // Theme 2 is used when no value has been stored under "key_themes".
            val savedTheme = SharedPrefKey.getPreInt(this, "key_themes", 2)
            var selectTheme by remember { mutableStateOf(savedTheme) }
            AppTheme(selectTheme) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    MainScreen(mainViewModel, playerViewModel) {
                        // MainScreen calls this after it changes the stored theme; reading the
                        // preference again updates selectTheme, and AppTheme recomposes with it.
                        selectTheme = SharedPrefKey.getPreInt(this, "key_themes", 2)
                    }
                    if (isNetworkState.value){
                        // The dialog reports whether the user asked for a reload; either way it is
                        // hidden, and only a reload fetches the manifest again.
                        NetworkDialog {reload->
                            isNetworkState.value =false
                            if(reload){
                                mainViewModel.loadManifest(this)
                            }
                        }
                    }

                }
            }
        }

    }

    private fun setupNetworkCallback() {
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Network callbacks arrive off the main thread, so Compose state is only written
                // on the UI thread.
                runOnUiThread {
                    isNetwork.value = true
                    // The dialog appears only when the view model reports that it had no network,
                    // so a connection returning after a failed load prompts a retry.
                    if (!mainViewModel.isNetwork && isNetwork.value) {
                        isNetworkState.value = true
                    }
                }
            }

            override fun onLost(network: Network) {
                runOnUiThread {
                    // Losing the network only updates the flag; no dialog is shown here.
                    isNetwork.value = false
                }
            }

        }
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onPause() {
        super.onPause()
        indexShow++
        if(mainViewModel.ads.ENABLE_OPEN_APP){
            // Loading on pause lets the ad be ready by the time onRestart tries to show it.
            appOpenAdManager.loadAd(this,mainViewModel)
        }

    }
    override fun onRestart() {
        super.onRestart()
        if(mainViewModel.ads.ENABLE_OPEN_APP){
            // The one-second delay runs in lifecycleScope, so it is cancelled if the activity is
            // destroyed first.
            lifecycleScope.launch {
                delay(1000L)
                appOpenAdManager.showAdIfAvailable(this@MainActivity, mainViewModel)
            }
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        playerViewModel.onEvent(MusicEvent.StopSong)
        // Unregister the callback when the activity is destroyed
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
