/*
 * Builds a Compose sleep-timer panel and hosts it in a modal bottom sheet. sheetSleepTimer places
 * SleepTimerView in the sheet. SleepTimerView asks PlayerViewModel for the remaining time: while a
 * timer is running it shows progress and a Reset button, and otherwise it shows two
 * InfiniteNumberPicker wheels for hours and minutes. Each wheel reports its settled value through
 * onSelect into local state, and Start turns that state into seconds for setSleepTimer. Both
 * dismissing the sheet and pressing Start close it by setting the shared showBottomSheet flag to
 * false.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.Extension.CircularProgressView
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.example.todoapp.Extension.showToast

import kotlinx.coroutines.launch

/**
 * Wheel picker built on a LazyColumn of Int.MAX_VALUE rows that repeat list by index modulo its
 * size. The selected value is the row at the top of the viewport. list must be non-empty, because
 * its size is a divisor, and firstIndex must be a valid index. For 24 hours the start row is
 * 2147483647 / 2 / 24 * 24 = 1073741808, which is 0 modulo 24, so adding firstIndex lands on that
 * exact value.
 */
@Composable
fun InfiniteNumberPicker(modifier: Modifier = Modifier, list: List<String>, firstIndex: Int, onSelect: (String) -> Unit){
    // Starting at firstIndex's copy halfway down the repeating sequence puts the initial item at
    // the top, with earlier copies to scroll back to.
    val listState = rememberLazyListState(Int.MAX_VALUE / 2 / list.size * list.size + firstIndex)
    val coroutineScope = rememberCoroutineScope()
    val currentValue = remember {
        mutableStateOf(list[firstIndex])
    }
    // The key changes when scrolling starts and again when it stops, so the body runs after each
    // fling or drag settles, and also once on first composition, when no scroll is in progress.
    LaunchedEffect(listState.isScrollInProgress){
        // The job runs in the composable's remembered scope rather than the effect's own, so the
        // next key change does not cancel it.
        coroutineScope.launch {
            if(!listState.isScrollInProgress) {
                currentValue.value = list[listState.firstVisibleItemIndex % list.size]
                onSelect(currentValue.value)
                // Scrolling to the same index with offset 0 snaps a half-visible top row fully
                // into place, so the highlighted value and the reported value match.
                listState.scrollToItem(listState.firstVisibleItemIndex,0)
            }
        }
    }
    // The fixed 150 dp height sets how many rows show; the caller's modifier goes to each Text
    // instead.
    Box(modifier = Modifier
        .height(150.dp)){
        LazyColumn(
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally,
        ){
            // Effectively unbounded item count; values repeat by index modulo list size
            items(Int.MAX_VALUE){num->
                val index = num % list.size
                // Highlighting compares values, not rows, so every copy of the selected value is
                // highlighted. For example, first visible index 1073741813 with 24 hours gives
                // 1073741813 % 24 = 5, so every "5" row is drawn at full alpha.
                val isCenter = index == listState.firstVisibleItemIndex % list.size
                // Non-selected values are faded to 0.3 alpha rather than resized.
                val itemAlpha = if(isCenter) 1f else 0.3f
                if(isCenter){
                    currentValue.value = list[index]
                }
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = list[index].uppercase(),
                    modifier = modifier
                        .alpha(itemAlpha),
                    style = TextStyle(
                        color = AppTheme.appColor.text,
                        fontSize = 25.sp,
                        fontFamily = Font.bold,
                    )
                )
                Spacer(modifier = Modifier.height(5.dp))
            }
        }
    }
}

/**
 * Shows one of two states, chosen by the remaining time read from playerViewModel when the
 * composable runs: an active-timer view or a picker for setting a new timer.
 */
@Composable
fun SleepTimerView(playerViewModel: PlayerViewModel, close: () -> Unit) {
    val hourOptions = (0..23).map { it.toString() }
    // Starts at 0 to match the hour picker's firstIndex, so the state agrees with the wheel before
    // its first report.
    val selectedHour = remember { mutableStateOf(0) }
    val minuteOptions = (0..59).map { it.toString() }
    // Starts at 1 to match the minute picker's firstIndex of 1, so pressing Start without
    // scrolling yields one minute instead of nothing.
    val selectedMin = remember { mutableStateOf(1) }

    val context = LocalContext.current

    val currentActiveDuration = playerViewModel.getSleepTimerDuration()
    val remainingTime = playerViewModel.getRemainingSleepTime()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.appColor.background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null or non-positive remaining time counts as no active timer and falls through to the
        // picker.
        if (remainingTime != null && remainingTime > 0) {
            Text(
                text = "Sleep Timer",
                modifier = Modifier.padding(bottom = 10.dp),
                style = TextStyle(
                    color = AppTheme.appColor.text,
                    fontSize = 18.sp,
                    fontFamily = Font.bold
                )
            )

            CircularProgressView(
                remainingMillis = remainingTime,
                totalDuration = currentActiveDuration ?: 0
            )

            // clickable comes after clip and before background and padding, so the whole rounded
            // pill, padding included, takes the tap. Reset delegates to cancelSleepTimer.
            Text(
                text = "Reset",
                modifier = Modifier
                    .padding(top = 10.dp)
                    .clip(RoundedCornerShape(40.dp))
                    .clickable { playerViewModel.cancelSleepTimer() }
                    .background(AppTheme.appColor.accentColor)
                    .padding(vertical = 12.dp)
                    .padding(horizontal = 60.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 18.sp,
                    fontFamily = Font.bold
                )
            )
        } else {
            Text(
                text = "Sleep Timer",
                modifier = Modifier.padding(bottom = 50.dp),
                style = TextStyle(
                    color = AppTheme.appColor.text,
                    fontSize = 18.sp,
                    fontFamily = Font.bold
                )
            )

            Row(verticalAlignment = Alignment.Top) {
                Row(
                    modifier = Modifier
                        .padding(end = 30.dp)
                        .height(150.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    InfiniteNumberPicker(
                        modifier = Modifier.width(50.dp),
                        list = hourOptions,
                        firstIndex = 0,
                        onSelect = { selectedHour.value = it.toInt() }
                    )
                    Text(
                        text = "Hours",
                        modifier = Modifier.padding(top = 7.dp),
                        style = TextStyle(
                            color = AppTheme.appColor.text,
                            fontSize = 18.sp,
                            fontFamily = Font.bold
                        )
                    )
                }

                Row(
                    modifier = Modifier.height(150.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    InfiniteNumberPicker(
                        modifier = Modifier.width(50.dp),
                        list = minuteOptions,
                        firstIndex = 1,
                        onSelect = { selectedMin.value = it.toInt() }
                    )
                    Text(
                        text = "Minute",
                        modifier = Modifier.padding(top = 7.dp),
                        style = TextStyle(
                            color = AppTheme.appColor.text,
                            fontSize = 18.sp,
                            fontFamily = Font.bold
                        )
                    )
                }
            }

            Text(
                text = "Start",
                modifier = Modifier
                    .padding(top = 50.dp)
                    .clip(RoundedCornerShape(40.dp))
                    .clickable {
                        // Converts the wheels to seconds. For example, 1 hour and 30 minutes gives
                        // 3600 + 1800 = 5400, and the largest choice, 23:59, gives 86340.
                        val totalSec = (selectedHour.value * 3600) + (selectedMin.value * 60)
                        // When both wheels are at 0 the total is 0: the tap does nothing and the
                        // sheet stays open.
                        if (totalSec > 0) {
                            playerViewModel.setSleepTimer(totalSec)
                            // Closing sets the sheet flag to false; the toast below still uses the
                            // context captured earlier.
                            close()
                            // Splits the seconds back into hours and minutes for display: 5400 /
                            // 3600 = 1 and (5400 % 3600) / 60 = 30, so the message reads "01:30".
                            val hourFmt = totalSec / 3600
                            val minFmt = (totalSec % 3600) / 60
                            val msg = String.format("%02d:%02d", hourFmt, minFmt)

                            showToast(context, "Timer set for $msg")
                        }
                    }
                    .background(AppTheme.appColor.accentColor)
                    .padding(vertical = 12.dp)
                    .padding(horizontal = 60.dp),
                style = TextStyle(
                    color = AppTheme.appColor.text,
                    fontSize = 18.sp,
                    fontFamily = Font.bold
                )
            )
        }
    }
}

/**
 * skipPartiallyExpanded opens the sheet straight to full height, capped at 420 dp, and the empty
 * dragHandle lambda draws no handle. Swiping or tapping outside sets the flag to false, and so
 * does SleepTimerView's close callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun sheetSleepTimer(playerViewModel: PlayerViewModel, showBottomSheet: MutableState<Boolean>): MutableState<Boolean> {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = { showBottomSheet.value = false },
        modifier = Modifier
            .height(420.dp),
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
        containerColor = AppTheme.appColor.background,
        contentColor = AppTheme.appColor.background,
        dragHandle = {
        }
    ) { SleepTimerView(playerViewModel, close = {showBottomSheet.value = false})}
    // Returns the same MutableState it was given, so the caller holds the flag that dismissal
    // clears.
    return showBottomSheet
}
