/*
 * Shows the sign-in choices and sends the user on once signed in. Buttons start Google sign-in for
 * a result, open phone sign-in, enter guest mode, or jump straight to profile setup.
 * onActivityResult only reports the Google outcome; moving on after a success is left to the auth
 * state listener, which is attached only between onStart and onStop. Every way out except phone
 * sign-in calls finish, so Back never returns here.
 */
package com.evromex.evromex

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.evromex.evromex.auth.FirebaseAuthManager

class AuthenticationActivity : AppCompatActivity() {
    
    private lateinit var authManager: FirebaseAuthManager
    /**
     * Kept in a field so onStop can pass the same instance that onStart added.
     */
    private lateinit var authStateListener: FirebaseAuth.AuthStateListener
    
    companion object {
        /**
         * Ties the launch in startGoogleSignIn to its result in onActivityResult, which ignores
         * any other request code.
         */
        private const val RC_SIGN_IN = 9001
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        
        authManager = FirebaseAuthManager(this)
        
        // Set up auth state listener
        authStateListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            val user = firebaseAuth.currentUser
            // A sign-out reaches the listener with a null user and is ignored. If metadata is
            // missing, both sides are null and compare equal, so the user counts as new. With
            // creation 1000 and last sign-in 1000 the user is new; with last sign-in 5000 the user
            // is returning.
            if (user != null) {
                // A user whose creation and last sign-in times match is treated as new
                navigateAfterSignIn(user.metadata?.creationTimestamp == user.metadata?.lastSignInTimestamp)
            }
        }
        
        setupUI()
    }
    
    override fun onStart() {
        super.onStart()
        // navigateAfterSignIn finishes the activity, so the listener is attached only while the
        // screen is started.
        authManager.addAuthStateListener(authStateListener)
    }
    
    override fun onStop() {
        super.onStop()
        authManager.removeAuthStateListener(authStateListener)
    }
    
    private fun setupUI() {
        val googleSignInButton = findViewById<Button>(R.id.btn_google_signin)
        val phoneSignInButton = findViewById<Button>(R.id.btn_phone_signin)
        val skipButton = findViewById<TextView>(R.id.tv_skip)
        val testButton = findViewById<TextView>(R.id.tv_test_signin)
        
        googleSignInButton.setOnClickListener {
            startGoogleSignIn()
        }
        
        phoneSignInButton.setOnClickListener {
            startPhoneSignIn()
        }
        
        skipButton.setOnClickListener {
            startGuestMode()
        }
        
        testButton.setOnClickListener {
            // Simulate successful sign-in for testing
            simulateSuccessfulSignIn()
        }
    }
    
    private fun startGoogleSignIn() {
        val signInIntent = authManager.getGoogleSignInIntent()
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }
    
    private fun startPhoneSignIn() {
        val intent = Intent(this, PhoneAuthActivity::class.java)
        // This screen is not finished, so Back from phone sign-in returns here.
        startActivity(intent)
    }
    
    private fun startGuestMode() {
        Toast.makeText(this, "Browsing as Guest", Toast.LENGTH_SHORT).show()
        val intent = Intent(this, SimpleServicesActivity::class.java)
        startActivity(intent)
        // Finishing drops the auth screen from the back stack, so Back from the guest screen does
        // not return to sign-in.
        finish()
    }
    
    /**
     * Opens profile setup without calling authManager at all, so the auth state listener plays no
     * part in this path.
     */
    private fun simulateSuccessfulSignIn() {
        Toast.makeText(this, "\uD83E\uDDEA Test Sign-In Successful!", Toast.LENGTH_SHORT).show()
        // Navigate directly to profile setup for testing
        val intent = Intent(this, ProfileSetupActivity::class.java)
        startActivity(intent)
        finish()
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        if (requestCode == RC_SIGN_IN) {
            // A success only shows a toast here; the next screen is opened by the auth state
            // listener.
            authManager.handleGoogleSignInResult(data) { success, error ->
                if (success) {
                    Toast.makeText(this, "Google Sign-in successful!", Toast.LENGTH_SHORT).show()
                } else {
                    // Map known error codes to user-friendly messages
                    val message = when {
                        // Error text is matched by substring in this order, so the first code
                        // found wins. A null error falls to the else branch and prints as the word
                        // null.
                        error?.contains("DEVELOPER_ERROR") == true -> 
                            "Configuration Error: Please add SHA-1 fingerprint to Firebase Console"
                        error?.contains("SIGN_IN_CANCELLED") == true -> 
                            "Sign-in cancelled"
                        error?.contains("NETWORK_ERROR") == true -> 
                            "Network error. Please check your internet connection"
                        else -> "Sign-in failed: $error"
                    }
                    
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                    
                    // Show helpful dialog for configuration issues
                    if (error?.contains("DEVELOPER_ERROR") == true) {
                        // A DEVELOPER_ERROR therefore gets both the long toast and this dialog.
                        showConfigurationHelpDialog()
                    }
                }
            }
        }
    }
    
    private fun showConfigurationHelpDialog() {
        // The neutral button leaves through guest mode, which also finishes this activity.
        AlertDialog.Builder(this)
            .setTitle("Google Sign-In Configuration Required")
            .setMessage("To enable Google Sign-In:\n\n1. Get SHA-1 fingerprint:\nkeytool -list -v -keystore ~/.android/debug.keystore\n\n2. Add SHA-1 to Firebase Console:\nProject Settings \u2192 Your apps \u2192 Add fingerprint\n\n3. Download updated google-services.json\n\n4. Enable Google Sign-In in Authentication")
            .setPositiveButton("OK", null)
            .setNeutralButton("Use Guest Mode") { _, _ ->
                startGuestMode()
            }
            .show()
    }
    
    private fun navigateAfterSignIn(isNewUser: Boolean) {
        Toast.makeText(this, "\u2705 Google Sign-In Successful!", Toast.LENGTH_SHORT).show()
        
        // Both branches open SimpleServicesActivity and differ only in their toast text.
        if (isNewUser) {
            // New user
            Toast.makeText(this, "Welcome! Profile setup coming in Phase 2 Part 2", Toast.LENGTH_LONG).show()
            val intent = Intent(this, SimpleServicesActivity::class.java)
            startActivity(intent)
        } else {
            // Existing user
            Toast.makeText(this, "Welcome back! Dashboard coming in Phase 2 Part 2", Toast.LENGTH_LONG).show()
            val intent = Intent(this, SimpleServicesActivity::class.java)
            startActivity(intent)
        }
        
        finish() // Close authentication screen
    }
}
