/*
 * Placeholder screen for health packages. It shows the shared placeholder layout, sets its toolbar
 * title and announces the feature with a toast.
 */
package com.evromex.evromex

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar

class HealthPackagesActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_placeholder)
        
        setupToolbar()
        
        Toast.makeText(this, "Health Packages - Coming in Phase 2 Part 2", Toast.LENGTH_SHORT).show()
    }
    
    private fun setupToolbar() {
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Health Packages"
        
        // The up arrow just finishes this activity, returning to whichever screen opened it.
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }
}
