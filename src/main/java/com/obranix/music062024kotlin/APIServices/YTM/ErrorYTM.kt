/*
 * Shared IOException instances, reused on every throw, that YTM raises to abandon a failed request
 * or parse.
 */
package com.obranix.music062024kotlin.APIServices.YTM

import java.io.IOException

object ErrorYTM {
    val YTM_LINK_INVALID = IOException("Invalid YTM link")
    val YTM_POST_ERROR = IOException("Post error")
    val YTM_DATA_EMPTY = IOException("No data found")
    val YTM_ARRAYOBJECT_NULL = IOException("ARRAYOBJECT NULL")
}
