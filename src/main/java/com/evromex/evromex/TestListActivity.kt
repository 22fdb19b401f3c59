/*
 * Uses the same activity_placeholder layout as TestDetailsActivity with the title "Tests" and
 * shows a toast on start; the toolbar back arrow closes the screen.
 */
package com.evromex.evromex

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar

class TestListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_placeholder)
        setupToolbar()
        Toast.makeText(this, "Test List - Coming in Phase 2 Part 2", Toast.LENGTH_SHORT).show()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Tests"
        toolbar.setNavigationOnClickListener { finish() }
    }
}
