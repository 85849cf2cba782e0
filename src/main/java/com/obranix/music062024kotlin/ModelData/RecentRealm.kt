/*
 * Holds one default Realm instance in a process-wide object. Each method runs a single write
 * transaction on MVRealm rows looked up by videoID.
 */
package com.obranix.music062024kotlin.ModelData

import io.realm.Realm

object RecentRealm {
    private val realm: Realm = Realm.getDefaultInstance()
    fun getRealm(): Realm {
        return realm
    }

    fun addMusicToRealm(music: MVRealm) {
        realm.executeTransaction {
            it.copyToRealmOrUpdate(music)
        }
    }

    /**
     * A favorite track only loses its recent flag and stays stored. Any other match is deleted,
     * and an unknown id changes nothing.
     */
    fun deleteOrUpdateMusic(musicId: String) {
        realm.executeTransaction {
            val music = it.where(MVRealm::class.java)
                .equalTo("videoID", musicId)
                .findFirst()
            music?.let {
                if (it.isFavorite){
                    it.isRecently = false
                }else{
                    it.deleteFromRealm()
                }
            }
        }
    }

    /**
     * Deletes the match whatever its favorite flag is.
     */
    fun deleteMusic(musicId: String) {
        realm.executeTransaction {
            val music = it.where(MVRealm::class.java)
                .equalTo("videoID", musicId)
                .findFirst()
            music?.let {
                it.deleteFromRealm()
            }
        }
    }
}
