/*
 * Realm table of history entries, one per title, each stamped with the time it was last added.
 */
package com.obranix.music062024kotlin.ModelData

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class HistoryRealm(


    @PrimaryKey
    var title: String = "",
    var Date: Date = Date()


) : RealmObject()
