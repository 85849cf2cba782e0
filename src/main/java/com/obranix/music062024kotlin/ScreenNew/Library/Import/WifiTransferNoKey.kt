/*
 * A key function that returns null for every item.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

private object WifiTransferNoKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
