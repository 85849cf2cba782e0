/*
 * A key selector that ignores its item and always returns null.
 */
package com.obranix.music062024kotlin.ScreenNew.Home

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
