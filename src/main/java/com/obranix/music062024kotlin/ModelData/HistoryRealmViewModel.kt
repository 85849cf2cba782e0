/*
 * Exposes the history table as a StateFlow: an async query fills in on its own, and each change
 * copies the live results into detached objects for collectors. The query and listener stay active
 * until onCleared removes the listener and closes the Realm.
 */
package com.obranix.music062024kotlin.ModelData

import androidx.lifecycle.ViewModel
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HistoryRealmViewModel : ViewModel() {

    val realm = Realm.getDefaultInstance()


    private val _listHistory = MutableStateFlow<List<HistoryRealm>>(emptyList())
    val listHistory: StateFlow<List<HistoryRealm>> = _listHistory

    private val listener =
        RealmChangeListener<RealmResults<HistoryRealm>> { results ->
            _listHistory.value = realm.copyFromRealm(results)
        }

    private var history: RealmResults<HistoryRealm>? = null

    init {

        // The results are kept in a field so they stay referenced; Realm stops delivering change
        // notifications once the results object is garbage-collected.
        history = realm.where(HistoryRealm::class.java).findAllAsync().also { results ->
            results?.addChangeListener(listener)
        }
    }

    override fun onCleared() {
        history?.removeChangeListener(listener)
        realm.close()
    }
}
