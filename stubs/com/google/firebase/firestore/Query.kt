// Stand-in for Cloud Firestore's queries, references and snapshots (see FirebaseFirestore.kt).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val path: String,
    private val filters: List<(DocumentSnapshot) -> Boolean> = emptyList(),
    private val order: String? = null
) {
    fun whereEqualTo(field: String, value: Any?) =
        Query(db, path, filters + { it.get(field) == FirebaseFirestore.normalize(value) }, order)

    fun whereArrayContains(field: String, value: Any) =
        Query(db, path, filters + { (it.get(field) as? List<*>)?.contains(FirebaseFirestore.normalize(value)) == true }, order)

    /**
     * A later orderBy replaces the earlier one here, while Firestore sorts by each orderBy field
     * in turn.
     */
    fun orderBy(field: String) = Query(db, path, filters, field)

    private fun snapshot(): QuerySnapshot {
        var documents = db.readCollection(path).filter { doc -> filters.all { it(doc) } }
        order?.let { field ->
            // As in Firestore, documents without the ordering field are left out.
            documents = documents.filter { it.get(field) != null }
                .sortedWith { a, b -> compareValues(a.get(field) as Comparable<Any>?, b.get(field) as Comparable<Any>?) }
        }
        return QuerySnapshot(documents)
    }

    /**
     * Returns an already completed Task with the current contents, while Firestore's get completes
     * asynchronously.
     */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) = db.listen(::snapshot, listener)
}

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    /** As in Firestore, a document path has an even number of segments, so an id with a slash fails. */
    fun document(documentPath: String): DocumentReference {
        require("$path/$documentPath".split('/').size % 2 == 0) { "Invalid document reference: $path/$documentPath" }
        return DocumentReference(db, "$path/$documentPath")
    }

    fun add(data: Map<String, Any?>): Task<DocumentReference> {
        val reference = document(FirebaseFirestore.newId())
        return reference.set(data).continueWith { reference }
    }
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, private val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(db, "$path/$collectionPath")

    private fun snapshot() = DocumentSnapshot(id, db.read(path))

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    fun set(data: Map<String, Any?>): Task<Void> = db.write(path) { FirebaseFirestore.normalize(data) as Map<String, Any?> }

    fun set(data: Map<String, Any?>, options: SetOptions): Task<Void> =
        db.write(path) { merge(it ?: emptyMap(), FirebaseFirestore.normalize(data) as Map<String, Any?>) }

    fun update(field: String, value: Any?): Task<Void> = update(mapOf(field to value))

    /** Field names may be dotted paths into maps; a missing document fails, as in Firestore. */
    fun update(data: Map<String, Any?>): Task<Void> = db.write(path) { current ->
        current ?: throw FirebaseFirestoreException("NOT_FOUND: No document to update: $path")
        data.entries.fold(current) { fields, (name, value) ->
            merge(fields, name.split('.').foldRight(FirebaseFirestore.normalize(value)) { key, inner -> mapOf(key to inner) } as Map<String, Any?>)
        }
    }

    fun delete(): Task<Void> = db.write(path) { null }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) = db.listen(::snapshot, listener)

    private fun merge(base: Map<String, Any?>, changes: Map<String, Any?>): Map<String, Any?> =
        base + changes.mapValues { (key, value) ->
            val old = base[key]
            if (value is Map<*, *> && old is Map<*, *>) merge(old as Map<String, Any?>, value as Map<String, Any?>) else value
        }
}

data class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any?>?) {
    fun exists() = data != null

    /** Reads a field; a dotted name reads into maps. */
    fun get(field: String): Any? = field.split('.').fold(data as Any?) { value, key -> (value as? Map<*, *>)?.get(key) }

    /**
     * A field holding another type gives null here, where Firestore's getString throws; getLong
     * below likewise gives null for non-numbers.
     */
    fun getString(field: String) = get(field) as? String

    fun getLong(field: String) = (get(field) as? Number)?.toLong()
}

data class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val isEmpty: Boolean get() = documents.isEmpty()
}
