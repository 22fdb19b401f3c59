/*
 * Opens on the shared activity_placeholder layout with a fixed "Test Details" title. It is reached
 * from a popular-test tap in ServicesActivity, which passes test_id, shows a toast on start and
 * closes when the back arrow is tapped.
 */
package com.evromex.evromex

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar

class TestDetailsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_placeholder)
        setupToolbar()

        val testId = intent.getStringExtra("test_id")
        Toast.makeText(this, "Test Details - Coming in Phase 2 Part 2", Toast.LENGTH_SHORT).show()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Test Details"
        toolbar.setNavigationOnClickListener { finish() }
    }
}
