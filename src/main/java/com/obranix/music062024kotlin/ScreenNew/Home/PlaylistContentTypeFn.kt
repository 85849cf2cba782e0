package com.obranix.music062024kotlin.ScreenNew.Home

class PlaylistContentTypeFn(
    private val items: List<Any?>
) : (Int) -> Any? {
    // Items have no content type; the item is still read for the index
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
