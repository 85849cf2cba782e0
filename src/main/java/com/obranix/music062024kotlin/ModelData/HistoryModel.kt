/*
 * Singleton that writes title-keyed history entries into the default Realm, with each change in
 * its own synchronous transaction; HistoryRealmViewModel observes the same table.
 */
package com.obranix.music062024kotlin.ModelData

import io.realm.Realm
import io.realm.kotlin.where
import java.util.Date

object HistoryModel {

    /**
     * Realm instances are thread-confined, so calls must come from the thread that first used this
     * object, and this instance is not closed here.
     */
    val realm = Realm.getDefaultInstance()


    fun add( title: String) {

        if (title.isNotEmpty()) {
            realm.executeTransaction {
                // Because title is the primary key, adding an existing title overwrites that entry
                // and refreshes its Date instead of adding a second row.
                it.copyToRealmOrUpdate(HistoryRealm().apply {
                    this.title = title
                    this.Date = Date()

                })
            }
        }
    }

    fun delete(title: String) {
        realm.executeTransaction {
            val entry = it.where<HistoryRealm>().equalTo("title", title).findFirst()
            // If no entry has that title, the table stays unchanged.
            entry?.deleteFromRealm()
        }
    }

    fun deleteOrUpdateMusic(title: String) {
        realm.executeTransaction {
            val entry = it.where<HistoryRealm>().equalTo("title", title).findFirst()
            entry?.deleteFromRealm()
        }
    }

    fun deleteAll() {
        realm.executeTransaction {
            val entries = it.where<HistoryRealm>().findAll()
            entries?.deleteAllFromRealm()
        }
    }


}
