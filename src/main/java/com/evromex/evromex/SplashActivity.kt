package com.evromex.evromex

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.evromex.evromex.auth.FirebaseAuthManager

class SplashActivity : AppCompatActivity() {

    private lateinit var authManager: FirebaseAuthManager
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        authManager = FirebaseAuthManager(this)

        // Check authentication state after 2 seconds
        handler.postDelayed({
            checkAuthenticationState()
        }, 2000)
    }

    private fun checkAuthenticationState() {
        if (authManager.isUserSignedIn()) {
            // User is authenticated, go to dashboard
            startActivity(Intent(this, DashboardActivity::class.java))
        } else {
            // User not authenticated, go to auth screen
            startActivity(Intent(this, AuthenticationActivity::class.java))
        }
        // Removes the splash from the back stack, so back from the next screen doesn't return
        // here.
        finish()
    }

    override fun onDestroy() {
        // A splash left within the 2 seconds opens nothing.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
