/*
 * Two-valued enum that distinguishes an online status from an offline one.
 */
package com.obranix.music062024kotlin.ModelData

enum class Status {
    ONLINE,
    OFFLINE
}
