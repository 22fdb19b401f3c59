/*
 * Seeds Firestore collections with raw field maps and checks what the category, package and test
 * repositories return: only active records, in their expected order, limited or filtered as asked,
 * and a fixed fallback list when a category cannot be mapped. The last test checks price, savings
 * and count formatting on the model classes directly, without Firestore.
 */
package com.evromex.evromex

import com.evromex.evromex.models.HealthPackage
import com.evromex.evromex.models.PackageSuitability
import com.evromex.evromex.models.Test as LabTest
import com.evromex.evromex.models.TestCategory
import com.evromex.evromex.repository.CategoryRepository
import com.evromex.evromex.repository.PackageRepository
import com.evromex.evromex.repository.TestRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    /**
     * Stores a category document with snake_case keys; it is active unless stated otherwise.
     */
    private fun category(id: String, count: Int, order: Int, active: Boolean = true) =
        store("categories", id, "name" to id, "test_count" to count, "sort_order" to order, "is_active" to active)

    /**
     * Seeded tests are active; extra pairs such as a sample type or tags are added to the same
     * document.
     */
    private fun labTest(id: String, price: Double, vararg fields: Pair<String, Any?>) =
        store("tests", id, "name" to id, "price" to price, "is_active" to true, *fields)

    @Test
    fun categoriesActiveInSortOrderPopularByCountAndById() = runBlocking {
        category("heart", 18, 3)
        category("blood", 45, 1)
        category("empty", 0, 2)
        category("old", 99, 4, active = false)
        category("liver", 25, 5)
        val repository = CategoryRepository()

        // The inactive old category is dropped, and the rest follow sort_order 1, 2, 3, 5.
        assertEquals(listOf("blood", "empty", "heart", "liver"), repository.getAllCategories().map { it.id })
        // Popular ranks by test count, 45 then 25, cut to the limit; with a limit of 6 only three
        // appear, because empty, with 0 tests, is left out.
        assertEquals(listOf("blood", "liver"), repository.getPopularCategories(2).map { it.id })
        assertEquals(listOf("blood", "liver", "heart"), repository.getPopularCategories(6).map { it.id })
        assertEquals(18, repository.getCategoryById("heart")?.testCount)
        assertNull(repository.getCategoryById("missing"))
    }

    @Test
    fun aCategoryThatFailsToMapGivesTheFallbackList() = runBlocking {
        category("blood", 45, 1)
        // A test_count stored as the string "many" cannot map to an integer, and that one bad
        // document makes the repository return its built-in list instead.
        store("categories", "broken", "name" to "Broken", "test_count" to "many", "is_active" to true, "sort_order" to 2)
        val repository = CategoryRepository()

        assertEquals(12, repository.getAllCategories().size)
        // The fallback holds 12 categories, and its six most popular counts run from 45 down to
        // 16.
        assertEquals(listOf(45, 25, 22, 20, 18, 16), repository.getPopularCategories(6).map { it.testCount })
    }

    @Test
    fun packagesPopularByCategorySearchAndById() = runBlocking {
        store("packages", "p3", "name" to "Thyroid Care", "category" to "Thyroid", "is_popular" to true, "is_active" to true)
        // price is stored as an Int and original_price as a Long, yet both read back as Double,
        // giving savings of 1499 − 899 = 600.
        store("packages", "p1", "name" to "Diabetes Care", "category" to "Diabetes", "is_popular" to true, "is_active" to true,
            "price" to 899, "original_price" to 1499L, "test_count" to 8,
            "suitable_for" to mapOf("age" to "Adults", "gender" to "All"),
            "preparation" to mapOf("fasting" to true, "fasting_hours" to 12))
        store("packages", "p2", "name" to "Basic Check", "category" to "Diabetes", "is_popular" to true, "is_active" to false)
        store("packages", "p4", "name" to "Heart Plus", "category" to "Heart", "is_active" to true)
        val repository = PackageRepository()

        // p2 is popular but inactive and p4 is not popular, which leaves two; a limit of 1 keeps
        // only the first.
        assertEquals(listOf("Diabetes Care", "Thyroid Care"), repository.getPopularPackages(5).map { it.name })
        assertEquals(listOf("Diabetes Care"), repository.getPopularPackages(1).map { it.name })
        assertEquals(listOf("p1"), repository.getPackagesByCategory("Diabetes").map { it.id })
        // Search ignores case: HEART finds p4 and thyroid finds p3.
        assertEquals(listOf("p4", "p3"), repository.searchPackages("HEART").map { it.id } + repository.searchPackages("thyroid").map { it.id })

        val diabetes = repository.getPackageById("p1")!!
        assertEquals(PackageSuitability("Adults", "All"), diabetes.suitableFor)
        assertTrue(diabetes.preparation.requiresFasting)
        assertEquals(600.0, diabetes.savings, 0.0)
        assertNull(repository.getPackageById("missing"))
    }

    @Test
    fun testsByIdsInChunksPriceRangeSampleTypeAndTags() = runBlocking {
        (1..12).forEach { labTest("t%02d".format(it), 100.0 * it) }
        labTest("t13", 50.0, "is_active" to false)
        labTest("hba1c", 450.0, "sample_type" to "Blood", "tags" to listOf("sugar", "diabetes"))
        labTest("urine", 150.0, "sample_type" to "Urine")
        val repository = TestRepository()

        val ids = (1..13).map { "t%02d".format(it) }
        // Thirteen ids are requested at once; the inactive t13 drops out and the rest keep their
        // order.
        assertEquals(ids.take(12), repository.getTestsByIds(ids).map { it.id })
        // Both ends of the range count, and results are ordered by price, so urine at 150 comes
        // before t02 at 200 and t03 at 300.
        assertEquals(listOf("urine", "t02", "t03"), repository.getTestsByPriceRange(150.0, 300.0).map { it.id })
        assertEquals(listOf("urine"), repository.getTestsBySampleType("Urine").map { it.id })
        // SUGAR matches the lower-case tag sugar, so tag search ignores case as well.
        assertEquals(listOf("hba1c"), repository.searchTests("SUGAR").map { it.id })
        assertEquals("Blood" to 450.0, repository.getTestById("hba1c")?.let { it.sampleType to it.price })
    }

    @Test
    fun modelRules() {
        val discounted = LabTest(price = 333.0, originalPrice = 500.0)
        // (500 − 333) / 500 is 33.4 %, which is truncated to 33.
        assertEquals(33, discounted.discountPercentage)
        assertEquals("₹500", discounted.formattedOriginalPrice)
        val plain = LabTest(price = 399.99)
        assertEquals(0, plain.discountPercentage)
        // With no original price there is no discount, and the original-price text is empty.
        assertEquals("", plain.formattedOriginalPrice)
        // 399.99 is truncated, not rounded, to ₹399.
        assertEquals("₹399", plain.formattedPrice)

        assertEquals(listOf("No tests", "1 test", "12 tests"), listOf(0, 1, 12).map { TestCategory(testCount = it).getFormattedTestCount() })
        assertEquals(listOf("ic_blood_test", "ic_test_tube"), listOf("Blood", "dna").map { TestCategory(icon = it).getIconResourceName() })

        val sale = HealthPackage(price = 899.0, originalPrice = 1499.0, testCount = 1)
        assertEquals(listOf("₹899", "₹1499", "Save ₹600", "1 test"),
            listOf(sale.getFormattedPrice(), sale.getFormattedOriginalPrice(), sale.getFormattedSavings(), sale.getFormattedTestCount()))
        // Without an original price, savings is 0 − 899, which is negative.
        assertTrue(HealthPackage(price = 899.0).savings < 0)
    }
}
