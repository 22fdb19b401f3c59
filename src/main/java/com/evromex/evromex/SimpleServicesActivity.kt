/*
 * Shows a simpler services screen with text only and no lists, for both guest and signed-in users.
 * onCreate decides guest mode from the Firebase current user before anything else, because the
 * toolbar title, back action, banner and texts all branch on it. It then shows a toast naming the
 * mode. Unlike ServicesActivity, none of these steps runs inside a try block, so an exception in
 * any of them is not caught here.
 */
package com.evromex.evromex

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.auth.FirebaseAuth

/**
 * Simple fallback Services Activity that works for both guest and authenticated users
 */
class SimpleServicesActivity : AppCompatActivity() {

    private var isGuestMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_services) // Basic layout

        // Check authentication state
        val currentUser = FirebaseAuth.getInstance().currentUser
        isGuestMode = currentUser == null

        setupToolbar()
        setupGuestBanner()
        setupAuthenticatedContent()

        Toast.makeText(this,
            if (isGuestMode) "Guest Mode Active" else "Authenticated Mode",
            Toast.LENGTH_SHORT).show()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = if (isGuestMode) {
            "Services (Guest Mode)"
        } else {
            "Services"
        }

        // A guest going back is sent to the sign-in screen, while a signed-in user just closes
        // this one.
        toolbar.setNavigationOnClickListener {
            if (isGuestMode) {
                startActivity(Intent(this, AuthenticationActivity::class.java))
                finish()
            } else {
                finish()
            }
        }
    }

    /**
     * The lookups are used without null checks, so the layout must contain the banner card and its
     * button; the banner only appears for guests.
     */
    private fun setupGuestBanner() {
        if (isGuestMode) {
            findViewById<CardView>(R.id.card_guest_banner).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_sign_in_banner).setOnClickListener {
                startActivity(Intent(this, AuthenticationActivity::class.java))
                finish()
            }
        }
    }

    private fun setupAuthenticatedContent() {
        val titleText = findViewById<TextView>(R.id.tv_services_title)
        val subtitleText = findViewById<TextView>(R.id.tv_services_subtitle)

        if (!isGuestMode) {
            // The user is read again here; if it has become null, the texts keep their layout
            // defaults and no toast is shown.
            val currentUser = FirebaseAuth.getInstance().currentUser
            if (currentUser != null) {
                // A missing display name falls back to "User", which gives "Welcome, User!".
                titleText.text = "Welcome, ${currentUser.displayName ?: "User"}!"
                subtitleText.text = "✅ Google Sign-In Successful!\nFull services coming in Phase 2 Part 2"

                // Show success toast
                Toast.makeText(this, "🎉 Authentication working perfectly!", Toast.LENGTH_LONG).show()
            }
        } else {
            titleText.text = "Services Hub"
            subtitleText.text = "Guest mode is working!\nFull services coming in Phase 2 Part 2"
        }
    }
}
