// Stands in for io.realm.RealmObject (Realm Java, see Realm.kt): the base of the stored model
// classes; a stored object knows the Realm that holds it.
package io.realm

abstract class RealmObject {
    internal var realm: Realm? = null

    /**
     * An unmanaged object is silently ignored here; Realm Java throws.
     */
    fun deleteFromRealm() {
        realm?.delete(this)
    }
}
