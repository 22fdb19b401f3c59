/*
 * Landing screen that shows service information and puts test booking behind sign-in. The book
 * button opens the booking dialog for a signed-in user and otherwise a sign-in dialog, whose
 * Google option launches sign-in for a result. A successful result reopens the booking dialog, so
 * the user continues where they left off. An auth state listener, attached only between onStart
 * and onStop, greets the user with a toast.
 */
package com.evromex.evromex

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.evromex.evromex.auth.FirebaseAuthManager

class MainActivity : AppCompatActivity() {
    
    private lateinit var authManager: FirebaseAuthManager
    private lateinit var authStateListener: FirebaseAuth.AuthStateListener
    
    companion object {
        /**
         * Matches the code used in startGoogleSignIn; onActivityResult ignores any other code.
         */
        private const val RC_SIGN_IN = 9001
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        
        authManager = FirebaseAuthManager(this)
        
        // Set up auth state listener
        authStateListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            val user = firebaseAuth.currentUser
            if (user != null) {
                // Falls back to the phone number when there is no display name; if both are null
                // the toast reads Welcome null.
                Toast.makeText(this, "Welcome ${user.displayName ?: user.phoneNumber}", Toast.LENGTH_SHORT).show()
            }
        }
        
        setupUI()
    }
    
    override fun onStart() {
        super.onStart()
        authManager.addAuthStateListener(authStateListener)
    }
    
    override fun onStop() {
        super.onStop()
        authManager.removeAuthStateListener(authStateListener)
    }
    
    private fun setupUI() {
        val bookTestButton = findViewById<MaterialButton>(R.id.btn_book_test)
        val viewServicesButton = findViewById<MaterialButton>(R.id.btn_view_services)
        
        bookTestButton.setOnClickListener {
            // Sign-in is checked on each tap, so after a sign-out the next tap goes to the sign-in
            // dialog.
            if (authManager.isUserSignedIn()) {
                showBookingDialog()
            } else {
                showAuthenticationDialog()
            }
        }
        
        viewServicesButton.setOnClickListener {
            showServicesDialog()
        }
    }
    
    private fun showAuthenticationDialog() {
        // Only the Google button starts a sign-in; the phone button just shows a toast and Cancel
        // closes the dialog.
        AlertDialog.Builder(this)
            .setTitle("Sign In Required")
            .setMessage("Please sign in to book tests and access your health data.")
            .setPositiveButton("Sign in with Google") { _, _ ->
                startGoogleSignIn()
            }
            .setNegativeButton("Sign in with Phone") { _, _ ->
                Toast.makeText(this, "Phone authentication coming soon!", Toast.LENGTH_SHORT).show()
            }
            .setNeutralButton("Cancel", null)
            .show()
    }
    
    private fun startGoogleSignIn() {
        val signInIntent = authManager.getGoogleSignInIntent()
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        if (requestCode == RC_SIGN_IN) {
            // A success goes on to the booking the user first asked for. A failure shows the raw
            // error text, which reads null when none is given.
            authManager.handleGoogleSignInResult(data) { success, error ->
                if (success) {
                    Toast.makeText(this, "Sign-in successful!", Toast.LENGTH_SHORT).show()
                    showBookingDialog()
                } else {
                    Toast.makeText(this, "Sign-in failed: $error", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
    
    private fun showBookingDialog() {
        val user = authManager.getCurrentUser()
        // A user without a display name, such as a phone-only sign-in, is greeted as User.
        val userName = user?.displayName ?: "User"
        
        AlertDialog.Builder(this)
            .setTitle("Book Blood Test")
            .setMessage("Hello $userName!\n\nReady to book your blood test?\n\n• Complete Blood Count (CBC)\n• Lipid Profile\n• Diabetes Panel\n• Liver Function Test\n• Thyroid Panel\n• Custom Packages")
            .setPositiveButton("Book Now") { _, _ ->
                Toast.makeText(this, "Booking feature coming soon! Visit our website for now.", Toast.LENGTH_LONG).show()
                openWebsite()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    private fun showServicesDialog() {
        AlertDialog.Builder(this)
            .setTitle("Our Services")
            .setMessage("EvroMex offers comprehensive blood testing services:\n\n✓ Home sample collection\n✓ Certified laboratories\n✓ Real-time tracking\n✓ Digital reports\n✓ Health trend analysis\n✓ 24/7 support")
            .setPositiveButton("Learn More") { _, _ ->
                openWebsite()
            }
            .setNegativeButton("Close", null)
            .show()
    }
    
    private fun openWebsite() {
        // startActivity throws when no app can handle the view intent. The catch turns that, or
        // any other exception here, into a toast.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://diagnostics.example"))
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "Unable to open website. Please visit diagnostics.example", Toast.LENGTH_LONG).show()
        }
    }
}
