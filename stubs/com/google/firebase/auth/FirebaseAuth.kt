// Stand-in for Firebase Authentication (firebase-auth), a sign-in service that no registry here
// serves. There is no server: accounts live in memory for the app's lifetime, and a credential
// signs in the account that it names.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException

class FirebaseAuth internal constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    var currentUser: FirebaseUser? = null
        private set

    private val listeners = mutableListOf<AuthStateListener>()
    private val mainThread = Handler(Looper.getMainLooper())

    /** Creation time of every account that has signed in, by uid. */
    private val accountsCreated = mutableMapOf<String, Long>()

    /** Phone verifications under way: verification id to phone number and code. */
    internal val phoneVerifications = mutableMapOf<String, Pair<String, String>>()

    /** No SMS or e-mail is sent from here, so there is nothing to localise. */
    fun setLanguageCode(languageCode: String) {}

    /** The listener hears the current state once now, then every sign-in and sign-out. */
    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        mainThread.post { listener.onAuthStateChanged(this) }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val account = try {
            credential.identify(this)
        } catch (e: FirebaseException) {
            return Tasks.forException(e)
        }
        val firstSignIn = account.uid !in accountsCreated
        val now = System.currentTimeMillis()
        val created = accountsCreated.getOrPut(account.uid) { now }
        // On an account's first sign-in both times match; on a later one they differ.
        val lastSignIn = if (firstSignIn) created else maxOf(now, created + 1)
        val user = FirebaseUser(account.uid, account.displayName, account.phoneNumber,
            FirebaseUserMetadata(created, lastSignIn))
        currentUser = user
        notifyListeners()
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
        notifyListeners()
    }

    private fun notifyListeners() {
        listeners.toList().forEach { listener -> mainThread.post { listener.onAuthStateChanged(this) } }
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseAuth = FirebaseApp.getInstance().auth
    }
}

class AuthResult internal constructor(val user: FirebaseUser)

class FirebaseUser internal constructor(
    val uid: String,
    val displayName: String?,
    val phoneNumber: String?,
    val metadata: FirebaseUserMetadata?
)

class FirebaseUserMetadata internal constructor(
    val creationTimestamp: Long,
    val lastSignInTimestamp: Long
)
