package com.evromex.evromex.auth

import android.content.Context
import android.content.Intent
import com.evromex.evromex.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider

/**
 * Firebase Auth together with Google sign-in, for the screens that sign users in and out.
 */
class FirebaseAuthManager(context: Context) {

    private val auth = FirebaseAuth.getInstance()

    /**
     * Asks Google for an id token for the web client id, which Firebase takes as the credential.
     */
    private val googleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(
        context,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
    )

    fun addAuthStateListener(listener: FirebaseAuth.AuthStateListener) {
        auth.addAuthStateListener(listener)
    }

    fun removeAuthStateListener(listener: FirebaseAuth.AuthStateListener) {
        auth.removeAuthStateListener(listener)
    }

    fun getGoogleSignInIntent(): Intent = googleSignInClient.signInIntent

    /**
     * Signs in to Firebase with the Google account in the sign-in result. A Google failure reports
     * its status code's name, e.g. DEVELOPER_ERROR or NETWORK_ERROR; Google describes a cancelled
     * sign-in in words, so that one is named here.
     */
    fun handleGoogleSignInResult(data: Intent?, onResult: (Boolean, String?) -> Unit) {
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            val credential = GoogleAuthProvider.getCredential(account.idToken, null)
            auth.signInWithCredential(credential).addOnCompleteListener { task ->
                onResult(task.isSuccessful, task.exception?.message)
            }
        } catch (e: ApiException) {
            onResult(false, if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) "SIGN_IN_CANCELLED"
                else GoogleSignInStatusCodes.getStatusCodeString(e.statusCode))
        }
    }

    fun getCurrentUser(): FirebaseUser? = auth.currentUser

    fun isUserSignedIn(): Boolean = auth.currentUser != null

    /**
     * Signs out of Firebase and Google. onComplete runs once Google's sign-out has finished, whether
     * or not it succeeded.
     */
    fun signOut(onComplete: () -> Unit) {
        auth.signOut()
        googleSignInClient.signOut().addOnCompleteListener { onComplete() }
    }
}
