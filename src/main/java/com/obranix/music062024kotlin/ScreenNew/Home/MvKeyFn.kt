/*
 * Turns an (index, item) key function into the index-only form by looking up items[index].
 */
package com.obranix.music062024kotlin.ScreenNew.Home

import com.obranix.music062024kotlin.APIServices.YTM.YTM_MV

class MvKeyFn(
    private val key: (Int, YTM_MV) -> Any,
    private val items: List<YTM_MV>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
