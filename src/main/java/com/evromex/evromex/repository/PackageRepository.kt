/*
 * Reads health packages from the Firestore "packages" collection and falls back to a fixed
 * in-memory list when a read throws. Each public suspend method builds a query from the shared
 * collection reference, awaits it and maps the documents to HealthPackage. The list readers catch
 * failures and answer from getDefaultPackages instead, while the lookup by ID answers null. Search
 * runs on top of getAllPackages and filters in memory, so it sees the fallback list whenever the
 * remote read fails.
 */
package com.evromex.evromex.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.evromex.evromex.models.HealthPackage
import com.evromex.evromex.models.PackageSuitability
import com.evromex.evromex.models.TestPreparation
import kotlinx.coroutines.tasks.await

class PackageRepository {
    /**
     * getInstance returns the shared Firestore instance for the default Firebase app, so every
     * repository object talks to the same client.
     */
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * The reference is built once per repository; each method derives a fresh query from it and
     * holds no cached results.
     */
    private val packagesCollection = firestore.collection("packages")

    /**
     * Get all available health packages
     */
    suspend fun getAllPackages(): List<HealthPackage> {
        return try {
            // An equality filter combined with orderBy on another field can need a composite index
            // in Firestore; if the query is rejected, the exception lands in the catch below and
            // defaults are returned.
            val snapshot = packagesCollection
                .whereEqualTo("is_active", true)
                .orderBy("name")
                .get()
                .await()

            // Documents come back sorted by name, whereas the fallback list keeps its declared
            // order.
            snapshot.toObjects(HealthPackage::class.java)
        } catch (e: Exception) {
            // Return default packages if Firebase fails
            getDefaultPackages()
        }
    }

    /**
     * Get packages by category
     */
    suspend fun getPackagesByCategory(category: String): List<HealthPackage> {
        return try {
            // Two equality filters plus an ordering on name; a failure here drops to the local
            // filter below.
            val snapshot = packagesCollection
                .whereEqualTo("category", category)
                .whereEqualTo("is_active", true)
                .orderBy("name")
                .get()
                .await()

            // On failure the category match is exact and case-sensitive: "Diabetes" yields one
            // default package, "diabetes" yields none.
            snapshot.toObjects(HealthPackage::class.java)
        } catch (e: Exception) {
            // Return filtered default packages
            getDefaultPackages().filter { it.category == category }
        }
    }

    /**
     * Get popular packages
     */
    suspend fun getPopularPackages(limit: Int = 6): List<HealthPackage> {
        return try {
            // The limit is applied on the server after filtering and sorting, so at most limit
            // documents are read.
            val snapshot = packagesCollection
                .whereEqualTo("is_popular", true)
                .whereEqualTo("is_active", true)
                .orderBy("name")
                .limit(limit.toLong())
                .get()
                .await()

            // In the fallback, five defaults are popular, so the default limit of 6 returns all
            // five, and a limit of 3 returns the first three in declared order.
            snapshot.toObjects(HealthPackage::class.java)
        } catch (e: Exception) {
            // Return popular default packages
            getDefaultPackages().filter { it.isPopular }.take(limit)
        }
    }

    /**
     * Get package by ID
     */
    suspend fun getPackageById(packageId: String): HealthPackage? {
        return try {
            // Unlike the list methods, this lookup never consults the default packages.
            val snapshot = packagesCollection.document(packageId).get().await()
            // toObject gives null when the document does not exist, so a missing ID and a failed
            // read both reach the caller as null.
            snapshot.toObject(HealthPackage::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Search packages by name, description or category, ignoring case
     */
    suspend fun searchPackages(query: String): List<HealthPackage> {
        return try {
            // getAllPackages already catches its own failures, so the search filters either the
            // remote list or the defaults.
            val allPackages = getAllPackages()
            // An empty query matches every package, since any string contains the empty string.
            allPackages.filter { pkg ->
                pkg.name.contains(query, ignoreCase = true) ||
                        pkg.description.contains(query, ignoreCase = true) ||
                        pkg.category.contains(query, ignoreCase = true)
            }
        } catch (e: Exception) {
            // Reached only if the in-memory filter itself throws.
            emptyList()
        }
    }

    /**
     * Default health packages when Firebase is unavailable
     */
    private fun getDefaultPackages(): List<HealthPackage> {
        // In every entry, price plus discountAmount equals originalPrice, for example 2499 + 2500
        // = 4999. testCount is given separately and is not the length of testIncluded (52 against
        // 6 keys in the first entry).
        return listOf(
            HealthPackage(
                id = "comprehensive_health_checkup",
                name = "Comprehensive Health Checkup",
                description = "Complete health screening with 50+ tests covering all major health parameters",
                category = "Comprehensive",
                price = 2499.0,
                originalPrice = 4999.0,
                discountAmount = 2500.0,
                testIncluded = listOf("cbc", "lipid_profile", "liver_function", "kidney_function", "thyroid", "diabetes"),
                testCount = 52,
                suitableFor = PackageSuitability(age = "Adults", gender = "All"),
                preparation = TestPreparation(requiresFasting = true, fastingHours = 12),
                isPopular = true
            ),
            HealthPackage(
                id = "diabetes_monitoring",
                name = "Diabetes Monitoring Package",
                description = "Essential tests for diabetes management and monitoring",
                category = "Diabetes",
                price = 899.0,
                originalPrice = 1499.0,
                discountAmount = 600.0,
                testIncluded = listOf("hba1c", "fasting_glucose", "pp_glucose", "insulin"),
                testCount = 8,
                suitableFor = PackageSuitability(age = "Adults", gender = "All"),
                preparation = TestPreparation(requiresFasting = true, fastingHours = 12),
                isPopular = true
            ),
            HealthPackage(
                id = "heart_health_package",
                name = "Heart Health Package",
                description = "Comprehensive cardiovascular health assessment",
                category = "Heart Health",
                price = 1299.0,
                originalPrice = 2199.0,
                discountAmount = 900.0,
                testIncluded = listOf("lipid_profile", "troponin", "ecg", "echo"),
                testCount = 15,
                suitableFor = PackageSuitability(age = "Adults", gender = "All"),
                preparation = TestPreparation(requiresFasting = true, fastingHours = 12),
                isPopular = true
            ),
            HealthPackage(
                id = "womens_health",
                name = "Women's Health Package",
                description = "Specialized health screening for women",
                category = "Women's Health",
                price = 1799.0,
                originalPrice = 2999.0,
                discountAmount = 1200.0,
                testIncluded = listOf("pap_smear", "mammography", "bone_density", "hormones"),
                testCount = 25,
                suitableFor = PackageSuitability(age = "Adults", gender = "Female"),
                preparation = TestPreparation(requiresFasting = false),
                isPopular = true
            ),
            HealthPackage(
                id = "mens_health",
                name = "Men's Health Package",
                description = "Comprehensive health screening for men",
                category = "Men's Health",
                price = 1599.0,
                originalPrice = 2699.0,
                discountAmount = 1100.0,
                testIncluded = listOf("psa", "testosterone", "prostate", "vitamin_d"),
                testCount = 22,
                suitableFor = PackageSuitability(age = "Adults", gender = "Male"),
                preparation = TestPreparation(requiresFasting = true, fastingHours = 10),
                isPopular = true
            ),
            HealthPackage(
                id = "senior_citizen",
                name = "Senior Citizen Health Package",
                description = "Specialized health screening for seniors (60+)",
                category = "Senior Health",
                price = 1999.0,
                originalPrice = 3499.0,
                discountAmount = 1500.0,
                testIncluded = listOf("bone_density", "vitamin_b12", "arthritis", "memory"),
                testCount = 35,
                suitableFor = PackageSuitability(age = "Seniors", gender = "All"),
                preparation = TestPreparation(requiresFasting = true, fastingHours = 12),
                isPopular = false
            )
        )
    }
}
