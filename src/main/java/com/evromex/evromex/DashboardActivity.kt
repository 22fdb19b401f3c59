/*
 * Home screen for a signed-in session. It greets the current user and wires four quick-action
 * cards and a bottom navigation bar to other screens or placeholder toasts. It also offers
 * sign-out from a profile dialog. authManager is created first in onCreate because setupUI reads
 * the current user from it. Signing out opens the authentication screen and finishes this one, and
 * Back asks for confirmation before leaving.
 */
package com.evromex.evromex

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.evromex.evromex.auth.FirebaseAuthManager

class DashboardActivity : AppCompatActivity() {
    
    private lateinit var authManager: FirebaseAuthManager
    private lateinit var welcomeTextView: TextView
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        
        authManager = FirebaseAuthManager(this)
        
        setupUI()
        setupBottomNavigation()
    }
    
    private fun setupUI() {
        // Set up welcome message
        welcomeTextView = findViewById(R.id.tv_welcome)
        
        val currentUser = authManager.getCurrentUser()
        // Checks run in order. A display name wins, a phone number alone gives a nameless
        // greeting, and no user or neither field gives the generic text. For example, a phone-only
        // user whose displayName is null sees Welcome back!.
        val welcomeText = when {
            currentUser?.displayName != null -> "Welcome back, ${currentUser.displayName}!"
            currentUser?.phoneNumber != null -> "Welcome back!"
            else -> "Welcome to EvroMex"
        }
        welcomeTextView.text = welcomeText
        
        // Set up quick action cards
        setupQuickActions()
    }
    
    private fun setupQuickActions() {
        val bookTestCard = findViewById<CardView>(R.id.card_book_test)
        val viewServicesCard = findViewById<CardView>(R.id.card_view_services)
        val viewReportsCard = findViewById<CardView>(R.id.card_view_reports)
        val trackOrderCard = findViewById<CardView>(R.id.card_track_order)
        
        // The book-test and view-services cards both open ServicesActivity.
        bookTestCard.setOnClickListener {
            val intent = Intent(this, ServicesActivity::class.java)
            startActivity(intent)
        }
        
        viewServicesCard.setOnClickListener {
            val intent = Intent(this, ServicesActivity::class.java)
            startActivity(intent)
        }
        
        viewReportsCard.setOnClickListener {
            showComingSoonMessage("Reports will be available in Phase 5")
        }
        
        trackOrderCard.setOnClickListener {
            showComingSoonMessage("Order tracking will be available in Phase 6")
        }
    }
    
    private fun setupBottomNavigation() {
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        
        // Returning true marks the tapped item as selected. Every other item returns false, so
        // Home stays highlighted while the other screen, toast or dialog appears.
        bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_home -> {
                    // Already on home
                    true
                }
                R.id.nav_services -> {
                    val intent = Intent(this, ServicesActivity::class.java)
                    startActivity(intent)
                    false
                }
                R.id.nav_reports -> {
                    showComingSoonMessage("Reports - Coming in Phase 5")
                    false
                }
                R.id.nav_track -> {
                    showComingSoonMessage("Tracking - Coming in Phase 6")
                    false
                }
                R.id.nav_profile -> {
                    showProfileOptions()
                    false
                }
                else -> false
            }
        }
    }
    
    private fun showProfileOptions() {
        AlertDialog.Builder(this)
            .setTitle("Profile")
            .setMessage("Profile management will be available in Phase 7")
            .setPositiveButton("Sign Out") { _, _ ->
                signOut()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    private fun signOut() {
        // Navigation sits in the callback passed to signOut rather than after the call. finish
        // keeps Back from reopening the dashboard.
        authManager.signOut {
            // Navigate back to authentication
            val intent = Intent(this, AuthenticationActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
    
    private fun showComingSoonMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    
    /**
     * super.onBackPressed runs only from the Exit button. Cancel or dismissing the dialog keeps
     * the screen open.
     */
    override fun onBackPressed() {
        // Ask for confirmation before exiting
        AlertDialog.Builder(this)
            .setTitle("Exit App")
            .setMessage("Are you sure you want to exit EvroMex?")
            .setPositiveButton("Exit") { _, _ ->
                super.onBackPressed()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
