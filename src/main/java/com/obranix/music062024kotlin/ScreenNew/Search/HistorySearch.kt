/*
 * Shows the search history as a header row with a clear-all trash icon, followed by a wrapping set
 * of rounded chips, newest first. Entries come from HistoryRealmViewModel's listHistory, collected
 * as Compose state, so the screen recomposes whenever that list emits. Tapping a chip passes its
 * title to the caller's click callback.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ModelData.HistoryModel
import com.obranix.music062024kotlin.ModelData.HistoryRealm
import com.obranix.music062024kotlin.ModelData.HistoryRealmViewModel
import com.obranix.music062024kotlin.ui.theme.AppTheme

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HistorySearch(click:(String) -> Unit) {
    // collectAsState without an initial value needs listHistory to be a StateFlow, and each
    // emission triggers a recomposition.
    val listHistory by viewModel<HistoryRealmViewModel>().listHistory.collectAsState()
    // The list is re-sorted on every recomposition. Descending by Date puts the newest entries
    // first, and entries with equal dates keep their incoming order because the sort is stable.
    val list: List<HistoryRealm> =listHistory.sortedByDescending { entity -> entity.Date  }
    Column(Modifier, Arrangement.Top, Alignment.Start) {
        Row(modifier = Modifier
            .padding(horizontal = 8.dp)
            .fillMaxWidth(),horizontalArrangement = Arrangement.SpaceBetween,verticalAlignment = Alignment.Top){
            Text("History", style =  TextStyle(
                color = AppTheme.appColor.text,
                fontSize = 19.sp,
                fontFamily = AppTheme.font.medium,
            )
            )
            Image(
                painter = painterResource(R.drawable.trash_filled), contentDescription = " ",
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
                    .clickable {
                                   // Clears the stored history through HistoryModel, not the view
                                   // model, so the chips go away only once listHistory emits the
                                   // emptied list.
                                   HistoryModel.deleteAll()
                    },
                colorFilter = ColorFilter.tint(AppTheme.appColor.text)
            )
        }
        // maxWidth is measured inside the 3dp side padding. For example, a 360dp-wide parent gives
        // 354dp, which falls to the 10dp branch.
        BoxWithConstraints(modifier = Modifier.padding(horizontal = 3.dp)) {

            val horizontalPadding = when {
                maxWidth < 320.dp -> 8.dp // less than 320: padding 8
                maxWidth > 400.dp -> 30.dp // larger than 400: padding 30
                else -> 10.dp // otherwise: padding 10
            }

            // FlowRow moves a chip to the next line when it no longer fits beside the previous
            // ones.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
            ) {
                // Each entry becomes one chip with no key, so duplicate titles show up as
                // duplicate chips.
                list.forEach { tag ->
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 5.dp, vertical = 5.dp)
                            .wrapContentSize()
                            .border(1.dp, AppTheme.appColor.accentColor, RoundedCornerShape(10.dp))
                            .clip(RoundedCornerShape(10.dp))
                            .clickable {
                                click( tag.title )
                            }
                            .background(AppTheme.appColor.background3), contentAlignment = Alignment.Center
                    ) {
                        // A title stays on one line and is cut with an ellipsis only when the chip
                        // is held to the row's width.
                        Text(
                            text = tag.title,
                            modifier = Modifier.padding(horizontal = horizontalPadding, vertical = 9.dp),
                            color = AppTheme.appColor.text,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                            style = AppTheme.appTypography.body
                        )
                    }
                }
            }
        }

    }
}
