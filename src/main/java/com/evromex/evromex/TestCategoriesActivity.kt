/*
 * Shows a categories screen whose toolbar title comes from the category_name extra, sent when a
 * category is tapped in ServicesActivity; the back arrow just closes it.
 */
package com.evromex.evromex

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar

class TestCategoriesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_test_categories)
        setupToolbar()

        val categoryId = intent.getStringExtra("category_id")
        val categoryName = intent.getStringExtra("category_name")

        Toast.makeText(this, "Test Categories - Coming in Phase 2 Part 2", Toast.LENGTH_SHORT).show()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // When the screen is opened from the view-all card there is no extra, so the title falls
        // back to "Test Categories".
        supportActionBar?.title = intent.getStringExtra("category_name") ?: "Test Categories"
        toolbar.setNavigationOnClickListener { finish() }
    }
}
