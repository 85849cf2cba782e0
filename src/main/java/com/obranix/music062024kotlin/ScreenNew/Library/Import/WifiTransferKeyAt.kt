/*
 * Turns a per-item key function into an index-based key lookup over a fixed list.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

private class WifiTransferKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = key(items[index])
}
