// Stands in for io.realm.annotations.PrimaryKey (Realm Java, see Realm.kt): marks the field that
// keys a stored class.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
