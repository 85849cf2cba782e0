/*
 * A key function that returns null for whatever item it receives.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

class NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
