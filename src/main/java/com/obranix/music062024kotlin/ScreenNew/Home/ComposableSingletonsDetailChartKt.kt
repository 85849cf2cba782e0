package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Holds one shared instance of each row-scoped content lambda, so every use gets the same object
 * instead of a new one.
 */
object ComposableSingletonsDetailChartKt {
    val lambda_1: @Composable RowScope.() -> Unit = DetailChartLambda1()
    val lambda_2: @Composable RowScope.() -> Unit = DetailChartLambda2()
    val lambda_3: @Composable RowScope.() -> Unit = DetailChartLambda3()
    val lambda_4: @Composable RowScope.() -> Unit = DetailChartLambda4()
}
