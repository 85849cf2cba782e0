/*
 * Holds the app's runtime configuration (app info, ad settings, URLs, navigation flags and request
 * templates) and fills it from a JSON manifest, reporting progress through a loading flag.
 * loadManifest takes the manifest from a realtime database path when online and USING_MANIFEST is
 * set; otherwise it reads a bundled raw resource. Both routes hand a JsonObject to parseOther,
 * which overwrites only the fields the JSON supplies and keeps the current values for the rest.
 * The registered listener is kept in manifestListener, so a repeat load replaces it and onCleared
 * removes it.
 */
package com.obranix.privatemediaandroid.CONTROLL_APP

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obranix.music062024kotlin.R
import com.obranix.ringtone2024.CONTROLL_APP.Ads
import com.obranix.ringtone2024.CONTROLL_APP.AppNavigation
import com.obranix.ringtone2024.CONTROLL_APP.InfoApp
import com.obranix.ringtone2024.CONTROLL_APP.Url
import com.obranix.ringtone2024.CONTROLL_APP.YTM_STRUCT
import com.obranix.ringtone2024.CONTROLL_APP.YT_CHART_STRUCT
import com.obranix.ringtone2024.CONTROLL_APP.isInternetAvailable
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class MainViewModel @Inject constructor() : ViewModel() {
    // Manifest
    var USING_MANIFEST = true
    /**
     * Read only once, when myRef is built during construction, so changing it later does not move
     * the listener to a new path.
     */
    var MANIFEST_URL = "/obranix/android/music_player/v1_0_4"
    /**
     * Records connectivity as of the last loadManifest call only; it is not refreshed afterwards.
     */
    var isNetwork = true

    private val database = FirebaseDatabase.getInstance()
    private val myRef: DatabaseReference = database.getReference(MANIFEST_URL)
    private var manifestListener: ValueEventListener? = null
    val gson = Gson()

    val infoApp: InfoApp = InfoApp()
    val ads: Ads = Ads()
    val url: Url = Url()
    val YTM: YTM_STRUCT = YTM_STRUCT()
    val YT_CHART: YT_CHART_STRUCT = YT_CHART_STRUCT()
    val appNavigation = AppNavigation()


    // Live data for the manifest load status
    private val _manifestLoading = MutableLiveData<Boolean>(true)
    /**
     * Read-only view of _manifestLoading; only this class writes the flag.
     */
    val manifestLoading: LiveData<Boolean> get() = _manifestLoading

    // Loads the manifest from Firebase when online, otherwise from the bundled raw resource
    fun loadManifest(context: Context) {
        // The branch below calls isInternetAvailable again instead of reusing this result.
        isNetwork = isInternetAvailable(context)
        if (USING_MANIFEST && isInternetAvailable(context)) {
            // addValueEventListener stays registered until the next load or onCleared, so this
            // callback runs again on every later change at the path. Each run reparses the manifest
            // and overwrites the fields.
            manifestListener?.let { myRef.removeEventListener(it) }
            // The listener first fires with the data already at the path, so the first parse does
            // not wait for a change.
            manifestListener = myRef.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A missing path leaves the flag unchanged and does not switch to the bundled
                    // manifest, so observers keep seeing true.
                    if (dataSnapshot.exists()) {
                        try {
                            // The snapshot value is a tree of maps, lists and primitives. Writing
                            // it to JSON text and reading it back yields the same JsonObject type
                            // that the bundled route produces.
                            val json = gson.toJson(dataSnapshot.value)
                            val jsonObject = gson.fromJson(json, JsonObject::class.java)
                            parseOther(jsonObject)
                            // True means the manifest is still pending and false means it has been
                            // applied. It starts as true, so observers see "not loaded" until a
                            // parse succeeds.
                            _manifestLoading.value = false

                        } catch (e: Exception) {
                            // parseOther assigns fields in order, so an exception partway through
                            // leaves the earlier fields already overwritten.
                            _manifestLoading.value = true
                        }
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    Log.d("FireBase", "DatabaseError DatabaseError")
                    // Falls back to the bundled manifest
                    USING_MANIFEST = false
                    // This recursion stops after one step: with USING_MANIFEST now false, the call
                    // takes the bundled-resource branch.
                    loadManifest(context)
                }
            })
        } else {
            // Launched in viewModelScope, so the load is cancelled when the ViewModel is cleared.
            // Only the file read runs on the IO dispatcher, so the LiveData is set from the
            // coroutine's main-thread context.
            viewModelScope.launch {
                try {
                    val jsonString = withContext(Dispatchers.IO) {
                        val inputStream = context.resources.openRawResource(R.raw.temp_manifest)
                        // Sizes the buffer from available() and fills it with a single read call.
                        val bytes = ByteArray(inputStream.available())
                        inputStream.read(bytes)
                        inputStream.close()
                        String(bytes, Charsets.UTF_8)
                    }
                    val jsonObject = JsonParser.parseString(jsonString).asJsonObject
                    parseOther(jsonObject)
                    // Holds the loading flag at true for 2000 ms after parsing, so the offline
                    // route reports it is loaded no sooner than two seconds after the read.
                    delay(2000)
                    _manifestLoading.value = false

                } catch (e: IOException) {
                    e.printStackTrace()
                    _manifestLoading.value = true
                }
            }
        }
    }


    override fun onCleared() {
        // Stops further database callbacks from writing into a cleared ViewModel.
        manifestListener?.let { myRef.removeEventListener(it) }
    }

    /**
     * Each field takes the JSON value when the key is present and otherwise keeps its current
     * value. For example, ADS = {"ENABLE_BANNER": false} changes only ENABLE_BANNER. A missing
     * section becomes an empty JsonObject, so every lookup in it returns null and every field
     * keeps its value.
     */
    private fun parseOther(json: JsonObject) {
        // parse INFO_APP
        val appInfo = json.getAsJsonObject("INFO_APP")
        // If INFO_APP is not an object, or one of its values is not a primitive, the Gson getters
        // throw ClassCastException. On the remote route the catch block turns this into loading =
        // true.
        infoApp.APPSTORE_URL = appInfo?.getAsJsonPrimitive("APPSTORE_URL")?.asString ?: infoApp.APPSTORE_URL
        infoApp.EMAIL_CONTRACT = appInfo?.getAsJsonPrimitive("EMAIL_CONTRACT")?.asString ?: infoApp.EMAIL_CONTRACT
        infoApp.PRIVACY = appInfo?.getAsJsonPrimitive("PRIVACY")?.asString ?: infoApp.PRIVACY
        infoApp.TERM = appInfo?.getAsJsonPrimitive("TERM")?.asString ?: infoApp.TERM
        // parse ADS id app
        val ads = json.get("ADS")?.asJsonObject ?: JsonObject()
        this.ads.BANNER_ID = ads.get("BANNER_ID")?.asString ?: this.ads.BANNER_ID
        this.ads.INTERSTITIAL_ID = ads.get("INTERSTITIAL_ID")?.asString ?: this.ads.INTERSTITIAL_ID
        this.ads.REWARDED_ID = ads.get("REWARDED_ID")?.asString ?: this.ads.REWARDED_ID
        this.ads.OPEN_APP_ID = ads.get("OPEN_APP_ID")?.asString ?: this.ads.OPEN_APP_ID
        this.ads.NATIVE_ID = ads.get("NATIVE_ID")?.asString ?: this.ads.NATIVE_ID
        // For a string primitive, asBoolean uses Boolean.parseBoolean, so "true" (in any case)
        // gives true and any other text gives false.
        this.ads.ENABLE_BANNER = ads.get("ENABLE_BANNER")?.asBoolean ?: this.ads.ENABLE_BANNER
        this.ads.ENABLE_INTERSTITIAL = ads.get("ENABLE_INTERSTITIAL")?.asBoolean ?: this.ads.ENABLE_INTERSTITIAL
        this.ads.ENABLE_REWARDED = ads.get("ENABLE_REWARDED")?.asBoolean ?: this.ads.ENABLE_REWARDED
        this.ads.ENABLE_OPEN_APP = ads.get("ENABLE_OPEN_APP")?.asBoolean ?: this.ads.ENABLE_OPEN_APP
        this.ads.ENABLE_NATIVE = ads.get("ENABLE_NATIVE")?.asBoolean ?: this.ads.ENABLE_NATIVE
        // parse url
        val UrlApp = json.get("URL")?.asJsonObject ?: JsonObject()
        this.url.FORM_FEEDBACK = UrlApp.get("FORM_FEEDBACK")?.asString ?: this.url.FORM_FEEDBACK
        this.url.USER_AGENT = UrlApp.get("USER_AGENT")?.asString ?: this.url.USER_AGENT
        // parse APP_NAVIGATION
        val navigation = json.get("APP_NAVIGATION")?.asJsonObject ?: JsonObject()
        this.appNavigation.SHOW_DOWNLOAD_MV = navigation.get("SHOW_DOWNLOAD_MV")?.asBoolean ?: this.appNavigation.SHOW_DOWNLOAD_MV
        this.appNavigation.SHOW_HOME = navigation.get("SHOW_HOME")?.asBoolean ?: this.appNavigation.SHOW_HOME
        // parse YT_CHART
        val YTChart = json.get("YT_CHART")?.asJsonObject ?: JsonObject()
        this@MainViewModel.YT_CHART.API_CHARTS = YTChart.get("API_CHARTS")?.asString ?: this@MainViewModel.YT_CHART.API_CHARTS
        // Request bodies are kept as JsonObject trees taken directly from the parsed manifest.
        this@MainViewModel.YT_CHART.POST_CHARTS = YTChart.get("POST_CHARTS")?.asJsonObject ?: this@MainViewModel.YT_CHART.POST_CHARTS
        this@MainViewModel.YT_CHART.POST_NEXT = YTChart.get("POST_NEXT")?.asJsonObject ?: this@MainViewModel.YT_CHART.POST_NEXT
        // parse YTM
        val YTM = json.get("YTM")?.asJsonObject ?: JsonObject()
        this@MainViewModel.YTM.API_HOME = YTM.get("API_HOME")?.asString ?: this@MainViewModel.YTM.API_HOME
        this@MainViewModel.YTM.POST_HOME = YTM.get("POST_HOME")?.asJsonObject ?: this@MainViewModel.YTM.POST_HOME
        this@MainViewModel.YTM.POST_HOME_CONTINUE = YTM.get("POST_HOME_CONTINUE")?.asJsonObject ?: this@MainViewModel.YTM.POST_HOME_CONTINUE
        this@MainViewModel.YTM.POST_NEXT = YTM.get("POST_NEXT")?.asJsonObject ?: this@MainViewModel.YTM.POST_NEXT
        this@MainViewModel.YTM.API_NEXT = YTM.get("API_NEXT")?.asString ?: this@MainViewModel.YTM.API_NEXT
        this@MainViewModel.YTM.POST_BROWSE = YTM.get("POST_BROWSE")?.asJsonObject ?: this@MainViewModel.YTM.POST_BROWSE
        this@MainViewModel.YTM.API_BROWSE = YTM.get("API_BROWSE")?.asString ?: this@MainViewModel.YTM.API_BROWSE
        this@MainViewModel.YTM.API_PLAY_M3U8 = YTM.get("API_PLAY_M3U8")?.asString ?: this@MainViewModel.YTM.API_PLAY_M3U8
        this@MainViewModel.YTM.POST_PLAY_M3U8 = YTM.get("POST_PLAY_M3U8")?.asJsonObject ?: this@MainViewModel.YTM.POST_PLAY_M3U8
    }
}
