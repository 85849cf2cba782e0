/*
 * Turns an (index, item) key function into the index-only form by reading items[index].
 */
package com.obranix.music062024kotlin.ScreenNew.Home

class PlaylistKeyFn(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
