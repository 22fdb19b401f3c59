// Stand-in for Firebase's FirebaseApp (firebase-common), which no registry here serves.
package com.google.firebase

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

/**
 * The default app. There is one per Android application, and the Auth and Firestore stand-ins keep
 * their state in it, so a new application (a new process) starts with none.
 */
class FirebaseApp private constructor(private val applicationContext: Context) {

    internal val auth by lazy { FirebaseAuth() }
    internal val firestore by lazy { FirebaseFirestore() }

    companion object {
        private var defaultApp: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp {
            val app = defaultApp?.takeIf { it.applicationContext === context.applicationContext }
                ?: FirebaseApp(context.applicationContext)
            defaultApp = app
            return app
        }

        @JvmStatic
        fun getInstance(): FirebaseApp = checkNotNull(defaultApp) {
            "FirebaseApp.initializeApp(Context) has not been called in this process"
        }
    }
}
