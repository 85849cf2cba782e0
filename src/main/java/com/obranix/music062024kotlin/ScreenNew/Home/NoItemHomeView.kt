/*
 * Draws a grey skeleton of a home screen that has no items, built only from fixed-size boxes and
 * holding no state. NoItemHomePlaceholder stacks a list section, a header row, a horizontally
 * scrolling strip of six square cards, and a second list section. MVItemHomePlaceholder draws each
 * list section as a header row above a three-row horizontally scrolling grid of seven
 * thumbnail-and-title bars. Every box ends its styling with shimmerLoadingAnimation.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.androidtestprojet.Extension.shimmerLoadingAnimation

@Composable
fun NoItemHomePlaceholder() {
    Column (verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        MVItemHomePlaceholder()
        Spacer(modifier = Modifier.height(15.dp))
        // Header row with two bars pushed to opposite edges by SpaceBetween. The padding comes
        // before fillMaxWidth, so the bars span the full width minus 10dp on each side.
        Row(modifier = Modifier
            .padding(bottom = 10.dp)
            .padding(horizontal = 10.dp)
            .fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.SpaceBetween) {
            // Here shimmerLoadingAnimation comes after clip and background, so any drawing it adds
            // is clipped to the 2dp corners. The card boxes below call it before clip, so the
            // rounding is not applied to it there.
            Box(modifier = Modifier
                .padding(top = 10.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Color.LightGray)
                .height(35.dp)
                .width(140.dp)
                .shimmerLoadingAnimation())
            Box(modifier = Modifier
                .padding(top = 10.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Color.LightGray)
                .height(35.dp)
                .width(60.dp)
                .shimmerLoadingAnimation())
        }
        // Six 170dp cards in total. The first card's start and the last card's end are 10dp,
        // matching the header inset. The inner edges are 7.5dp each, so neighbouring cards sit 7.5
        // + 7.5 = 15dp apart.
        LazyRow(){
            item {
                Box(modifier = Modifier
                    .padding(start = 10.dp, end = 7.5.dp,top = 10.dp)
                    .shimmerLoadingAnimation()
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color.LightGray)
                    .height(170.dp)
                    .width(170.dp))
            }
            // The four middle cards use 7.5dp on both sides. Changing this count alters the strip
            // length without touching the outer 10dp edges.
            items(4) {
                Box(modifier = Modifier
                    .padding(start = 7.5.dp, end = 7.5.dp,top = 10.dp)
                    .shimmerLoadingAnimation()
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color.LightGray)
                    .height(170.dp)
                    .width(170.dp))
            }
            item {
                Box(modifier = Modifier
                    .padding(start = 7.5.dp, end = 10.dp,top = 10.dp)
                    .shimmerLoadingAnimation()
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color.LightGray)
                    .height(170.dp)
                    .width(170.dp))
            }
        }
        MVItemHomePlaceholder()
    }
}

@Composable
fun MVItemHomePlaceholder(){
    // The 20dp top padding separates this section from whatever is above it, including the card
    // strip when it is used as the second section.
    Column (modifier = Modifier.padding(top=20.dp),verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier
            .padding(bottom = 10.dp)
            .padding(horizontal = 10.dp)
            .fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.SpaceBetween) {
            Box(modifier = Modifier
                .padding(top = 10.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Color.LightGray)
                .height(35.dp)
                .width(140.dp)
                .shimmerLoadingAnimation())
            Box(modifier = Modifier
                .padding(top = 10.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Color.LightGray)
                .height(35.dp)
                .width(60.dp)
                .shimmerLoadingAnimation())
        }
        // A fixed 230dp height split into 3 rows gives each row about 76.7dp. Each item needs 60dp
        // (10dp top padding plus a 50dp box). Items fill each column top to bottom, so 7 items
        // give columns of 3, 3 and 1.
        LazyHorizontalGrid(rows = GridCells.Fixed(3), modifier = Modifier.height(230.dp)) {
            items(7){
                // Each item is 10+50+5 + 5+150+10 = 230dp wide, so the grid scrolls sideways once
                // the columns exceed the screen width.
                Row {
                    Box(modifier = Modifier
                        .padding(start = 10.dp, end = 5.dp,top = 10.dp)
                        .shimmerLoadingAnimation()
                        .clip(RoundedCornerShape(3.dp))
                        .background(Color.LightGray)
                        .height(50.dp)
                        .width(50.dp))
                    Box(modifier = Modifier
                        .padding(start = 5.dp, end = 10.dp , top = 10.dp)
                        .shimmerLoadingAnimation()
                        .clip(RoundedCornerShape(3.dp))
                        .background(Color.LightGray)
                        .height(50.dp)
                        .width(150.dp))
                }
            }

        }
    }
}
