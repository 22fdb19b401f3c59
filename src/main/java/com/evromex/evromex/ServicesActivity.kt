/*
 * Builds the services screen: a two-column grid of categories and horizontal rows of packages and
 * popular tests, where tapping an item opens its own screen with the item's id passed as an extra.
 * onCreate first decides guest mode from the Firebase current user, then sets up the toolbar,
 * binds views, attaches adapters, wires clicks and only then starts loading. The order matters
 * because the title and banner read isGuestMode, and loadData submits into adapters created just
 * before it. Any exception during this setup shows a toast and closes the screen.
 */
package com.evromex.evromex

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.evromex.evromex.adapters.CategoryAdapter
import com.evromex.evromex.adapters.PackageAdapter
import com.evromex.evromex.adapters.PopularTestAdapter
import com.evromex.evromex.repository.CategoryRepository
import com.evromex.evromex.repository.PackageRepository
import com.evromex.evromex.repository.TestRepository
import kotlinx.coroutines.launch

class ServicesActivity : AppCompatActivity() {

    private lateinit var categoriesRecyclerView: RecyclerView
    private lateinit var packagesRecyclerView: RecyclerView
    private lateinit var popularTestsRecyclerView: RecyclerView
    private lateinit var searchEditText: TextInputEditText

    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var packageAdapter: PackageAdapter
    private lateinit var popularTestAdapter: PopularTestAdapter

    private lateinit var categoryRepository: CategoryRepository
    private lateinit var packageRepository: PackageRepository
    private lateinit var testRepository: TestRepository

    /**
     * Set once in onCreate from the signed-in user and read later by the toolbar title, back
     * action, guest banner and load toast; nothing here re-checks it if the user signs in while
     * this screen stays open.
     */
    private var isGuestMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // Set layout
            setContentView(R.layout.activity_services)

            // Check authentication state
            val currentUser = FirebaseAuth.getInstance().currentUser
            isGuestMode = currentUser == null

            // Initialize repositories
            categoryRepository = CategoryRepository()
            packageRepository = PackageRepository()
            testRepository = TestRepository()

            // isGuestMode must already be set here, since the title is chosen from it at once and
            // the back action reads it when tapped.
            setupToolbar()
            initializeViews()
            // Needs the views bound by initializeViews; if an exception was swallowed there before
            // the lists were assigned, these lateinit fields are still unset, so this call throws
            // into the catch below and the screen closes.
            setupRecyclerViews()
            setupClickListeners()

            // Load data (with fallback if loading fails)
            loadData()

        } catch (e: Exception) {
            // If anything fails, show a simple message instead of crashing
            Toast.makeText(this, "Error initializing services: ${e.message}", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Update title based on mode
        supportActionBar?.title = if (isGuestMode) {
            "Services (Guest Mode)"
        } else {
            "Services"
        }

        // Going back from a guest session leads to the sign-in screen, while a signed-in user just
        // closes this screen.
        toolbar.setNavigationOnClickListener {
            if (isGuestMode) {
                startActivity(Intent(this, AuthenticationActivity::class.java))
                finish()
            } else {
                finish()
            }
        }
    }

    private fun initializeViews() {
        try {
            categoriesRecyclerView = findViewById(R.id.rv_categories)
            packagesRecyclerView = findViewById(R.id.rv_packages)
            popularTestsRecyclerView = findViewById(R.id.rv_popular_tests)
            searchEditText = findViewById(R.id.et_search)

            // Set up guest mode UI elements (with null safety)
            if (isGuestMode) {
                // The nullable type arguments let a layout without the banner or its button skip
                // these steps instead of throwing.
                findViewById<CardView?>(R.id.card_guest_banner)?.visibility = View.VISIBLE
                findViewById<Button?>(R.id.btn_sign_in_banner)?.setOnClickListener {
                    startActivity(Intent(this, AuthenticationActivity::class.java))
                    finish()
                }
            }
        } catch (e: Exception) {
            // Don't crash, just show the error
            Toast.makeText(this, "Error initializing views: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupRecyclerViews() {
        // Categories
        categoryAdapter = CategoryAdapter { category ->
            val intent = Intent(this, TestCategoriesActivity::class.java).apply {
                // TestCategoriesActivity reads category_name as its toolbar title, so these keys
                // must match the ones it reads.
                putExtra("category_id", category.id)
                putExtra("category_name", category.name)
            }
            startActivity(intent)
        }
        categoriesRecyclerView.apply {
            // Two columns, so if six categories come back they fill three rows.
            layoutManager = GridLayoutManager(this@ServicesActivity, 2)
            adapter = categoryAdapter
        }

        // Packages
        packageAdapter = PackageAdapter { healthPackage ->
            val intent = Intent(this, PackageDetailsActivity::class.java).apply {
                putExtra("package_id", healthPackage.id)
            }
            startActivity(intent)
        }
        packagesRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@ServicesActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = packageAdapter
        }

        // Popular Tests
        popularTestAdapter = PopularTestAdapter { test ->
            val intent = Intent(this, TestDetailsActivity::class.java).apply {
                // TestDetailsActivity reads this test_id extra.
                putExtra("test_id", test.id)
            }
            startActivity(intent)
        }
        popularTestsRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@ServicesActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = popularTestAdapter
        }
    }

    /**
     * Tapping the search field opens SearchActivity instead of searching on this screen. The two
     * view-all cards open the full category and package screens with no extras, so
     * TestCategoriesActivity falls back to its default title.
     */
    private fun setupClickListeners() {
        // Search - navigate to search activity
        searchEditText.setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }

        findViewById<CardView>(R.id.card_view_all_categories).setOnClickListener {
            startActivity(Intent(this, TestCategoriesActivity::class.java))
        }

        findViewById<CardView>(R.id.card_view_all_packages).setOnClickListener {
            startActivity(Intent(this, HealthPackagesActivity::class.java))
        }
    }

    private fun loadData() {
        // Runs on lifecycleScope, so the work is cancelled when the activity is destroyed and the
        // adapter updates happen on the main thread.
        lifecycleScope.launch {
            // The calls run one after another: packages are requested only after categories
            // return, and an exception from either skips the remaining steps and lands in the
            // catch.
            try {
                // Load popular categories
                val categories = categoryRepository.getPopularCategories(6)
                categoryAdapter.submitList(categories)

                // Load popular packages
                val packages = packageRepository.getPopularPackages(5)
                packageAdapter.submitList(packages)

                // Popular tests are not loaded yet
                popularTestAdapter.submitList(emptyList())

                // Reached only after both loads succeed, so a guest sees either this hint or the
                // error toast, never both.
                if (isGuestMode) {
                    Toast.makeText(this@ServicesActivity, "Browsing as Guest - Sign in to book tests", Toast.LENGTH_SHORT).show()
                }

            } catch (e: Exception) {
                // Any failure shows its message, and then all three lists are emptied, which also
                // removes categories already submitted when only the package load failed.
                Toast.makeText(this@ServicesActivity, "Error loading services: ${e.message}", Toast.LENGTH_SHORT).show()

                // Clear all lists as fallback
                categoryAdapter.submitList(emptyList())
                packageAdapter.submitList(emptyList())
                popularTestAdapter.submitList(emptyList())
            }
        }
    }
}
