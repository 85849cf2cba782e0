/*
 * Draws a settings screen: a themed column with a title, a divider and four tappable rows, each
 * with a tinted icon, a label and a trailing arrow. The theme row navigates to the theme-setting
 * route and shows the stored theme choice, read from shared preferences while the screen is
 * composed. The other three rows pass a string from the MainViewModel's infoApp to openLink, which
 * fires an ACTION_VIEW intent and ignores any failure to start it. shareAppPlayStoreUrl separately
 * builds a plain-text ACTION_SEND intent wrapped in a chooser.
 */
package com.obranix.musicvlc072024.Screen.Profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.obranix.music062024kotlin.Navigation.Screen
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.muizpl.EXT.Font
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.obranix.webviewcompose.LockScreen.SharedPrefKey

@Composable
fun SettingScreen(navController: NavController, mainViewModel: MainViewModel) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    // Read directly from shared preferences on each composition rather than held as Compose state,
    // so a later write to the key is not observed here. The label shows whatever was stored when
    // this function last ran. When the key is absent the default 2 is returned, which the
    // when-branch below shows as "Dark mode".
    val appThemes = SharedPrefKey.getPreInt(context, "key_themes", 2)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.appColor.background)
    ) {
        // The title uses Font.medium at 30sp, while every row label below uses
        // AppTheme.font.regular at 13sp or 12sp.
        Text(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .padding(bottom = 15.dp),
            text = "Setting",
            style = TextStyle(color = AppTheme.appColor.text, fontSize = 30.sp, fontFamily = Font.medium)
        )
        // Separates the title from the list of option rows.
        Divider()
        // Holds the four option rows. Each row is 50dp tall, so the list takes 200dp plus 20dp of
        // padding above and below.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp)
        ) {

            // clickable comes before height and padding in the chain, so the tap and ripple area
            // spans the full width and the whole 50dp height, including the 16dp side padding.
            // Moving padding ahead of clickable would shrink the touch target. SpaceBetween pushes
            // the icon-and-text group to the start and the arrow to the end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navController.navigate(Screen.Theme_Setting.route) }
                    .height(50.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Groups the icon and its text so they stay together at the start while the outer
                // row's SpaceBetween places the arrow.
                Row(
                    modifier = Modifier.height(50.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {


                    // The drawable is tinted with the theme text color, so the icon follows light
                    // and dark themes without separate assets.
                    Image(
                        painter = painterResource(id = R.drawable.theme),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(
                            AppTheme.appColor.text
                        )
                    )

                    // Stacks the "Theme" label above the current mode, which makes this row the
                    // only one with two lines of text.
                    Column(
                    ) {
                        Text(
                            modifier = Modifier.padding(start = 13.dp),
                            text = "Theme",
                            maxLines = 1,
                            style = TextStyle(
                                color = AppTheme.appColor.text,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AppTheme.font.regular
                            )
                        )

                        // Maps the stored integer to a label: 0 gives "Auto" and 1 gives "Light
                        // mode". Any other value, including the default 2 or something unexpected
                        // like 7, falls to "Dark mode".
                        Text(
                            modifier = Modifier.padding(start = 13.dp),
                            text = when (appThemes) {
                                0 -> "Auto"
                                1 -> "Light mode"
                                else -> "Dark mode"
                            }, style = TextStyle(
                                color = AppTheme.appColor.text,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AppTheme.font.regular
                            )
                        )
                    }

                }

                // The arrow is tinted with text2, not text, so it reads as secondary to the label.
                Image(
                    modifier = Modifier.size(27.dp),
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        AppTheme.appColor.text2
                    )
                )
            }

            // Same layout as the theme row, but a tap opens the TERM string from infoApp through
            // openLink instead of navigating. It has a single label and no subtitle.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { openLink(context, mainViewModel.infoApp.TERM) }
                    .height(50.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Row(
                    modifier = Modifier.height(50.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    Image(
                        painter = painterResource(id = R.drawable.icon_appterm),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(
                            AppTheme.appColor.text
                        )
                    )
                    Text(
                        modifier = Modifier.padding(start = 13.dp),
                        text = "App Term",
                        maxLines = 1,
                        style = TextStyle(
                            color = AppTheme.appColor.text,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AppTheme.font.regular
                        )
                    )

                }

                Image(
                    modifier = Modifier.size(27.dp),
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        AppTheme.appColor.text2
                    )
                )
            }

            // Same row pattern, opening infoApp.PRIVACY through openLink.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { openLink(context, mainViewModel.infoApp.PRIVACY) }
                    .height(50.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Row(
                    modifier = Modifier.height(50.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    Image(
                        painter = painterResource(id = R.drawable.icon_policy),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(
                            AppTheme.appColor.text
                        )
                    )
                    Text(
                        modifier = Modifier.padding(start = 13.dp),
                        text = "Privacy Policy",
                        maxLines = 1,
                        style = TextStyle(
                            color = AppTheme.appColor.text,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AppTheme.font.regular
                        )
                    )

                }

                Image(
                    modifier = Modifier.size(27.dp),
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        AppTheme.appColor.text2
                    )
                )
            }

            // Same row pattern, opening infoApp.APPSTORE_URL through openLink.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { openLink(context, mainViewModel.infoApp.APPSTORE_URL) }
                    .height(50.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Row(
                    modifier = Modifier.height(50.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    Image(
                        painter = painterResource(id = R.drawable.icon_rate),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(
                            AppTheme.appColor.text
                        )
                    )
                    Text(
                        modifier = Modifier.padding(start = 13.dp),
                        text = "Rate",
                        maxLines = 1,
                        style = TextStyle(
                            color = AppTheme.appColor.text,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AppTheme.font.regular
                        )
                    )

                }

                Image(
                    modifier = Modifier.size(27.dp),
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        AppTheme.appColor.text2
                    )
                )
            }
        }
    }

}

/**
 * Fires an implicit ACTION_VIEW intent for the given string and lets the system choose the
 * handler, such as a browser or a store app, based on the URI's scheme and host.
 */
fun openLink(activityContext: Context, appURL: String) {
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    // Uri.parse does not validate the string. A value with no scheme or an unknown one still
    // parses, but it may match no activity, which is then handled by the catch below.
    intent.data = Uri.parse(appURL)
    // Any exception from startActivity, for example when no installed app can handle the URI, is
    // caught and dropped. In that case the tap has no visible effect and nothing is logged.
    try {
        activityContext.startActivity(intent)
    } catch (e: Exception) {
    }
}
/**
 * Shares a fixed message plus the given URL through the system share sheet. Unlike openLink it has
 * no try/catch, so an exception from startActivity reaches the caller.
 */
fun shareAppPlayStoreUrl(context: Context, url: String) {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    // The URL is appended after a newline and a space. For url "u" the shared text is "Check out
    // this awesome app\n u".
    intent.putExtra(Intent.EXTRA_TEXT, "Check out this awesome app\n " + url)
    // The MIME type is what share targets filter on; "text/plain" limits the list to apps that
    // accept plain text.
    intent.type = "text/plain"
    // createChooser makes the system show the picker on every call instead of reusing a default
    // app. A null title leaves the chooser's heading to the system.
    context.startActivity(Intent.createChooser(intent, null))
}
