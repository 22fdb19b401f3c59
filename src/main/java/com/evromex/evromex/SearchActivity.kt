/*
 * Opens the search screen on the same layout as package details, titles its toolbar "Search" with
 * an up arrow, and shows a brief toast when created.
 */
package com.evromex.evromex

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar

class SearchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_placeholder)
        setupToolbar()
        Toast.makeText(this, "Search - Coming in Phase 2 Part 2", Toast.LENGTH_SHORT).show()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Search"
        // Finishing returns to the screen that launched this one.
        toolbar.setNavigationOnClickListener { finish() }
    }
}
