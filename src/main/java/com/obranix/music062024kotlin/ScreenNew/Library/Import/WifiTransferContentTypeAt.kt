/*
 * Turns a per-item content-type function into an index lookup over a fixed list, which throws for
 * an index outside it.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

private class WifiTransferContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
