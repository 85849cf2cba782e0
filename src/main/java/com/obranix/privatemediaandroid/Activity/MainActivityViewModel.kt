package com.obranix.privatemediaandroid.Activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// Keeps the system splash up while the app starts; MainScreen's own splash then covers the manifest load.
@HiltViewModel
class MainActivityViewModel @Inject constructor() : ViewModel() {
    private val loading = MutableStateFlow(true)

    init {
        // loading turns false 500 ms after creation, whether or not anything else has finished.
        // The job is cancelled with the ViewModel.
        viewModelScope.launch {
            delay(500)
            loading.value = false
        }
    }

    fun isLoading(): StateFlow<Boolean> = loading
}
