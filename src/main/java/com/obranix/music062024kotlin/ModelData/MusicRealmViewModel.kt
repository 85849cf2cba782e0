/*
 * Keeps a StateFlow of detached copies of every stored MVRealm, which the listener republishes
 * after each write. Lookups and writes go straight to the default Realm, and per-video flags come
 * from collecting that StateFlow.
 */
package com.obranix.music062024kotlin.ModelData

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MusicRealmViewModel : ViewModel() {
    /**
     * Opened on the thread that builds the model, and every query and transaction here must run on
     * that thread.
     */
    val realm: Realm = Realm.getDefaultInstance()

    private val _listMusic = MutableStateFlow<List<MVRealm>>(emptyList())
    val listMusic: StateFlow<List<MVRealm>> = _listMusic

    private var music: RealmResults<MVRealm>? = null
    // Publishes an unmanaged copy of the results on every Realm change.
    private val listener: RealmChangeListener<RealmResults<MVRealm>> = RealmChangeListener { results ->
        _listMusic.value = realm.copyFromRealm(results)
    }

    init {
        // The async results start empty, so listMusic stays an empty list until the first load
        // fires the listener.
        music = realm.where(MVRealm::class.java).findAllAsync().apply {
            addChangeListener(listener)
        }
    }

    // The Realm stays open: a playlist download started on a screen goes on writing through this
    // model after the screen has gone.
    override fun onCleared() {
        music?.removeChangeListener(listener)
    }

    fun getMusicById(musicId: String): MVRealm? {
        return realm.where(MVRealm::class.java).equalTo("videoID", musicId).findFirst()
    }

    fun addMusicToRealm(music: MVRealm) {
        // Writes synchronously, and the videoID primary key makes an existing row with that ID be
        // overwritten.
        realm.executeTransaction { transactionRealm ->
            transactionRealm.copyToRealmOrUpdate(music)
        }
    }

    /**
     * Each call starts a collector that lasts until the model is cleared. For "a", the flow reads
     * false until listMusic holds a row with videoID "a" and isFavorite true.
     */
    fun isFavorite(musicId: String): StateFlow<Boolean> {
        val isFavorite = MutableStateFlow(false)
        viewModelScope.launch {
            listMusic.collect { musicList ->
                isFavorite.value = musicList.any { video -> video.videoID == musicId && video.isFavorite }
            }
        }
        return isFavorite
    }

    fun isLocally(musicId: String): StateFlow<Boolean> {
        val isLocally = MutableStateFlow(false)
        viewModelScope.launch {
            listMusic.collect { musicList ->
                isLocally.value = musicList.any { video -> video.videoID == musicId && video.isLocally }
            }
        }
        return isLocally
    }
}
