/*
 * Reads lab-test records from the Firestore "tests" collection and maps them to Test objects for
 * callers. Each method builds a query on one shared collection reference, suspends on the task
 * with await, and converts the snapshot. Apart from getTestById, every query keeps only documents
 * whose is_active flag is true. Every method catches any exception and returns an empty list, or
 * null for getTestById, so a failure looks the same as no matches.
 */
package com.evromex.evromex.repository

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.evromex.evromex.models.Test
import kotlinx.coroutines.tasks.await

class TestRepository {
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * Built once per repository instance and reused by every query below.
     */
    private val testsCollection: CollectionReference = firestore.collection("tests")

    /**
     * Results come back sorted by the name field, and searchTests filters this list.
     */
    suspend fun getAllTests(): List<Test> {
        return try {
            val result = testsCollection
                .whereEqualTo("is_active", true)  // Only active tests
                .orderBy("name")
                .get()
                .await()

            result.toObjects(Test::class.java)
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun getTestsByCategory(categoryId: String): List<Test> {
        return try {
            val result = testsCollection
                .whereEqualTo("category", categoryId)
                .whereEqualTo("is_active", true)
                .orderBy("name")
                .get()
                .await()

            result.toObjects(Test::class.java)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * The limit is applied after sorting by name, so this returns the first N popular tests
     * alphabetically, not the most popular ones.
     */
    suspend fun getPopularTests(limit: Int = 10): List<Test> {
        return try {
            val result = testsCollection
                .whereEqualTo("is_popular", true)
                .whereEqualTo("is_active", true)
                .orderBy("name")
                .limit(limit.toLong())
                .get()
                .await()

            result.toObjects(Test::class.java)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * An empty query matches every active test, because any string contains the empty string.
     * Failures inside getAllTests already yield an empty list before this catch is reached.
     */
    suspend fun searchTests(query: String): List<Test> {
        return try {
            // Case-insensitive "contains" match on name, description, tags or category,
            // filtered client-side over all active tests.
            val allTests = getAllTests()
            allTests.filter { test ->
                test.name.contains(query, ignoreCase = true) ||
                        test.description.contains(query, ignoreCase = true) ||
                        test.tags.any { tag -> tag.contains(query, ignoreCase = true) } ||
                        test.category.contains(query, ignoreCase = true)
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Does not check is_active, so an inactive test can still be fetched by id. A document that
     * does not exist gives null, the same result as a failure.
     */
    suspend fun getTestById(testId: String): Test? {
        return try {
            val result = testsCollection
                .document(testId)
                .get()
                .await()

            result.toObject(Test::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Matches the stored "id" field rather than the document key. Inactive or unknown ids are
     * dropped, and results follow query order rather than input order.
     */
    suspend fun getTestsByIds(testIds: List<String>): List<Test> {
        return try {
            if (testIds.isEmpty()) return emptyList()

            // Query the ids in chunks of 10 for the 'in' filter
            val chunks = testIds.chunked(10)
            val results = mutableListOf<Test>()

            // If any chunk fails, the catch discards the results from earlier chunks as well.
            for (chunk in chunks) {
                val result = testsCollection
                    .whereIn("id", chunk)
                    .whereEqualTo("is_active", true)
                    .get()
                    .await()
                results.addAll(result.toObjects(Test::class.java))
            }

            results
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Both bounds are inclusive. If minPrice is greater than maxPrice, the range is empty and
     * nothing matches.
     */
    suspend fun getTestsByPriceRange(minPrice: Double, maxPrice: Double): List<Test> {
        return try {
            val result = testsCollection
                .whereEqualTo("is_active", true)
                .whereGreaterThanOrEqualTo("price", minPrice)
                .whereLessThanOrEqualTo("price", maxPrice)
                .orderBy("price")
                .get()
                .await()

            result.toObjects(Test::class.java)
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun getTestsBySampleType(sampleType: String): List<Test> {
        return try {
            val result = testsCollection
                .whereEqualTo("sample_type", sampleType)
                .whereEqualTo("is_active", true)
                .orderBy("name")
                .get()
                .await()

            result.toObjects(Test::class.java)
        } catch (e: Exception) {
            emptyList()
        }
    }
}
