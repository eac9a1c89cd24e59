// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), written from the
// app's calls: a small working replacement that keeps the tree in memory, with no server.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.TreeMap

/**
 * One JSON-like tree: maps of child keys (kept in key order) down to leaf values. Writing null or
 * removing a node drops it, and parents left empty go with it, as in the real database.
 */
class FirebaseDatabase private constructor() {

    private val root = TreeMap<String, Any>()

    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, segments(path))

    @Synchronized
    internal fun read(path: List<String>): Any? {
        var node: Any? = root
        for (key in path) node = (node as? Map<*, *>)?.get(key)
        return copy(node)
    }

    @Synchronized
    internal fun write(path: List<String>, value: Any?) {
        val resolved = resolve(value)
        if (path.isEmpty()) {
            root.clear()
            (resolved as? Map<*, *>)?.let { copyInto(root, it) }
            return
        }
        if (resolved == null) {
            remove(root, path)
            return
        }
        var node: TreeMap<String, Any> = root
        for (key in path.dropLast(1)) {
            @Suppress("UNCHECKED_CAST")
            node = node[key] as? TreeMap<String, Any> ?: TreeMap<String, Any>().also { node[key] = it }
        }
        node[path.last()] = copy(resolved)!!
    }

    /** Drops the node at path; returns whether the parent map is now empty. */
    private fun remove(node: TreeMap<String, Any>, path: List<String>): Boolean {
        val key = path.first()
        if (path.size == 1) {
            node.remove(key)
        } else {
            @Suppress("UNCHECKED_CAST")
            val child = node[key] as? TreeMap<String, Any> ?: return node.isEmpty()
            if (remove(child, path.drop(1))) node.remove(key)
        }
        return node.isEmpty()
    }

    /** Server values (ServerValue.TIMESTAMP) become the time of the write. */
    private fun resolve(value: Any?): Any? = when {
        value == ServerValue.TIMESTAMP -> System.currentTimeMillis()
        value is Map<*, *> -> value.entries
            .mapNotNull { (key, child) -> resolve(child)?.let { key.toString() to it } }
            .toMap()
            .takeIf { it.isNotEmpty() }
        else -> value
    }

    private fun copy(value: Any?): Any? =
        if (value is Map<*, *>) TreeMap<String, Any>().also { copyInto(it, value) } else value

    private fun copyInto(target: TreeMap<String, Any>, source: Map<*, *>) {
        for ((key, child) in source) copy(child)?.let { target[key.toString()] = it }
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseDatabase =
            FirebaseApp.getInstance().service(FirebaseDatabase::class.java) { FirebaseDatabase() }

        internal fun segments(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }
    }
}

/** A read of one node; listeners hear it on the main thread. */
open class Query internal constructor(
    internal val database: FirebaseDatabase,
    internal val path: List<String>
) {
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        Handler(Looper.getMainLooper()).post {
            listener.onDataChange(DataSnapshot(path.lastOrNull(), database.read(path)))
        }
    }
}

class DatabaseReference internal constructor(database: FirebaseDatabase, path: List<String>) :
    Query(database, path) {

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + FirebaseDatabase.segments(pathString))

    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return Tasks.forResult(null)
    }

    fun removeValue(): Task<Void> = setValue(null)

    /** Each key is a path below this node; a null value removes that node. */
    fun updateChildren(update: Map<String, Any?>): Task<Void> {
        for ((childPath, value) in update) database.write(path + FirebaseDatabase.segments(childPath), value)
        return Tasks.forResult(null)
    }
}

class DataSnapshot internal constructor(val key: String?, private val value: Any?) {

    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>)?.map { (childKey, child) -> DataSnapshot(childKey.toString(), child) }
            ?: emptyList()

    /** Numbers are converted to the asked number type, primitive or boxed. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(valueType: Class<T>): T? {
        val type = (valueType as Class<Any>).kotlin.javaObjectType
        return when {
            value == null -> null
            value is Number && type == Long::class.javaObjectType -> value.toLong() as T
            value is Number && type == Int::class.javaObjectType -> value.toInt() as T
            value is Number && type == Double::class.javaObjectType -> value.toDouble() as T
            else -> type.cast(value) as T
        }
    }
}

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(databaseError: DatabaseError)
}

class DatabaseError internal constructor(val code: Int, val message: String) {
    fun toException(): Exception = RuntimeException(message)
}

object ServerValue {
    /** Written as the time of the write. */
    @JvmField
    val TIMESTAMP: Map<String, String> = mapOf(".sv" to "timestamp")
}
