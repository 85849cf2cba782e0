/*
 * Marks where a track stands (online, saved, downloaded or imported) and gives each a display
 * label.
 */
package com.obranix.music062024kotlin.APIServices.Model

enum class StatusMV{
        ONLINE,
        AUTO_SAVE,
        SAVED,
        DOWNLOADED,
        IMPORTED,
        UNKNOWNED;

    val string : String
        get() = when(this)
        {
            ONLINE       -> "Not saved yet - Online"
            DOWNLOADED   -> "Downloaded"
            IMPORTED     -> "Imported"
            SAVED        -> "Saved - Online"
            UNKNOWNED    -> "Unknown"
            // Same label as SAVED.
            AUTO_SAVE    -> "Saved - Online"
        }
}
