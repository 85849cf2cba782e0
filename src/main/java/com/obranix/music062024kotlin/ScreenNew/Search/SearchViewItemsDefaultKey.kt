package com.obranix.music062024kotlin.ScreenNew.Search

// Default content type of a list item: every item gets null.
internal object SearchViewItemsDefaultKey : Function1<Any?, Any?> {
    /**
     * Ignores the item, so every item shares one null value.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
