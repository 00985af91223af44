// Stand-in for RevenueCat's store product models (StoreProduct, Price, Period, subscription options, StoreTransaction).
package com.revenuecat.purchases.models

/** period and subscriptionOptions are null for a one-time (lifetime) product. */
class StoreProduct(
    val price: Price,
    val period: Period?,
    val subscriptionOptions: SubscriptionOptions?
)

class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)

/**
 * RevenueCat's Period also carries its ISO 8601 string, which this class lacks.
 */
class Period(val value: Int, val unit: Period.Unit) {
    enum class Unit { DAY, WEEK, MONTH, YEAR, UNKNOWN }
}

/** basePlan is the plain subscription; freeTrial is null when the product offers no trial. */
class SubscriptionOptions(val basePlan: SubscriptionOption?, val freeTrial: SubscriptionOption?)

class SubscriptionOption(val billingPeriod: Period?, val freePhase: PricingPhase?)

class PricingPhase(val billingPeriod: Period)

/** No store here, so no transaction is ever made. */
class StoreTransaction private constructor()
