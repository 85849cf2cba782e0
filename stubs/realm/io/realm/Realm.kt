// Stands in for io.realm.Realm (Realm Java needs native Android libraries and a Gradle bytecode
// transformer, so it can't run on the JVM): an in-memory store per configuration name. Writes run
// at once inside executeTransaction; after each commit the results with change listeners are
// reloaded and told on the main looper.
package io.realm

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.IdentityHashMap

class Realm private constructor(private val configuration: RealmConfiguration) {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    /** Rows of each class by primary key, and the results that listen to this store. */
    internal class Store {
        val tables = HashMap<Class<*>, LinkedHashMap<Any?, RealmObject>>()
        // By identity: results are lists, and two with the same rows are equal as lists.
        val results: MutableSet<RealmResults<*>> = Collections.newSetFromMap(IdentityHashMap())
    }

    internal val store get() = stores.getOrPut(configuration.name) { Store() }

    private var closed = false

    /** This instance can no longer be used; the store and other instances stay. */
    fun close() {
        closed = true
    }

    /**
     * Nothing rolls back if the transaction throws, and writes outside a transaction are accepted;
     * Realm Java cancels the transaction on an exception and refuses writes outside one.
     */
    fun executeTransaction(transaction: Transaction) {
        check(!closed) { "This Realm instance has already been closed." }
        transaction.execute(this)
        val results = store.results.toList()
        Handler(Looper.getMainLooper()).post { results.forEach { it.load() } }
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> {
        check(!closed) { "This Realm instance has already been closed." }
        return RealmQuery(this, clazz)
    }

    /** Stores a copy of the object (a row with the same primary key is updated in place), and
     *  does the same with each object it links; returns the stored object. */
    @Suppress("UNCHECKED_CAST")
    fun <E : RealmObject> copyToRealmOrUpdate(obj: E): E {
        val key = fields(obj.javaClass).first { it.isAnnotationPresent(io.realm.annotations.PrimaryKey::class.java) }.get(obj)
        val stored = store.tables.getOrPut(obj.javaClass) { LinkedHashMap() }
            .getOrPut(key) { obj.javaClass.getDeclaredConstructor().newInstance().also { it.realm = this } } as E
        for (field in fields(obj.javaClass)) {
            when (val value = field.get(obj)) {
                is RealmList<*> -> {
                    val members = value.map { if (it is RealmObject) copyToRealmOrUpdate(it) else it }
                    (field.get(stored) as RealmList<Any?>).run { clear(); addAll(members) }
                }
                is RealmObject -> field.set(stored, copyToRealmOrUpdate(value))
                else -> field.set(stored, value)
            }
        }
        return stored
    }

    fun insertOrUpdate(obj: RealmObject) {
        copyToRealmOrUpdate(obj)
    }

    /** Detached deep copies: later changes on either side don't reach the other. */
    fun <E : RealmObject> copyFromRealm(objects: Iterable<E>): List<E> = objects.map { detach(it) }

    private fun <E : RealmObject> detach(obj: E): E = obj.javaClass.getDeclaredConstructor().newInstance().also { copy ->
        for (field in fields(obj.javaClass)) {
            field.set(copy, when (val value = field.get(obj)) {
                is RealmList<*> -> value.mapTo(RealmList<Any?>()) { if (it is RealmObject) detach(it) else it }
                is RealmObject -> detach(value)
                else -> value
            })
        }
    }

    /** Removes the row and every link to it. */
    @Suppress("UNCHECKED_CAST")
    internal fun delete(obj: RealmObject) {
        store.tables[obj.javaClass]?.values?.removeIf { it === obj }
        for (row in store.tables.values.flatMap { it.values }) {
            fields(row.javaClass).forEach { (it.get(row) as? RealmList<Any?>)?.removeIf { member -> member === obj } }
        }
    }

    companion object {
        private val stores = HashMap<String, Store>()
        private var defaultConfiguration = RealmConfiguration.Builder().build()

        /** The process starts with empty stores. */
        fun init(context: Context) {
            // Clears every store, unlike Realm Java, whose init keeps the data on disk.
            stores.clear()
            defaultConfiguration = RealmConfiguration.Builder().build()
        }

        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        fun getDefaultInstance(): Realm = Realm(defaultConfiguration)

        /** The stored properties of a model class (its fields below RealmObject). */
        internal fun fields(clazz: Class<*>): List<Field> =
            generateSequence(clazz) { it.superclass }.takeWhile { it != RealmObject::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) }
                .onEach { it.isAccessible = true }.toList()
    }
}
