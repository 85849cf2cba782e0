package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas of the chart selection sheet, created once and reused
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$SheetSelectChartKt` {
    /**
     * Created once at class load and stored, so every composition reuses the same lambda instance;
     * the key identifies this lambda's group, and false means it is not tracked for recomposition.
     */
    internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        341930315,
        false,
        `ComposableSingletons$SheetSelectChartKt$1`
    ) as Function2<Composer, Int, Unit>

    /**
     * Lazy list item content; the LazyItemScope receiver is the first parameter, ahead of the
     * composer and its int flags.
     */
    internal var lambda_2: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        277935030,
        false,
        `ComposableSingletons$SheetSelectChartKt$2`
    ) as Function3<LazyItemScope, Composer, Int, Unit>
}
