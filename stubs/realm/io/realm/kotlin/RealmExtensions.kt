// Stands in for io.realm.kotlin.where (Realm Java's Kotlin extensions, see ../Realm.kt).
package io.realm.kotlin

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery

inline fun <reified T : RealmObject> Realm.where(): RealmQuery<T> = this.where(T::class.java)

