package com.obranix.music062024kotlin.ModelData

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.robolectric.Shadows.shadowOf

/** A view model as a screen holds it, once loaded and after the screen has gone (its store cleared). */
fun <T : ViewModel> clearedModel(clazz: Class<T>): T {
    val store = ViewModelStore()
    // NewInstanceFactory needs a no-argument constructor.
    return ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[clazz].also {
        // The first load is delivered before the store is cleared.
        shadowOf(Looper.getMainLooper()).idle()
        // Clearing the store calls onCleared, after which the model should stop following Realm.
        store.clear()
    }
}
