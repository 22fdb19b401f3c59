/*
 * Reads test categories from the Firestore "categories" collection and maps each document to
 * TestCategory. getAllCategories runs the only collection query, and getPopularCategories ranks
 * its result in memory. Errors never reach the caller. The list methods fall back to a built-in
 * list of twelve categories, and the single lookup returns null. Every public method suspends on
 * await, so it must be called from a coroutine.
 */
package com.evromex.evromex.repository

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.evromex.evromex.models.TestCategory
import kotlinx.coroutines.tasks.await

/**
 * Repository for Test Categories
 * Handles fetching category data from Firestore
 */
class CategoryRepository {
    
    /**
     * The instance is fetched when the repository is constructed, so Firebase must already be
     * initialized at that point.
     */
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val categoriesCollection: CollectionReference = firestore.collection("categories")
    
    /**
     * Get all active categories sorted by sort order
     */
    suspend fun getAllCategories(): List<TestCategory> {
        // The filter and ordering use the stored names "is_active" and "sort_order", matching the
        // PropertyName annotations rather than the Kotlin property names. Any failure in the
        // query, such as no network or a missing composite index, ends in the catch block.
        return try {
            val snapshot = categoriesCollection
                .whereEqualTo("is_active", true)
                .orderBy("sort_order")
                .get()
                .await()
            
            // An empty result stays an empty list. Only an exception switches to the default
            // categories.
            snapshot.toObjects(TestCategory::class.java)
        } catch (e: Exception) {
            // Return default categories if Firestore fails
            getDefaultCategories()
        }
    }
    
    /**
     * Get category by ID
     */
    suspend fun getCategoryById(categoryId: String): TestCategory? {
        return try {
            // A missing document makes toObject return null, and a failed read also returns null,
            // so callers cannot tell the two apart.
            val doc = categoriesCollection.document(categoryId).get().await()
            doc.toObject(TestCategory::class.java)
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Get popular categories (most tests)
     */
    suspend fun getPopularCategories(limit: Int = 6): List<TestCategory> {
        return try {
            // getAllCategories already catches its own errors, so when Firestore fails, the
            // default list flows through this ranking. With the defaults and limit 6, the result
            // is Blood 45, Hormones 25, Infections 22, Vitamins 20, Heart 18 and Allergies 16.
            // Categories whose count is 0 are dropped. The sort is stable, so ties keep their
            // sort_order sequence.
            getAllCategories()
                .filter { it.testCount > 0 }
                .sortedByDescending { it.testCount }
                .take(limit)
        } catch (e: Exception) {
            // This path returns the first entries in list order and does not rank them by
            // testCount.
            getDefaultCategories().take(limit)
        }
    }
    
    /**
     * Default categories (fallback data)
     */
    private fun getDefaultCategories(): List<TestCategory> {
        // A new list is built on each call. Every entry is active, sortOrder runs from 1 to 12,
        // and each icon key matches a named branch of getIconResourceName.
        return listOf(
            TestCategory(
                id = "blood_tests",
                name = "Blood Tests",
                description = "Complete blood analysis and screening",
                icon = "blood",
                color = "#E53E3E",
                testCount = 45,
                sortOrder = 1
            ),
            TestCategory(
                id = "diabetes",
                name = "Diabetes",
                description = "Blood sugar and diabetes monitoring",
                icon = "diabetes",
                color = "#3182CE",
                testCount = 12,
                sortOrder = 2
            ),
            TestCategory(
                id = "heart_health",
                name = "Heart Health",
                description = "Cardiovascular health screening",
                icon = "heart",
                color = "#E53E3E",
                testCount = 18,
                sortOrder = 3
            ),
            TestCategory(
                id = "liver_function",
                name = "Liver Function",
                description = "Liver health and function tests",
                icon = "liver",
                color = "#D69E2E",
                testCount = 15,
                sortOrder = 4
            ),
            TestCategory(
                id = "kidney_function",
                name = "Kidney Function",
                description = "Kidney health and function tests",
                icon = "kidney",
                color = "#38A169",
                testCount = 10,
                sortOrder = 5
            ),
            TestCategory(
                id = "thyroid",
                name = "Thyroid",
                description = "Thyroid function and hormone tests",
                icon = "thyroid",
                color = "#805AD5",
                testCount = 8,
                sortOrder = 6
            ),
            TestCategory(
                id = "vitamins",
                name = "Vitamins & Minerals",
                description = "Vitamin and mineral deficiency tests",
                icon = "vitamin",
                color = "#D69E2E",
                testCount = 20,
                sortOrder = 7
            ),
            TestCategory(
                id = "hormones",
                name = "Hormones",
                description = "Hormone level and balance tests",
                icon = "hormone",
                color = "#ED64A6",
                testCount = 25,
                sortOrder = 8
            ),
            TestCategory(
                id = "infections",
                name = "Infections",
                description = "Bacterial, viral, and other infections",
                icon = "infection",
                color = "#F56565",
                testCount = 22,
                sortOrder = 9
            ),
            TestCategory(
                id = "cancer_screening",
                name = "Cancer Screening",
                description = "Early cancer detection and screening",
                icon = "cancer",
                color = "#9F7AEA",
                testCount = 14,
                sortOrder = 10
            ),
            TestCategory(
                id = "allergies",
                name = "Allergies",
                description = "Allergy testing and identification",
                icon = "allergy",
                color = "#48BB78",
                testCount = 16,
                sortOrder = 11
            ),
            TestCategory(
                id = "immunity",
                name = "Immunity",
                description = "Immune system health tests",
                icon = "immunity",
                color = "#4299E1",
                testCount = 11,
                sortOrder = 12
            )
        )
    }
}
