// Stand-in for RevenueCat's customer models (CustomerInfo, EntitlementInfos, EntitlementInfo).
package com.revenuecat.purchases

class CustomerInfo(val entitlements: EntitlementInfos)

/**
 * RevenueCat's EntitlementInfos also has an active map, which is missing here, so only all and
 * lookup by identifier work.
 */
class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class EntitlementInfo(val identifier: String, val isActive: Boolean)
