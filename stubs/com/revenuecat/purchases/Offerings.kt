// Stand-in for RevenueCat's offering models (Offerings, Offering, Package, PackageType), filled from the catalogue file.
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreProduct

class Offerings(
    val current: Offering?,
    val all: Map<String, Offering>,
    private val placements: Map<String, String>
) {
    fun getOffering(identifier: String): Offering? = all[identifier]

    /** The offering the catalogue's placements give to placementId, or null when it names none. */
    fun getCurrentOfferingForPlacement(placementId: String): Offering? = placements[placementId]?.let { all[it] }
}

class Offering(
    val identifier: String,
    val metadata: Map<String, Any>,
    val availablePackages: List<Package>
)

class Package(
    val identifier: String,
    val packageType: PackageType,
    val product: StoreProduct
)

enum class PackageType {
    /**
     * RevenueCat's enum has more types, such as CUSTOM and UNKNOWN, which are missing here.
     */
    WEEKLY, MONTHLY, ANNUAL, LIFETIME
}
