// Stand-in for Cloud Firestore, which no package registry serves: one document store in memory per
// process, with the call shapes the app uses. Results are real play-services Tasks; snapshot
// listeners get the current state, then every change, on the main looper until removed.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseFirestore private constructor() {
    /** Document path ("users/alice", "dm_chats/a_b/messages/x") to its fields. */
    private val documents = LinkedHashMap<String, Map<String, Any?>>()
    private val listeners = mutableListOf<() -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    @Synchronized
    internal fun read(path: String): Map<String, Any?>? = documents[path]

    @Synchronized
    internal fun readCollection(collectionPath: String): List<DocumentSnapshot> =
        documents.filterKeys { it.substringBeforeLast('/') == collectionPath }
            .map { (path, data) -> DocumentSnapshot(path.substringAfterLast('/'), data) }

    internal fun write(path: String, change: (Map<String, Any?>?) -> Map<String, Any?>?): Task<Void> {
        val current = synchronized(this) {
            val data = try {
                change(documents[path])
            } catch (e: FirebaseFirestoreException) {
                return Tasks.forException(e)
            }
            if (data == null) documents.remove(path) else documents[path] = data
            listeners.toList()
        }
        current.forEach { it() }
        // The Task returned here is already complete when write returns, while Firestore completes
        // write tasks only once the server has acknowledged the write.
        return Tasks.forResult(null)
    }

    internal fun <T> listen(snapshot: () -> T, listener: EventListener<T>): ListenerRegistration {
        var last: Any? = Unit
        var active = true
        val check: () -> Unit = {
            val value = snapshot()
            if (value != last) {
                last = value
                mainHandler.post { if (active) listener.onEvent(value, null) }
            }
        }
        synchronized(this) { listeners.add(check) }
        check()
        return ListenerRegistration {
            active = false
            synchronized(this) { listeners.remove(check) }
        }
    }

    companion object {
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseFirestore {
            FirebaseApp.getInstance()
            return instance ?: FirebaseFirestore().also { instance = it }
        }

        /**
         * Ids here are 20 lowercase hex characters taken from a UUID, while Firestore's automatic
         * ids are 20 characters drawn from upper- and lowercase letters and digits.
         */
        internal fun newId() = UUID.randomUUID().toString().replace("-", "").take(20)

        /** Stores values the way Firestore returns them: whole numbers as Long, decimals as Double. */
        internal fun normalize(value: Any?): Any? = when (value) {
            is Int, is Short, is Byte -> (value as Number).toLong()
            is Float -> value.toDouble()
            is Map<*, *> -> value.entries.associate { it.key.toString() to normalize(it.value) }
            is Collection<*> -> value.map { normalize(it) }
            is Array<*> -> value.map { normalize(it) }
            else -> value
        }
    }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

/**
 * Takes only a message here; Firestore's exception also requires a Code.
 */
class FirebaseFirestoreException(message: String) : Exception(message)

class SetOptions private constructor() {
    companion object {
        private val MERGE = SetOptions()

        @JvmStatic
        fun merge() = MERGE
    }
}
