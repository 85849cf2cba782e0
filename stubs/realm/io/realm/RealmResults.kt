// Stands in for io.realm.RealmResults (Realm Java, see Realm.kt): the objects a query found;
// reloaded after each commit once it has a change listener.
package io.realm

class RealmResults<E : RealmObject> internal constructor(private val query: RealmQuery<E>) : AbstractList<E>() {
    private var objects = emptyList<E>()
    private val listeners = mutableListOf<RealmChangeListener<RealmResults<E>>>()

    override val size get() = objects.size

    override fun get(index: Int) = objects[index]

    internal fun load() {
        objects = query.find()
        listeners.toList().forEach { it.onChange(this) }
    }

    fun addChangeListener(listener: RealmChangeListener<RealmResults<E>>) {
        listeners += listener
        query.realm.store.results += this
    }

    fun removeChangeListener(listener: RealmChangeListener<RealmResults<E>>) {
        listeners -= listener
        if (listeners.isEmpty()) query.realm.store.results -= this
    }

    fun deleteAllFromRealm(): Boolean {
        objects.forEach { it.deleteFromRealm() }
        return objects.isNotEmpty().also { objects = emptyList() }
    }
}
