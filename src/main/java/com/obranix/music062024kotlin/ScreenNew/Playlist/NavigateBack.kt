/*
 * Builds a callback that pops the navigation back stack, plus a helper that runs it at once.
 */
package com.obranix.music062024kotlin.ScreenNew.Playlist

import androidx.navigation.NavController

 fun navigateBack(navController: NavController): () -> Unit {
    return {
        navController.popBackStack()
    }
}

fun navigateBackAction(navController: NavController) = navigateBack(navController)()
