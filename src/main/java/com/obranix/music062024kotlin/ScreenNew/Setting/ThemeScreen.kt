/*
 * Shows a settings screen for picking Auto, Light or Dark theme and stores the choice as an
 * integer under "key_themes" in shared preferences. The stored index is read while composing to
 * seed a local selection state. Each radio button click updates that state, saves the option's
 * list index, and then calls the theme callback, in that order. The back icon pops the navigation
 * stack, and because every click already saved its choice, leaving the screen needs no extra step.
 */
package com.obranix.music062024kotlin.ScreenNew.Setting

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.webviewcompose.LockScreen.SharedPrefKey

/**
 * The theme lambda takes no arguments, so the caller learns the new choice only by reading
 * "key_themes" itself, which has already been written when the lambda runs.
 */
@Composable
fun ThemeScreen(
    navController: NavController, theme: () -> Unit) {

    val context = LocalContext.current

    // The position of each label is the value saved to preferences: 0 is Auto, 1 is Light mode and
    // 2 is Dark mode. Reordering or inserting labels would change what existing saved values mean.
    val themeList = listOf("Auto","Light mode","Dark mode")
    // Stored theme index; defaults to dark mode
    val themeIndex = SharedPrefKey.getPreInt(context, "key_themes", 2)

    // The stored index must lie in 0..2, since themeList[themeIndex] throws for any other value. remember
    // has no key, so a changed preference only shows after the composable leaves composition and
    // returns.
    var selectedOptions by remember { mutableStateOf(themeList[themeIndex]) }

    // The outer column fills the screen, paints the app background, and indents the header row and
    // the option card by 10dp on each side.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.appColor.background)
            .padding(horizontal = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // SpaceBetween across three children pins the back icon to the start and the spacer to the
        // end, with the title between them.
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(27.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ){

            Image(
                painter = painterResource(id = R.drawable.back),
                contentDescription = null,
                modifier = Modifier
                    .size(27.dp)
                    .clickable {
                        // No save happens here, because each option was already written to
                        // preferences when it was clicked.
                        navController.popBackStack()
                    },
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(AppTheme.appColor.text))


        Text(text = "Themes",
            style = TextStyle(
                color = AppTheme.appColor.text,
                fontSize = 18.sp,
                fontFamily = Font.bold))

            // This empty 27dp text matches the back icon's width, so the title sits in the true
            // centre of the row.
            Text(text = "",
                modifier = Modifier.size(27.dp))

        }

        // Modifier order shapes the card. The first padding adds a 25dp margin outside the card.
        // Then clip and background draw the rounded 10dp panel, and the last padding adds 5dp of
        // space inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 25.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(AppTheme.appColor.background2)
                .padding(vertical = 5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // The loop index is the number that gets saved. For example, tapping "Light mode" at
            // index 1 stores 1.
            themeList.forEachIndexed { index, option ->

            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .height(48.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween){

                Row(modifier = Modifier
                    .height(48.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start) {


                    Text(text = option,
                        modifier = Modifier.padding(start = 10.dp),
                        style = TextStyle(
                            color = AppTheme.appColor.text,
                            fontSize = 14.sp,
                            fontFamily = Font.regular))



                }

                // Selection compares label strings, not indices. Two equal labels would therefore
                // both show as selected.
                RadioButton(
                    selected = option == selectedOptions,
                    onClick = {
                        selectedOptions = option
                        SharedPrefKey.savePreInt(context, "key_themes", index)

                        theme()

                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = AppTheme.appColor.accentColor,
                        unselectedColor = AppTheme.appColor.text,
                    )

                )
            }

            }
        }

    }
}
