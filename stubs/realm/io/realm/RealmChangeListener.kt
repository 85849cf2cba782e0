// Stands in for io.realm.RealmChangeListener (Realm Java, see Realm.kt).
package io.realm

fun interface RealmChangeListener<T> {
    fun onChange(t: T)
}
