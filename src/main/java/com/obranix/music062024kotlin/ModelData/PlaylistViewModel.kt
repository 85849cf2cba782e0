/*
 * Keeps a live copy of every stored playlist and writes playlist edits back to the same Realm. An
 * async query on PlaylistRealm has a change listener that copies each new result set out of Realm
 * into a StateFlow. The existence and single-playlist flows each collect that flow in
 * viewModelScope. Each write method runs one transaction, finds the playlist by id and does
 * nothing if it is missing. The listener then publishes the changed list.
 */
package com.obranix.music062024kotlin.ModelData

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PlaylistViewModel : ViewModel() {

    val realm: Realm = Realm.getDefaultInstance()

    private val _listPlaylist = MutableStateFlow<List<PlaylistRealm>>(emptyList())
    val listPlaylist: StateFlow<List<PlaylistRealm>> = _listPlaylist

    private val listener = RealmChangeListener<RealmResults<PlaylistRealm>> {
        // copyFromRealm detaches the objects, so collectors get plain copies that do not change
        // under them.
        _listPlaylist.value = realm.copyFromRealm(it)
    }
    /**
     * Held in a field so that onCleared can remove the same listener from the same results.
     */
    private var playlist: RealmResults<PlaylistRealm>? = null

    init {
        // findAllAsync returns at once with results that are not loaded yet, so listPlaylist stays
        // an empty list until the listener first fires.
        playlist = realm.where(PlaylistRealm::class.java).findAllAsync()
        playlist?.addChangeListener(listener)
    }

    // The Realm stays open: a playlist download started on a screen goes on writing through this
    // model after the screen has gone.
    override fun onCleared() {
        playlist?.removeChangeListener(listener)
    }
    fun addPlaylistToRealm(playlist: PlaylistRealm) {
        realm.executeTransaction {
            // Adds the unmanaged playlist, or overwrites the stored row that shares its primary
            // key.
            it.copyToRealmOrUpdate(playlist)
        }
    }
    fun isPlaylistExistsFlow(playlistId: String): StateFlow<Boolean> {
        // Starts false and is updated on every published list. Each call launches its own
        // collector, which lasts until viewModelScope is cancelled.
        val result = MutableStateFlow(false)
        viewModelScope.launch {
            listPlaylist.collect { playlists ->
                result.value = playlists.any { it.id == playlistId }
            }
        }
        return result
    }

    fun observePlaylistChanges(playlistRealm: PlaylistRealm) : StateFlow<PlaylistRealm> {
        // Starts as a blank PlaylistRealm. If the playlist later disappears, the flow keeps the
        // last match it saw.
        val result = MutableStateFlow(PlaylistRealm())
        viewModelScope.launch {
            listPlaylist.collect { playlists ->
                val playlistRealm = playlists.firstOrNull { it.id == playlistRealm.id }
                if (playlistRealm!=null){
                    result.value = playlistRealm
                }
            }
        }
        return  result
    }

    fun addMusicToPlaylist(playlistId: String, music: MV) {
        realm.executeTransaction { transactionRealm ->
            val existingPlaylist = transactionRealm.where(PlaylistRealm::class.java)
                .equalTo("id", playlistId)
                .findFirst()

            if (existingPlaylist != null) {
                // A track whose videoID is already in the playlist is skipped, so each videoID
                // appears at most once.
                val isMusicExists = existingPlaylist.listVideos.any { it.videoID == music.videoID }
                if (!isMusicExists) {
                    val musicObject = music.toMusicObject()
                    // Stamps the time the track was added to this playlist.
                    musicObject.date = Date()
                    existingPlaylist.listVideos.add(musicObject)
                    transactionRealm.insertOrUpdate(existingPlaylist)
                }
            }
        }
    }
    fun deleteMusicFromPlaylist(playlistId: String, music: MVRealm) {
        realm.executeTransaction { transactionRealm ->
            val existingPlaylist = transactionRealm.where(PlaylistRealm::class.java)
                .equalTo("id", playlistId)
                .findFirst()

            existingPlaylist?.let {
                // Only the first entry with a matching videoID is unlinked from the list.
                val musicToRemove = it.listVideos.find { musicObject ->
                    musicObject.videoID == music.videoID
                }
                if (musicToRemove != null) {
                    it.listVideos.remove(musicToRemove)
                }
            }
        }
    }

    fun deletePlaylist(id: String) {
        realm.executeTransaction {
            val existingPlaylist = it.where(PlaylistRealm::class.java)
                .equalTo("id", id)
                .findFirst()
            existingPlaylist?.deleteFromRealm()
        }
    }
    fun updatePlaylist(playlistId: String, updatedSongs: List<MV>) {
        realm.executeTransaction {
            val existingPlaylist = it.where(PlaylistRealm::class.java)
                .equalTo("id", playlistId)
                .findFirst()

            if (existingPlaylist != null) {
                // Clearing before addAll replaces the track list in the given order. An empty
                // updatedSongs leaves the playlist with no tracks.
                existingPlaylist.listVideos.clear()
                existingPlaylist.listVideos.addAll(updatedSongs.map { music ->
                    music.toMusicObject()
                })
                it.insertOrUpdate(existingPlaylist)
            }
        }
    }
}
