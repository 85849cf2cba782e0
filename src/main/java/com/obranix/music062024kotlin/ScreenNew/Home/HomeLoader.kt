package com.obranix.music062024kotlin.ScreenNew.Home

import com.obranix.music062024kotlin.APIServices.YTM.YTM

/**
 * Wraps the home fetch as a suspend lambda; the fetched result is dropped here.
 */
internal class HomeLoader(private val ytm: YTM) : suspend () -> Unit {
    override suspend fun invoke() { ytm.getHome() }
}

// Fetches the home feed; the shelves arrive through ytm.ytmObject.
suspend fun loadYtmObjects(ytm: YTM) = HomeLoader(ytm)()
