// Stand-in for Cloud Firestore's queries, references and snapshots (firebase-firestore), which no
// registry here serves. Queries run over the in-memory database of FirebaseFirestore.kt.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    private val orderField: String? = null,
    private val limit: Long? = null
) {
    fun whereEqualTo(field: String, value: Any?) = where { valuesEqual(it[field], value) }

    fun whereIn(field: String, values: List<Any?>) = where { document -> values.any { valuesEqual(document[field], it) } }

    fun whereGreaterThanOrEqualTo(field: String, value: Any) = where { (compare(it[field], value) ?: -1) >= 0 }

    fun whereLessThanOrEqualTo(field: String, value: Any) = where { (compare(it[field], value) ?: 1) <= 0 }

    /** Ascending; as in Firestore, documents without the field are left out. */
    fun orderBy(field: String) = Query(firestore, path, filters, field, limit)

    fun limit(limit: Long) = Query(firestore, path, filters, orderField, limit)

    fun get(): Task<QuerySnapshot> {
        // Without an order, and among equals, documents come in the order of their ids.
        var documents = firestore.collections[path].orEmpty().toSortedMap().values
            .filter { document -> filters.all { it(document) } }
        orderField?.let { field ->
            documents = documents.filter { field in it }.sortedWith { a, b -> compare(a[field], b[field]) ?: 0 }
        }
        limit?.let { documents = documents.take(it.toInt()) }
        return Tasks.forResult(QuerySnapshot(documents))
    }

    private fun where(filter: (Map<String, Any?>) -> Boolean) = Query(firestore, path, filters + filter, orderField, limit)

    private fun valuesEqual(a: Any?, b: Any?) =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

    /** Values of one kind compare; values of different kinds don't (null). */
    private fun compare(a: Any?, b: Any?): Int? = when {
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        a is String && b is String -> a.compareTo(b)
        a is Boolean && b is Boolean -> a.compareTo(b)
        else -> null
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {

    fun document(documentPath: String) = DocumentReference(firestore, path, documentPath)

    /** A new document, under a generated id. */
    fun document() = DocumentReference(firestore, path, UUID.randomUUID().toString().replace("-", "").take(20))
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    val id: String
) {
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(firestore.collections[collectionPath]?.get(id)))

    fun set(data: Map<String, Any?>): Task<Void> {
        firestore.collections.getOrPut(collectionPath) { mutableMapOf() }[id] = data.toMap()
        return Tasks.forResult(null)
    }
}

class DocumentSnapshot internal constructor(private val data: Map<String, Any?>?) {
    /** Null when the document doesn't exist. */
    fun <T> toObject(valueType: Class<T>): T? = data?.let { DocumentMapper.toObject(it, valueType) }
}

class QuerySnapshot internal constructor(private val documents: List<Map<String, Any?>>) {
    fun <T> toObjects(clazz: Class<T>): List<T> = documents.map { DocumentMapper.toObject(it, clazz) }
}
