// Stands in for io.realm.RealmQuery (Realm Java, see Realm.kt): filters the stored objects of one
// class and hands out the stored objects themselves.
package io.realm

import android.os.Handler
import android.os.Looper

class RealmQuery<E : RealmObject> internal constructor(internal val realm: Realm, private val clazz: Class<E>) {
    private val conditions = mutableListOf<(E) -> Boolean>()

    fun equalTo(fieldName: String, value: String?) = apply {
        conditions += { obj -> Realm.fields(clazz).first { it.name == fieldName }.get(obj) == value }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun find(): List<E> =
        realm.store.tables[clazz]?.values.orEmpty().map { it as E }.filter { obj -> conditions.all { it(obj) } }

    fun findFirst(): E? = find().firstOrNull()

    fun findAll() = RealmResults(this).apply { load() }

    /** Starts empty; loads on the main looper and then tells the listeners. */
    fun findAllAsync() = RealmResults(this).also { Handler(Looper.getMainLooper()).post { it.load() } }
}
