/*
 * Runs the Wi-Fi import screen and holds the row layouts that the local list screen also uses.
 * ImportFromWifi starts FileServerViewModel's server on the main folder under the external files
 * directory when it enters composition. It builds the shown address from the server's IP and port,
 * and stops the server when it leaves. Uploaded files are collected from the view model and listed
 * newest first. getLocalIpAddress turns the Wi-Fi address into dotted text, or falls back to the
 * first non-loopback IPv4 address of any interface.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

import android.content.Context
import android.net.wifi.WifiManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.Extension.AsyncImage
import com.obranix.music062024kotlin.ModelData.MV
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.Extension.Folder_EXT
import com.obranix.privatemediaandroid.Extension.Folder_EXT.toMusic
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface

// This device's IPv4 address on the Wi-Fi network, or on any other interface when Wi-Fi reports none.
fun getLocalIpAddress(context: Context): String? {
    // The value is 0 when the service, the connection info or the Wi-Fi address is missing, and 0
    // sends control to the interface fallback.
    val ip = (context.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo?.ipAddress ?: 0
    // The int holds the first octet in its low byte, so bytes are read from the lowest up. For
    // example, 0x0101A8C0 gives 192.168.1.1.
    if (ip != 0) return (0..3).joinToString(".") { ((ip shr (8 * it)) and 0xff).toString() }
    // A null interface list counts as empty. The result is null when no interface has a
    // non-loopback IPv4 address.
    return NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().flatMap { it.inetAddresses.toList() }
        .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress
}

// Runs the upload server while shown: a browser on the same Wi-Fi opens the address below and sends
// songs, which land in the media folder and are listed here as they arrive.
@Composable
fun ImportFromWifi(navController: NavController) {
    val context = LocalContext.current
    val fileServerViewModel: FileServerViewModel = viewModel()
    val uploadedFiles by fileServerViewModel.uploadedFiles.collectAsState()
    // The address is empty until the effect runs, so the first frame shows no address.
    var address by remember { mutableStateOf("") }
    // With the key Unit, the effect runs once each time the screen enters composition, and
    // onDispose stops the server when the screen leaves. The address is read right after
    // startServer and is not read again while the screen stays.
    DisposableEffect(Unit) {
        fileServerViewModel.startServer(File(context.getExternalFilesDir(null), Folder_EXT.folderMain), context)
        address = "http://${fileServerViewModel.ipAddress}:${fileServerViewModel.serverPort}"
        onDispose { fileServerViewModel.stopServer() }
    }
    Column(Modifier.fillMaxSize().background(AppTheme.appColor.background).padding(horizontal = 10.dp)) {
        TopBarBack(navController, "Import from Wi-Fi")
        Text("Open this address in a browser on a device on the same Wi-Fi, then share songs:",
            color = AppTheme.appColor.text2, style = TextStyle(fontSize = 14.sp, fontFamily = Font.regular))
        Text(address, Modifier.padding(vertical = 10.dp),
            color = AppTheme.appColor.accentColor, style = TextStyle(fontSize = 20.sp, fontFamily = Font.medium))
        LazyColumn {
            // On each change of uploadedFiles, the list is sorted again by last-modified time,
            // newest first, and mapped to MV rows with toMusic.
            items(uploadedFiles.sortedByDescending { it.lastModified() }.map { it.toMusic() }) { item ->
                wifiTransferItemContent(item)
            }
        }
    }
}

// Back arrow, centred title and an optional action at the end, as in the theme screen's header.
@Composable
fun TopBarBack(navController: NavController, title: String, action: @Composable () -> Unit = { Spacer(Modifier.size(27.dp)) }) {
    // SpaceBetween keeps the title centred when action is as wide as the 27 dp back icon, which
    // the default 27 dp spacer is.
    Row(Modifier.fillMaxWidth().height(50.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        // A tap on the arrow pops the navigation back stack.
        Image(
            painter = painterResource(id = R.drawable.back),
            contentDescription = "Back",
            modifier = Modifier.size(27.dp).clickable { navController.popBackStack() },
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(AppTheme.appColor.text))
        Text(title, style = TextStyle(color = AppTheme.appColor.text, fontSize = 18.sp, fontFamily = Font.bold))
        action()
    }
}

// A song's thumbnail, title, owner and length.
@Composable
fun ItemMusicOnWifiScreen(item: MV) {
    Row(Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(imageUrl = item.thumbnail, videoId = item.videoID,
            modifier = Modifier.padding(end = 6.dp).size(60.dp).clip(RoundedCornerShape(4.dp)))
        Column {
            // The title is one line with an ellipsis. Owner and length are joined with two spaces
            // on the line below.
            Text(item.title, style = TextStyle(color = AppTheme.appColor.text, fontSize = 13.sp, fontFamily = AppTheme.font.medium),
                overflow = TextOverflow.Ellipsis, maxLines = 1)
            Text("${item.ownerText}  ${item.lengthText}", Modifier.padding(top = 5.dp),
                style = TextStyle(color = AppTheme.appColor.text2, fontSize = 14.sp, fontFamily = AppTheme.font.regular))
        }
    }
}

// A song row that plays on tap and opens its options from the more icon.
@Composable
fun ItemMusicWithMore(item: MV, click: () -> Unit, more: () -> Unit) {
    // A tap anywhere on the row plays the song. The more icon has its own clickable, so a tap on
    // it opens the options instead.
    Row(Modifier.fillMaxWidth().clickable { click() }, verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 lets the song info take all the width left beside the 15 dp icon.
        Column(Modifier.weight(1f)) { ItemMusicOnWifiScreen(item) }
        Image(
            painter = painterResource(id = R.drawable.more_vertical),
            contentDescription = "More options",
            modifier = Modifier.padding(horizontal = 4.dp).size(15.dp).clickable { more() },
            colorFilter = ColorFilter.tint(AppTheme.appColor.text))
    }
}
