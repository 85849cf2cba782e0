// Stands in for io.realm.RealmList (Realm Java, see Realm.kt): a plain mutable list; the store
// keeps the stored objects of a stored object's list.
package io.realm

class RealmList<E> : ArrayList<E>()
