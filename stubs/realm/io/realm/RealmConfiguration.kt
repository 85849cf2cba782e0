// Stands in for io.realm.RealmConfiguration (Realm Java, see Realm.kt): only the name matters to
// the in-memory store.
package io.realm

class RealmConfiguration private constructor(val name: String) {

    class Builder {
        private var name = "default.realm"

        fun name(name: String) = apply { this.name = name }

        /**
         * Both flags are ignored here; Realm Java enforces them on the UI thread.
         */
        fun allowWritesOnUiThread(allow: Boolean) = this

        fun allowQueriesOnUiThread(allow: Boolean) = this

        fun build() = RealmConfiguration(name)
    }
}
