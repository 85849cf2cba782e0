/*
 * Turns a span function taking (scope, index, item) into the (scope, index) form a lazy grid
 * calls, looking up items[index].
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.obranix.music062024kotlin.APIServices.YTM.YTM_MV

class MvSpanFn(
    private val span: (LazyGridItemSpanScope, Int, YTM_MV) -> GridItemSpan,
    private val items: List<YTM_MV>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
