/*
 * Suspends for five seconds without blocking, then runs the completion callback.
 */
package com.obranix.music062024kotlin.ScreenNew.Library.Import

import kotlinx.coroutines.delay

private suspend fun wifiTransferCompleteDelay(onComplete: () -> Unit) {
    delay(5000L)
    onComplete()
}
