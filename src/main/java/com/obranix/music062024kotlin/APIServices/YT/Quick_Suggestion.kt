/*
 * Holds a suggestion's display text together with its token.
 */
package com.obranix.music062024kotlin.APIServices.YT

data class Quick_Suggestion(
    var text:String,
    var token:String
)
