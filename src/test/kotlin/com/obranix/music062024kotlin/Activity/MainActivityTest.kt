/*
 * Launches MainActivity under Robolectric with native graphics and drives its first screens
 * through Compose semantics. The three rules run in order: StandIns first, then a watcher that
 * prepares the phone from the test method's name, then the Compose rule that launches the
 * activity. This order puts every setting in place before MainActivity starts. A test whose name
 * starts with "withoutPermission" gets no notification permission, and one starting with "offline"
 * has no active network, so renaming a test changes what it checks. screen is called with a name
 * at each step, and the theme test reads its result pixel by pixel.
 */
package com.obranix.music062024kotlin.Activity

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.WindowCompat
import androidx.test.core.app.ApplicationProvider
import coil.Coil
import coil.ImageLoader
import com.obranix.music062024kotlin.StandIns
import com.obranix.music062024kotlin.screen
import com.obranix.webviewcompose.LockScreen.SharedPrefKey
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The start as a phone runs it: MainActivity with the stand-ins, the splash, the onboarding, the tabs, the theme. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * Read anew on each use; the watcher, the tests and the shadows all act on this one
     * Application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule(order = 0)
    val standIns = StandIns()

    /** Before the launch: Coil on the main thread; the permission granted, the phone offline, as the test's name says. */
    @get:Rule(order = 1)
    val phone = object : TestWatcher() {
        override fun starting(description: Description) {
            // Set before the activity starts, so its images load through a loader whose work runs
            // on the main dispatcher, which the tests drive through the main looper.
            Coil.setImageLoader(ImageLoader.Builder(app).dispatcher(Dispatchers.Main.immediate).build())
            if (!description.methodName.startsWith("withoutPermission")) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            if (description.methodName.startsWith("offline"))
                shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        }
    }

    @get:Rule(order = 2)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The first node with the label, since the same text can appear more than once; indexing fails
     * when none is found.
     */
    private fun tab(name: String) = compose.onAllNodesWithText(name)[0]

    @Test
    fun offlineTheSplashShowsWhileTheBundledManifestLoadsAndTheNetworkDialogReloadsIt() {
        compose.onNodeWithContentDescription("Music").assertIsDisplayed()
        screen(compose.activity, "splash")
        // The bundled manifest is applied 2 s after it is read.
        StandIns.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            compose.onAllNodesWithContentDescription("Music").fetchSemanticsNodes().isEmpty()
        }
        tab("Library").assertIsDisplayed()
        tab("Setting").assertIsDisplayed()
        // Offline, the bottom bar has Library and Setting but no Home tab.
        assertEquals(0, compose.onAllNodesWithText("Home").fetchSemanticsNodes().size)

        // The network comes back: the app offers to reload the manifest, now from Firebase.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setDefaultNetworkActive(true)
        // Every registered network callback is told by hand that the network is available; the
        // network must be made active first, because activeNetwork is read with !!.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        compose.onNodeWithText("OK").performClick()
        StandIns.waitFor { compose.activity.mainViewModel.isNetwork }
        // The dialog is gone once the reload is done.
        assertEquals(0, compose.onAllNodesWithText("OK").fetchSemanticsNodes().size)
    }

    @Test
    fun withoutPermissionTheOnboardingAsksForIt() {
        compose.onNodeWithText("Welcome to Music").assertIsDisplayed()
        screen(compose.activity, "onboarding")
        compose.onNodeWithText("Allow Permission").performClick()
        val request = shadowOf(compose.activity).lastRequestedPermission
        // Only the notification permission is asked for.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The user allows it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The result is delivered by hand after the grant, so a later permission check agrees with
        // it.
        compose.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        compose.waitForIdle()
        tab("Library").assertIsDisplayed()
    }

    @Test
    fun onlineTheMainScreenShowsItsTabsAndATapOpensItsScreen() {
        tab("Home").assertIsDisplayed()
        tab("Library").assertIsDisplayed()
        screen(compose.activity, "home")
        tab("Setting").performClick()
        compose.onNodeWithText("Privacy Policy").assertIsDisplayed()
        tab("Library").performClick()
        compose.onNodeWithText("Favorite").assertIsDisplayed()
        screen(compose.activity, "library")
    }

    @Test
    fun darkChosenInThemeIsKeptAcrossARestart() {
        // The background below the options, light or dark.
        fun isDark(name: String) = compose.waitForIdle().let { screen(compose.activity, name) }.let { Color(it.getPixel(it.width / 2, it.height * 3 / 4)).luminance() < 0.5f }
        // The status bar's icons, dark on a light bar and light on a dark one.
        fun darkIcons() = compose.activity.window.let { WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightStatusBars }
        tab("Setting").performClick()
        compose.onNodeWithText("Theme").performClick()
        val options = compose.onAllNodes(isSelectable()) // Auto, Light mode, Dark mode
        // Index 1 is Light mode: the sampled background is light and the status bar gets dark
        // icons.
        options[1].performClick()
        assertFalse(isDark("theme-light"))
        assertTrue(darkIcons())
        options[2].performClick()
        // Recreating the activity acts as the restart, so the choice must come back from what was
        // saved.
        compose.activityRule.scenario.recreate()
        compose.waitForIdle()
        // Dark mode, index 2, is stored under key_themes as 2; -1 would mean nothing was saved.
        assertEquals(2, SharedPrefKey.getPreInt(app, "key_themes", -1))
        assertTrue(isDark("theme-dark-restarted"))
        assertFalse(darkIcons())
    }
}
