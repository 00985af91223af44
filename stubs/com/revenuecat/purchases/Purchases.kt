// Stand-in for the RevenueCat SDK entry point (Purchases): serves revenuecat-catalogue.json, answers unpaid.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.PricingPhase
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.models.SubscriptionOption
import com.revenuecat.purchases.models.SubscriptionOptions
import org.json.JSONObject

class Purchases private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) {
        // onError is never called here, while RevenueCat calls it when customer info cannot be
        // fetched.
        mainHandler.post { callback.onReceived(currentCustomerInfo()) }
    }

    /**
     * RevenueCat fetches offerings from its servers, but here they are parsed on the main thread
     * from the class-path catalogue, or from the test JSON, on every call.
     */
    internal fun getOfferings(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) {
        mainHandler.post {
            val offerings = try {
                parseCatalogue(catalogueJsonForTesting ?: readCatalogueFile())
            } catch (e: Exception) {
                onError(PurchasesError(PurchasesErrorCode.ConfigurationError, "Product catalogue could not be read: $e"))
                return@post
            }
            onSuccess(offerings)
        }
    }

    /** There is no store here: every purchase fails with an error that is not a user cancel. */
    internal fun purchase(params: PurchaseParams, onError: (PurchasesError, Boolean) -> Unit) {
        mainHandler.post {
            val error = PurchasesError(PurchasesErrorCode.StoreProblemError,
                "No store available: ${params.packageToPurchase.identifier} was not bought")
            Log.w("Purchases", error.message)
            onError(error, false)
        }
    }

    /** A restore finds only what the customer already has: nothing, unless a test activated it. */
    internal fun restorePurchases(onSuccess: (CustomerInfo) -> Unit) {
        mainHandler.post { onSuccess(currentCustomerInfo()) }
    }

    private fun currentCustomerInfo(): CustomerInfo = CustomerInfo(
        EntitlementInfos(if (premiumActiveForTesting) mapOf("premium" to EntitlementInfo("premium", true)) else emptyMap())
    )

    private fun readCatalogueFile(): String {
        val stream = Purchases::class.java.classLoader!!.getResourceAsStream("revenuecat-catalogue.json")
            ?: throw IllegalStateException("revenuecat-catalogue.json is not on the class path")
        return stream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    private fun parseCatalogue(json: String): Offerings {
        val root = JSONObject(json)
        val offeringsJson = root.getJSONObject("offerings")
        val all = offeringsJson.keys().asSequence().associateWith { id ->
            val offeringJson = offeringsJson.getJSONObject(id)
            val metadataJson = offeringJson.optJSONObject("metadata") ?: JSONObject()
            val packagesJson = offeringJson.getJSONArray("packages")
            Offering(
                id,
                metadataJson.keys().asSequence().associateWith { metadataJson.get(it) },
                (0 until packagesJson.length()).map { parsePackage(packagesJson.getJSONObject(it)) }
            )
        }
        val placementsJson = root.optJSONObject("placements") ?: JSONObject()
        val placements = placementsJson.keys().asSequence().associateWith { placementsJson.getString(it) }
        return Offerings(all[root.optString("current_offering")], all, placements)
    }

    private fun parsePackage(json: JSONObject): Package {
        val priceJson = json.getJSONObject("price")
        val price = Price(priceJson.getString("formatted"), priceJson.getLong("amount_micros"), priceJson.getString("currency_code"))
        val period = json.optString("period").takeIf { it.isNotEmpty() }?.let { parsePeriod(it) }
        val freeTrial = json.optString("free_trial").takeIf { it.isNotEmpty() }?.let { parsePeriod(it) }
        val subscriptionOptions = period?.let {
            SubscriptionOptions(
                basePlan = SubscriptionOption(it, null),
                freeTrial = freeTrial?.let { trial -> SubscriptionOption(it, PricingPhase(trial)) }
            )
        }
        return Package(
            json.getString("identifier"),
            PackageType.valueOf(json.getString("package_type")),
            StoreProduct(price, period, subscriptionOptions)
        )
    }

    /** Reads an ISO 8601 period of one unit, such as P1W or P3D. */
    private fun parsePeriod(iso8601: String): Period {
        val match = Regex("P(\\d+)([DWMY])").matchEntire(iso8601) ?: return Period(0, Period.Unit.UNKNOWN)
        val unit = when (match.groupValues[2]) {
            "D" -> Period.Unit.DAY
            "W" -> Period.Unit.WEEK
            "M" -> Period.Unit.MONTH
            else -> Period.Unit.YEAR
        }
        return Period(match.groupValues[1].toInt(), unit)
    }

    companion object {
        @Volatile
        private var catalogueJsonForTesting: String? = null

        @Volatile
        private var premiumActiveForTesting = false

        @JvmStatic
        lateinit var sharedInstance: Purchases
            private set

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases {
            // The configuration, and with it the API key, is ignored here, while RevenueCat's
            // configure sets up the SDK with that key.
            sharedInstance = Purchases()
            return sharedInstance
        }

        /** Test-only: serve this catalogue JSON instead of revenuecat-catalogue.json (null goes back to the file). */
        @VisibleForTesting
        @JvmStatic
        fun setCatalogueJsonForTesting(json: String?) {
            catalogueJsonForTesting = json
        }

        /** Test-only: make the "premium" entitlement active (or inactive again). Nothing else activates it. */
        @VisibleForTesting
        @JvmStatic
        fun setPremiumActiveForTesting(active: Boolean) {
            premiumActiveForTesting = active
        }
    }
}

class PurchasesConfiguration private constructor() {
    class Builder(context: Context, apiKey: String) {
        fun build(): PurchasesConfiguration = PurchasesConfiguration()
    }
}

class PurchaseParams private constructor(val packageToPurchase: Package) {
    class Builder(activity: Activity, private val packageToPurchase: Package) {
        fun build(): PurchaseParams = PurchaseParams(packageToPurchase)
    }
}

fun Purchases.getOfferingsWith(
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (Offerings) -> Unit
) = getOfferings(onError, onSuccess)

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (PurchasesError, Boolean) -> Unit = { _, _ -> },
    onSuccess: (StoreTransaction?, CustomerInfo) -> Unit
) = purchase(purchaseParams, onError)

fun Purchases.restorePurchasesWith(
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (CustomerInfo) -> Unit
) = restorePurchases(onSuccess)
