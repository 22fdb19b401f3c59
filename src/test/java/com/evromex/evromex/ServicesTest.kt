/*
 * Robolectric tests of the services screen and the secondary screens it opens. Each test first
 * seeds the in-memory Firestore through store() and may sign in, then builds the activity and
 * reads its toolbar title, its banners and the rows in its lists. Every tap is checked by taking
 * the next started intent from the activity's shadow.
 */
package com.evromex.evromex

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ServicesTest {

    /**
     * setup() takes the activity through create, start and resume, and idle() then runs the work
     * posted to the main looper so the lists are filled before any assertion.
     */
    private fun services() = Robolectric.buildActivity(ServicesActivity::class.java).setup().get().also { idle() }

    private fun rows(screen: Activity, list: Int): List<View> {
        val recycler = screen.findViewById<RecyclerView>(list)
        // The rows are the RecyclerView's current child views, not its adapter items.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun guestSeesPopularCategoriesAndPackagesAndEveryTapLands() {
        listOf("Blood" to 45, "Liver" to 15, "Heart" to 18, "Thyroid" to 8, "Kidney" to 10, "Vitamins" to 20, "Allergy" to 1)
            .forEachIndexed { i, (name, count) ->
                store("categories", name.lowercase(), "name" to name, "test_count" to count, "sort_order" to i, "is_active" to true)
            }
        store("packages", "diabetes", "name" to "Diabetes Care", "price" to 899, "original_price" to 1499, "test_count" to 8,
            "suitable_for" to mapOf("age" to "Adults", "gender" to "All"), "is_popular" to true, "is_active" to true)
        store("packages", "fever", "name" to "Fever Panel", "price" to 499, "is_popular" to true, "is_active" to true)
        val screen = services()

        assertEquals("Services (Guest Mode)", (screen as AppCompatActivity).supportActionBar?.title)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.card_guest_banner).visibility)
        assertEquals("Browsing as Guest - Sign in to book tests", ShadowToast.getTextOfLatestToast())

        val categories = rows(screen, R.id.rv_categories)
        // The expected order follows test_count from high to low (45, 20, 18, 15, 10, 8), not
        // sort_order, and Allergy, with a count of 1, is not among the six.
        assertEquals(listOf("Blood", "Vitamins", "Heart", "Liver", "Kidney", "Thyroid"), categories.map { it.text(R.id.tv_category_name) })
        assertEquals("45 tests", categories[0].text(R.id.tv_test_count))

        val (diabetes, fever) = rows(screen, R.id.rv_packages)
        // The saving is original_price minus price: 1499 - 899 = 600.
        assertEquals(listOf("₹899", "₹1499", "Save ₹600", "8 tests", "For: Adults • All"),
            listOf(R.id.tv_package_price, R.id.tv_original_price, R.id.tv_savings, R.id.tv_test_count, R.id.tv_suitability).map { diabetes.text(it) })
        assertEquals(View.VISIBLE, diabetes.findViewById<View>(R.id.tv_popular_badge).visibility)
        // Fever Panel stores no original_price, so no saving is shown for it.
        assertEquals(View.GONE, fever.findViewById<View>(R.id.tv_savings).visibility)
        // No popular tests were stored, so this list has no rows.
        assertEquals(0, rows(screen, R.id.rv_popular_tests).size)

        fun tap(view: View): Intent {
            view.performClick()
            // nextStartedActivity removes the intent it returns, so each tap reads only the
            // activity that it started itself.
            return org.robolectric.Shadows.shadowOf(screen).nextStartedActivity
        }
        val category = tap(categories[1])
        assertEquals(TestCategoriesActivity::class.java.name, category.component?.className)
        assertEquals("Vitamins", category.getStringExtra("category_name"))
        assertEquals("diabetes", tap(diabetes).getStringExtra("package_id"))
        assertEquals(SearchActivity::class.java.name, tap(screen.findViewById(R.id.et_search)).component?.className)
        assertEquals(TestCategoriesActivity::class.java.name, tap(screen.findViewById(R.id.card_view_all_categories)).component?.className)
        assertEquals(HealthPackagesActivity::class.java.name, tap(screen.findViewById(R.id.card_view_all_packages)).component?.className)
        assertEquals(AuthenticationActivity::class.java.name, tap(screen.findViewById(R.id.btn_sign_in_banner)).component?.className)
        // For a guest, the up arrow on this screen leads to sign-in rather than closing the
        // screen.
        screen.clickUp()
        assertEquals(AuthenticationActivity::class.java.name, startedClass(screen))
    }

    @Test
    fun signedInWithABrokenCategoryShowsTheFallbackCategories() {
        signInWithGoogle()
        // test_count is a string here, not a number, which makes this stored category unreadable.
        store("categories", "broken", "name" to "Broken", "test_count" to "many", "is_active" to true, "sort_order" to 1)
        val screen = services()

        assertEquals("Services", (screen as AppCompatActivity).supportActionBar?.title)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.card_guest_banner).visibility)
        // The expected rows are the screen's fallback categories, since none of the stored ones
        // can be shown.
        assertEquals(listOf("Blood Tests", "Hormones", "Infections", "Vitamins & Minerals", "Heart Health", "Allergies"),
            rows(screen, R.id.rv_categories).map { it.text(R.id.tv_category_name) })
    }

    @Test
    fun secondaryScreensShowTheirTitleAndCloseOnUp() {
        // Only the first TestCategoriesActivity gets this extra, so its title is the category
        // name, while the one built without it shows the default title.
        val named = Intent().putExtra("category_name", "Vitamins")
        val screens = listOf(
            Robolectric.buildActivity(TestCategoriesActivity::class.java, named) to "Vitamins",
            Robolectric.buildActivity(TestCategoriesActivity::class.java) to "Test Categories",
            Robolectric.buildActivity(SearchActivity::class.java) to "Search",
            Robolectric.buildActivity(PackageDetailsActivity::class.java) to "Package Details",
            Robolectric.buildActivity(HealthPackagesActivity::class.java) to "Health Packages",
            Robolectric.buildActivity(TestDetailsActivity::class.java) to "Test Details",
            Robolectric.buildActivity(TestListActivity::class.java) to "Tests")
        for ((controller, title) in screens) {
            val screen = controller.setup().get()
            assertEquals(title, screen.supportActionBar?.title)
            // clickUp() taps the first ImageButton in the toolbar, which is the up arrow, and then
            // idles the looper.
            screen.clickUp()
            // The title is the failure message, so a failing assertion names the screen that did
            // not close.
            assertTrue(title, screen.isFinishing)
        }
    }
}
