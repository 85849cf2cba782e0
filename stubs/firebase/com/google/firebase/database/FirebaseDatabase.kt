// Stand-in for the Firebase Realtime Database client (com.google.firebase.database): the library
// isn't served and its server can't be had. The database is the JSON file that the Java system
// property "firebase.database.file" names; a "${name}" in its text becomes the value of the system
// property "name" (e.g. ${youtube.host}, the YouTube stand-in's address) as the file is read.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

class FirebaseDatabase private constructor() {
    fun getReference(path: String): DatabaseReference = DatabaseReference(path)

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseDatabase = FirebaseDatabase()
    }
}

class DatabaseReference internal constructor(private val path: String) {
    private val listeners = mutableSetOf<ValueEventListener>()

    /** Hands the listener the value at this path on the main looper; onCancelled when the file can't be read. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        listeners += listener
        // Delivers one value only; real Firebase calls onDataChange again on every change at the
        // path.
        Handler(Looper.getMainLooper()).post {
            if (listener !in listeners) return@post
            val root = try {
                val text = File(System.getProperty("firebase.database.file") ?: "").readText()
                JsonParser.parseString(Regex("""\$\{([^}]+)}""").replace(text) { System.getProperty(it.groupValues[1]) ?: it.value })
            } catch (e: Exception) {
                listener.onCancelled(DatabaseError(e.toString()))
                return@post
            }
            val node = path.split("/").filter { it.isNotEmpty() }.fold<String, JsonElement?>(root) { node, key -> (node as? JsonObject)?.get(key) }
            listener.onDataChange(DataSnapshot(node?.let(::toValue)))
        }
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        listeners -= listener
    }

    // As Firebase gives values: maps, lists, strings, booleans, Long or Double
    private fun toValue(element: JsonElement): Any? = when {
        element.isJsonObject -> element.asJsonObject.entrySet().associate { it.key to toValue(it.value) }
        element.isJsonArray -> element.asJsonArray.map(::toValue)
        element.isJsonNull -> null
        element.asJsonPrimitive.isBoolean -> element.asBoolean
        element.asJsonPrimitive.isString -> element.asString
        element.asString.any { it in ".eE" } -> element.asDouble
        else -> element.asLong
    }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DataSnapshot internal constructor(val value: Any?) {
    fun exists(): Boolean = value != null
}

class DatabaseError internal constructor(val message: String)
