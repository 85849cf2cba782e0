/*
 * Turns an item-based content-type function into an index-based one by looking the item up in
 * items.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

internal class SearchViewItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return this.contentType.invoke(this.items.get(index))
    }
}
