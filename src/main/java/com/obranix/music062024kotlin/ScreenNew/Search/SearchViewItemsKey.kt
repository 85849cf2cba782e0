/*
 * Turns an item-based key function into an index-based one, so each row's key comes from its item.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

internal class SearchViewItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return this.key(this.items.get(index))
    }
}
