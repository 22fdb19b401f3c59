/*
 * Sets up Firebase once per process, before any activity runs. It initializes the default app,
 * turns on Firestore offline persistence with an unlimited cache, and sets English for Auth.
 */
package com.evromex.evromex

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings

class LabLink360Application : Application() {
    override fun onCreate() {
        super.onCreate()

        // Initialize Firebase
        FirebaseApp.initializeApp(this)

        // Enable Firestore offline persistence
        val firestore = FirebaseFirestore.getInstance()
        val settings = FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(true)
            .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
            .build()
        // Firestore settings must be applied before any other Firestore call or the setter throws;
        // doing it here puts them ahead of all activity code.
        firestore.firestoreSettings = settings

        // Configure Firebase Auth settings
        val auth = FirebaseAuth.getInstance()
        auth.setLanguageCode("en")
    }
}
