// Stand-in for Cloud Firestore (firebase-firestore), a server that can't be had here: a small
// in-memory database, one per app, with the collections, documents, queries and object mapping
// that this app uses.
package com.google.firebase.firestore

import com.google.firebase.FirebaseApp

class FirebaseFirestore internal constructor() {

    /** Documents by collection path, then by document id; each document is a map of its fields. */
    internal val collections = mutableMapOf<String, MutableMap<String, Map<String, Any?>>>()

    /** Kept as given: the in-memory database has no cache to configure. */
    var firestoreSettings: FirebaseFirestoreSettings = FirebaseFirestoreSettings.Builder().build()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseFirestore = FirebaseApp.getInstance().firestore
    }
}

class FirebaseFirestoreSettings private constructor(
    val isPersistenceEnabled: Boolean,
    val cacheSizeBytes: Long
) {
    class Builder {
        private var persistenceEnabled = true
        private var cacheSizeBytes = 100L * 1024 * 1024

        fun setPersistenceEnabled(enabled: Boolean) = apply { persistenceEnabled = enabled }

        fun setCacheSizeBytes(bytes: Long) = apply { cacheSizeBytes = bytes }

        fun build() = FirebaseFirestoreSettings(persistenceEnabled, cacheSizeBytes)
    }

    companion object {
        const val CACHE_SIZE_UNLIMITED = -1L
    }
}

/** The name that a property has in a document, where it differs from the property's own name. */
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class PropertyName(val value: String)
