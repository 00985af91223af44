/*
 * Shows a subscription paywall whose prices, free-trial labels, default selection and badges come
 * from an offering loaded through the Purchases SDK. onCreate wires the window insets, links, the
 * close, continue and restore buttons, then starts loadOfferings; its result flows through
 * onOfferingsLoaded into onPackagesLoaded, which fills the four package fields and binds each
 * visible pricing option. Buying or restoring sets purchaseCompleted before calling finish, and
 * the overridden finish reads that flag to decide whether PaywallManager.showLifetimePaywall is
 * called. The continue button and the selection highlight both depend on selectedOptionLayout,
 * which selectPricingOption keeps in step with the highlighted view.
 */
package com.valvotia.video.maker.looper.boomerit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.annotation.PluralsRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import billing.toDays

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith

import paywall.PaywallManager

import java.text.NumberFormat
import java.util.Currency

class PaywallActivityNew : AppCompatActivity() {

    /**
     * The package fields stay null until onPackagesLoaded runs, and a field stays null when the
     * offering has no package of that type; every price binding, the continue button and the
     * badges treat null as "option not offered".
     */
    private var weeklyPackage: Package? = null
    private var monthlyPackage: Package? = null
    private var annualPackage: Package? = null
    private var lifetimePackage: Package? = null
    /**
     * Read from the launching intent in onCreate and used in onOfferingsLoaded as the identifier
     * of the offering to show; null means the current offering is used.
     */
    private var placementId: String? = null

    /**
     * Set to true only by a successful purchase or restore, always before finish, so that finish
     * skips the lifetime paywall.
     */
    private var purchaseCompleted = false

    /**
     * Orders packages by base plan billing period in days, shortest first; a package with no
     * subscription base plan gets Int.MAX_VALUE and so sorts after every subscription.
     */
    class BasePeriodComparator : Comparator<Package> {
        override fun compare(o1: Package, o2: Package): Int {
            val days1 = o1.product.subscriptionOptions?.basePlan?.billingPeriod?.toDays() ?: Int.MAX_VALUE
            val days2 = o2.product.subscriptionOptions?.basePlan?.billingPeriod?.toDays() ?: Int.MAX_VALUE
            return compareValues(days1, days2)
        }
    }

    /**
     * Every exit path, whether the close icon or a successful purchase or restore, goes through
     * here, so the lifetime paywall is shown only when the user leaves without buying or
     * restoring.
     */
    override fun finish() {
        if (!purchaseCompleted) {
            PaywallManager.showLifetimePaywall()
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Must be read before loadOfferings starts, because the offering lookup in
        // onOfferingsLoaded depends on it.
        placementId = intent.getStringExtra("placementId")

        setContentView(R.layout.activity_paywall_new)

        val mainView = findViewById<View>(R.id.main)
        val iconClose = findViewById<ImageView>(R.id.close_icon)
        val termsLayout = findViewById<LinearLayout>(R.id.terms_layout)
        val btnRestore = findViewById<TextView>(R.id.restore_purchases_button)

        // Adds the system bar insets to the close icon's top margin and the terms layout's bottom
        // margin so neither sits under the bars in edge-to-edge mode.
        ViewCompat.setOnApplyWindowInsetsListener(mainView) { v, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            val closeIconParams = iconClose.layoutParams as ViewGroup.MarginLayoutParams
            val termsLayoutParams = termsLayout.layoutParams as ViewGroup.MarginLayoutParams

            // The layout's own margins are captured only on the first inset pass; later passes add
            // insets to these saved values, so a 16 px top margin with a 24 px status bar stays at
            // 40 px instead of growing by 24 on each dispatch.
            if (savedTopMargin == -1) {
                savedTopMargin = closeIconParams.topMargin
                savedBottomMargin = termsLayoutParams.bottomMargin
            }

            closeIconParams.topMargin = savedTopMargin + statusBarInsets.top
            termsLayoutParams.bottomMargin = savedBottomMargin + statusBarInsets.bottom

            v.requestLayout()
            insets
        }

        findViewById<TextView>(R.id.terms_of_use).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.appmaker.example/products/video-app/terms/")
                )
            )
        }

        findViewById<ImageView>(R.id.close_icon).setOnClickListener {
            finish()
        }

        // Offerings load asynchronously, so until onPackagesLoaded runs every package field is
        // null and the continue button only shows the "No package selected!" toast.
        loadOfferings(onSuccess = ::onPackagesLoaded, onError = ::onOfferingsFetchError)

        findViewById<Button>(R.id.btn_continue).setOnClickListener {
            // Maps the highlighted option view to its package; with no selection, or a selected
            // option whose package was not loaded, the result is null.
            val layout = when (selectedOptionLayout?.id) {
                R.id.week_pricing_option -> weeklyPackage
                R.id.month_pricing_option -> monthlyPackage
                R.id.year_pricing_option -> annualPackage
                R.id.lifetime_pricing_option -> lifetimePackage
                else -> null
            }
            layout?.let {
                purchasePackage(it, onSuccess = ::onSelectedPurchaseSuccess, onError = ::onSelectedPurchaseError)
            } ?: Toast.makeText(this, "No package selected!", Toast.LENGTH_SHORT).show()
        }


        btnRestore.setOnClickListener {
            // Guards against repeated taps starting several restores; the flag is cleared only in
            // onRestoreNoPurchases, since on success the screen finishes.
            if (!restoreInProgress) {
                restoreInProgress = true
                Toast.makeText(this, getString(R.string.restoring_purchases), Toast.LENGTH_SHORT).show()
                restorePurchases(onSuccess = ::onRestoreSuccess, onFailure = ::onRestoreNoPurchases)
            }
        }
    }

    /**
     * The option view currently highlighted; set by selectPricingOption and by the default
     * selection in onPackagesLoaded, and read to pick the package to buy and the continue button
     * text.
     */
    private var selectedOptionLayout: LinearLayout? = null
    private var restoreInProgress = false

    /**
     * -1 marks "not yet captured" for the inset listener; real margins are never negative, so the
     * first pass always records them.
     */
    private var savedTopMargin = -1
    private var savedStartMargin = -1
    private var savedBottomMargin = -1

    /**
     * Used by the continue button; runs only when checkPremiumEntitlement finds the premium
     * entitlement active after a purchase.
     */
    private fun onSelectedPurchaseSuccess() {
        purchaseCompleted = true
        Toast.makeText(this, getString(R.string.upgrade_successful), Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun onSelectedPurchaseError(error: Throwable) {
        Toast.makeText(this, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
    }

    private fun onRestoreSuccess() {
        purchaseCompleted = true
        Toast.makeText(this, getString(R.string.restored_purchases_successfully), Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Clearing restoreInProgress here is what lets the user tap restore again after nothing was
     * found.
     */
    private fun onRestoreNoPurchases() {
        Toast.makeText(this, getString(R.string.no_purchases_found), Toast.LENGTH_SHORT).show()
        restoreInProgress = false
    }

    /**
     * A null list, sent by onOfferingsLoaded when the offering is missing or empty, leaves every
     * field and view untouched. For each package type found, the price text is set, a click
     * handler is attached and the option's FrameLayout parent is made visible; then the default
     * option is highlighted and the badges are bound.
     */
    private fun onPackagesLoaded(packages: List<Package>?, offeringMetadata: Map<String, Any?>) {
        if(packages != null){
            // firstOrNull keeps only the first package of each type if the offering lists
            // duplicates.
            weeklyPackage = packages.firstOrNull { it.packageType == PackageType.WEEKLY }
            monthlyPackage = packages.firstOrNull { it.packageType == PackageType.MONTHLY }
            annualPackage = packages.firstOrNull { it.packageType == PackageType.ANNUAL }
            lifetimePackage = packages.firstOrNull { it.packageType == PackageType.LIFETIME }

            val weeklyPrice = weeklyPackage
            if(weeklyPrice != null){
                findViewById<TextView>(R.id.week_price).text = weeklyPrice.product.price.formatted
                // Tapping an option both highlights it and starts the purchase straight away,
                // without waiting for the continue button.
                findViewById<LinearLayout>(R.id.week_pricing_option).setOnClickListener {
                    val weekPricingOption = findViewById<LinearLayout>(R.id.week_pricing_option)
                    selectPricingOption(weekPricingOption)
                    purchasePackage(weeklyPrice, {
                        purchaseCompleted = true
                        Toast.makeText(this, "Upgrade successful!", Toast.LENGTH_SHORT).show()
                        finish()
                    }, { error ->
                        Toast.makeText(this, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
                    })
                }
                (findViewById<LinearLayout>(R.id.week_pricing_option)?.parent as? FrameLayout)?.apply { visibility = View.VISIBLE }
                // A free-trial label is shown only when the product has a free phase; its billing
                // period, for example 3 days, becomes the label text through formatFreeTrial.
                val freeTrial = weeklyPrice.product.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod
                val freeTrialText = formatFreeTrial(freeTrial)
                val freeTrialView = findViewById<TextView>(R.id.week_free_trial)

                if (freeTrialText != null) {
                    freeTrialView.visibility = View.VISIBLE
                    freeTrialView.text = freeTrialText
                } else {
                    freeTrialView.visibility = View.GONE
                }
            }

            val monthlyPrice = monthlyPackage
            if(monthlyPrice != null){
                findViewById<TextView>(R.id.month_price).text = monthlyPrice.product.price.formatted
                findViewById<LinearLayout>(R.id.month_pricing_option).setOnClickListener {
                    val monthPricingOption = findViewById<LinearLayout>(R.id.month_pricing_option)
                    selectPricingOption(monthPricingOption)
                    purchasePackage(monthlyPrice, {
                        purchaseCompleted = true
                        Toast.makeText(this, "Upgrade successful!", Toast.LENGTH_SHORT).show()
                        finish()
                    }, { error ->
                        Toast.makeText(this, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
                    })
                }
                (findViewById<LinearLayout>(R.id.month_pricing_option)?.parent as? FrameLayout)?.apply { visibility = View.VISIBLE }
                val freeTrial = monthlyPrice.product.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod
                val freeTrialText = formatFreeTrial(freeTrial)
                val freeTrialView = findViewById<TextView>(R.id.month_free_trial)

                if (freeTrialText != null) {
                    freeTrialView.visibility = View.VISIBLE
                    freeTrialView.text = freeTrialText
                } else {
                    freeTrialView.visibility = View.GONE
                }
            }

            val yearPrice = annualPackage
            if(yearPrice != null){
                findViewById<TextView>(R.id.year_price).text = yearPrice.product.price.formatted
                // Only the annual option shows a per-week price, computed by formatPricePerWeek.
                findViewById<TextView>(R.id.year_price_per_week).text = formatPricePerWeek(yearPrice)
                findViewById<LinearLayout>(R.id.year_pricing_option).setOnClickListener {
                    val yearPricingOption = findViewById<LinearLayout>(R.id.year_pricing_option)
                    selectPricingOption(yearPricingOption)
                    purchasePackage(yearPrice, {
                        purchaseCompleted = true
                        Toast.makeText(this, "Upgrade successful!", Toast.LENGTH_SHORT).show()
                        finish()
                    }, { error ->
                        Toast.makeText(this, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
                    })
                }
                (findViewById<LinearLayout>(R.id.year_pricing_option)?.parent as? FrameLayout)?.apply { visibility = View.VISIBLE }
                val freeTrial = yearPrice.product.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod
                val freeTrialText = formatFreeTrial(freeTrial)
                val freeTrialView = findViewById<TextView>(R.id.year_free_trial)

                if (freeTrialText != null) {
                    freeTrialView.visibility = View.VISIBLE
                    freeTrialView.text = freeTrialText
                } else {
                    freeTrialView.visibility = View.GONE
                }
            }

            // The lifetime option gets a price and click handler but no free-trial label, since it
            // is not bound to a trial view.
            val lifetimePrice = lifetimePackage
            if (lifetimePrice != null) {
                findViewById<TextView>(R.id.lifetime_price).text = lifetimePrice.product.price.formatted
                findViewById<LinearLayout>(R.id.lifetime_pricing_option).setOnClickListener {
                    val lifetimeOption = findViewById<LinearLayout>(R.id.lifetime_pricing_option)
                    selectPricingOption(lifetimeOption)
                    purchasePackage(lifetimePrice, {
                        purchaseCompleted = true
                        Toast.makeText(this, "Upgrade successful!", Toast.LENGTH_SHORT).show()
                        finish()
                    }, { error ->
                        Toast.makeText(this, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
                    })
                }
                (findViewById<LinearLayout>(R.id.lifetime_pricing_option)?.parent as? FrameLayout)?.apply { visibility = View.VISIBLE }
            }

            // Picks the type named in the offering metadata when that package exists, otherwise
            // the first loaded type in the fallback order.
            val defaultPackageType = resolvePackageType(offeringMetadata)

            // When no type resolves, the annual option view is still tried, and the visibility
            // check below then decides whether it can be selected.
            val defaultOptionView = when (defaultPackageType) {
                PackageType.WEEKLY -> findViewById<LinearLayout>(R.id.week_pricing_option)
                PackageType.MONTHLY -> findViewById<LinearLayout>(R.id.month_pricing_option)
                PackageType.ANNUAL -> findViewById<LinearLayout>(R.id.year_pricing_option)
                PackageType.LIFETIME -> findViewById<LinearLayout>(R.id.lifetime_pricing_option)
                else -> null // No package available
            } ?: findViewById<LinearLayout>(R.id.year_pricing_option)

            // Only an option whose FrameLayout parent was made visible above is selected, so an
            // option without a loaded package is never highlighted by default.
            if (defaultOptionView != null && (defaultOptionView.parent as? FrameLayout)?.visibility == View.VISIBLE) {
                // Because selectedOptionLayout already holds this view, selectPricingOption first
                // gives it the unselected drawable and then immediately replaces that with the
                // selected one, and the continue button text is updated for this package.
                selectedOptionLayout = defaultOptionView
                selectPricingOption(defaultOptionView)
            }

            // The badges are bound after the default selection, and showSavingsBadge runs last
            // because it reads the package fields filled above.
            bindWeekSavingBadge(offeringMetadata)
            bindLifetimeSavingBadge(offeringMetadata)

            // Calculate and display savings (after setting default)
            showSavingsBadge()
        }
    }

    // Purchases the package; onSuccess runs once the "premium" entitlement is active.
    // Purchase errors are ignored, so onError is not called.
    private fun purchasePackage(
        p_package: Package,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
         // The success callback receives the store transaction and the refreshed customer info,
         // which checkPremiumEntitlement inspects.
         Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(this, p_package).build(),
            { error, userCancelled -> ignorePurchaseResult(error, userCancelled) },
            { storeTransaction, customerInfo -> checkPremiumEntitlement(onSuccess, storeTransaction, customerInfo) }
        )
    }

    private fun ignorePurchaseResult(error: PurchasesError, userCancelled: Boolean) {
        // Ignored
    }

    /**
     * Only the entitlement keyed "premium" counts; a purchase that activates some other
     * entitlement does not call onSuccess, so the screen stays open.
     */
    private fun checkPremiumEntitlement(
        onSuccess: () -> Unit,
        storeTransaction: StoreTransaction?,
        customerInfo: CustomerInfo
    ) {
        val entitlement = customerInfo.entitlements["premium"]
        if (entitlement != null && entitlement.isActive) {
            onSuccess()
        }
    }

    // Restore purchases: onSuccess if any entitlement is active, otherwise onFailure.
    private fun restorePurchases(
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
         Purchases.sharedInstance.restorePurchasesWith { customerInfo ->
            onRestoreResult(onSuccess, onFailure, customerInfo)
        }
    }

    /**
     * Unlike a purchase, a restore succeeds when any entitlement is active, whatever its key; an
     * empty entitlement map counts as no purchases found.
     */
    private fun onRestoreResult(
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        customerInfo: CustomerInfo
    ) {
        val ents = customerInfo.entitlements.all
        val hasActive = ents.isNotEmpty() && ents.values.any { it.isActive }
        if (hasActive) onSuccess() else onFailure()
    }

    /**
     * Shows the try-it-free text when the selected package has a free-trial phase and the plain
     * continue text otherwise; with no selected package the button text is left unchanged.
     */
    private fun updateContinueButton() {
        val continueButton = findViewById<Button>(R.id.btn_continue)

        val selectedPackage = when (selectedOptionLayout?.id) {
            R.id.week_pricing_option -> weeklyPackage
            R.id.month_pricing_option -> monthlyPackage
            R.id.year_pricing_option -> annualPackage
            R.id.lifetime_pricing_option -> lifetimePackage
            else -> null
        }

        if (selectedPackage != null) {
            val freeTrialPeriod =
                selectedPackage.product.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod

            if (freeTrialPeriod != null) {
                continueButton.text = getString(R.string.try_it_free)
            } else {
                continueButton.text = getString(R.string.continue_cta)
            }
        }
    }

    /**
     * Resets the previous selection's background before highlighting the new one, so at most one
     * option looks selected; the first call has no previous view and only highlights.
     */
    private fun selectPricingOption(layout: LinearLayout) {
        selectedOptionLayout?.background =
            ContextCompat.getDrawable(this, R.drawable.unselected_package_drawable_new)
        layout.background = ContextCompat.getDrawable(this, R.drawable.selected_package_drawable_new)
        selectedOptionLayout = layout
        updateContinueButton()
    }

    /**
     * Returns the price per day of the base plan, for example 4_990_000 micros over a 7-day period
     * gives 4.99 / 7 ≈ 0.713. Packages without a subscription base plan, such as one-time
     * purchases, return null.
     */
    private fun getPricePerBasePeriod(pkg: Package): Double? {
        val price = pkg.product.price.amountMicros / 1_000_000.0
        val basePeriod = pkg.product.subscriptionOptions?.basePlan?.billingPeriod ?: return null
        val days = basePeriod.toDays()
        return price / days
    }

    private fun formatPricePerWeek(annualPackage: Package): String {
        val price = annualPackage.product.price
        // Spreads the annual price evenly over 52 weeks: 52_000_000 micros gives 52.00 / 52 = 1.00
        // per week.
        val weeklyPrice = price.amountMicros / 1_000_000.0 / 52.0
        val currencyCode = annualPackage.product.price.currencyCode

        // Uses the device's default locale for layout and symbol placement but the product's own
        // currency, with exactly two decimals, so 1.0 shows as 1.00 in that currency.
        val format = NumberFormat.getCurrencyInstance().apply {
            currency = Currency.getInstance(currencyCode)
            maximumFractionDigits = 2
            minimumFractionDigits = 2
        }
        return getString(R.string.price_per_week, format.format(weeklyPrice))
    }

    /**
     * Compares the per-day price of the shortest and longest subscription periods among weekly,
     * monthly and annual, and shows the percentage saved on the longest one's badge. Lifetime is
     * left out because it has no base period to divide by.
     */
    private fun showSavingsBadge() {
        val packages = listOfNotNull(weeklyPackage, monthlyPackage, annualPackage)
        if (packages.size < 2) return // Need 2+ for savings

        // Sort by base plan period (shortest to longest)
        val sortedByPeriod = packages.sortedWith(BasePeriodComparator())

        // Compare shortest vs longest base plan period
        val shortestPeriodPkg = sortedByPeriod.firstOrNull() ?: return
        val longestPeriodPkg = sortedByPeriod.lastOrNull() ?: return

        // Calculate price per base period
        val shortestPerBase = getPricePerBasePeriod(shortestPeriodPkg) ?: return
        val longestPerBase = getPricePerBasePeriod(longestPeriodPkg) ?: return

        // Example: weekly 5.00 over 7 days is about 0.714 per day and annual 52.00 over 365 days
        // about 0.142 per day; 1 - 0.142 / 0.714 ≈ 0.80, so savings ≈ 80.05.
        val savings = (1 - (longestPerBase / shortestPerBase)) * 100
        // toInt truncates toward zero, so 80.05 becomes 80 and 79.9 becomes 79.
        val discountPercentage = savings.toInt()

        // The badge goes on the longest-period package; no badge exists for a weekly package in
        // that position, so the method returns without showing anything.
        val targetView = when (longestPeriodPkg.packageType) {
            PackageType.ANNUAL -> findViewById<TextView>(R.id.year_saving_badge)
            PackageType.MONTHLY -> findViewById<TextView>(R.id.month_saving_badge)
            PackageType.WEEKLY -> return // Weekly is base period, no badge
            else -> return
        }

        targetView.visibility = View.VISIBLE
        // Use string resource with placeholder
        targetView.text = getString(R.string.off_percent, discountPercentage.toString())
    }

    /**
     * Both results arrive asynchronously through the SDK callbacks; errors go to onError and are
     * not passed on to onSuccess.
     */
    private fun loadOfferings(onSuccess: (List<Package>?, Map<String, Any?>) -> Unit, onError: (PurchasesError) -> Unit) {
        Purchases.sharedInstance.getOfferingsWith(
            onError = { error -> onError(error) },
            onSuccess = { offerings -> onOfferingsLoaded(onSuccess, offerings) }
        )
    }

    /**
     * Resolves the placement offering by identifier and falls back to the current offering when
     * placementId is null or unknown; the also block only logs and passes its value through.
     */
    private fun onOfferingsLoaded(onSuccess: (List<Package>?, Map<String, Any?>) -> Unit, offerings: Offerings) {
        val paywallOffering = placementId?.let { offerings.getOffering(it) }.also {
            if (placementId != null) {
                if (it != null) {
                    Log.d("PaywallActivity", "Using placement offering: $placementId")
                } else {
                    Log.w(
                        "PaywallActivity",
                        "Placement offering '$placementId' not found, falling back to current."
                    )
                }
            }
        } ?: offerings.current

        if (paywallOffering != null && paywallOffering.availablePackages.isNotEmpty()) {
            onSuccess(paywallOffering.availablePackages, paywallOffering.metadata)
        } else {
            // A missing or empty offering still calls onSuccess, but with a null list and no
            // metadata, so onPackagesLoaded leaves the screen as laid out.
            onSuccess(null, emptyMap())
            Log.e("PaywallActivity", "No packages found in offering.")
        }
    }

    private fun onOfferingsFetchError(error: PurchasesError) {
        Log.e("RevenueCat", "Error fetching offerings: ${error.message}")
    }

    /**
     * Fallback priority is annual, weekly, monthly, lifetime, considering only packages actually
     * loaded; null when the offering had none of these types.
     */
    private fun getFallbackPackageType(): PackageType? = when {
        annualPackage != null -> PackageType.ANNUAL
        weeklyPackage != null -> PackageType.WEEKLY
        monthlyPackage != null -> PackageType.MONTHLY
        lifetimePackage != null -> PackageType.LIFETIME
        else -> null
    }

    /**
     * Reads the "default_package_type" metadata string; a missing key, a non-string value or any
     * other spelling, including different letter case, gives null.
     */
    private fun getDefaultPackageType(offeringMetadata: Map<String, Any?>?) : PackageType? {
        return when (offeringMetadata?.get("default_package_type") as? String) {
            "weekly" -> PackageType.WEEKLY
            "monthly" -> PackageType.MONTHLY
            "annual" -> PackageType.ANNUAL
            "lifetime" -> PackageType.LIFETIME
            else -> null
        }
    }

    /**
     * Example: metadata says "monthly" but only weekly and annual packages loaded, so the monthly
     * check yields null and the fallback returns ANNUAL.
     */
    private fun resolvePackageType(offeringMetadata: Map<String, Any?>?): PackageType? =
        when (getDefaultPackageType(offeringMetadata)) {
            PackageType.WEEKLY -> PackageType.WEEKLY.takeIf { weeklyPackage != null }
            PackageType.MONTHLY -> PackageType.MONTHLY.takeIf { monthlyPackage != null }
            PackageType.ANNUAL -> PackageType.ANNUAL.takeIf { annualPackage != null }
            PackageType.LIFETIME -> PackageType.LIFETIME.takeIf { lifetimePackage != null }
            else -> null
        } ?: getFallbackPackageType()

    /**
     * Builds the weekly badge from two metadata entries: an emoji string, then a string resource
     * looked up by name, joined by one space when both are present.
     */
    private fun bindWeekSavingBadge(offeringMetadata: Map<String, Any?>) {
        val label = findViewById<TextView>(R.id.week_saving_badge)

        val badgeKey = offeringMetadata["weekly_package_badge"] as? String
        val emoji = offeringMetadata["weekly_package_emoji"] as? String

        var hasContent = false
        var text = ""

        emoji?.let {
            text += it
            hasContent = true
        }

        badgeKey?.let {
            // getIdentifier returns 0 for a name with no matching string resource, and such a key
            // is skipped instead of failing.
            val resId = resources.getIdentifier(it, "string", packageName)
            if (resId != 0) {
                if (text.isNotEmpty()) text += " "
                text += getString(resId)
                hasContent = true
            }
        }

        // An emoji entry that is an empty string sets hasContent but leaves text empty, so the
        // badge is hidden in that case too.
        if (hasContent && text.isNotEmpty()) {
            label.text = text
            label.visibility = TextView.VISIBLE
        } else {
            label.visibility = TextView.GONE
        }
    }

    /**
     * Same rules as the weekly badge, reading the lifetime metadata keys and filling the lifetime
     * badge view.
     */
    private fun bindLifetimeSavingBadge(offeringMetadata: Map<String, Any?>) {
        val label = findViewById<TextView>(R.id.lifetime_saving_badge)

        val badgeKey = offeringMetadata["lifetime_package_badge"] as? String
        val emoji = offeringMetadata["lifetime_package_emoji"] as? String

        var hasContent = false
        var text = ""

        emoji?.let {
            text += it
            hasContent = true
        }

        badgeKey?.let {
            val resId = resources.getIdentifier(it, "string", packageName)
            if (resId != 0) {
                if (text.isNotEmpty()) text += " "
                text += getString(resId)
                hasContent = true
            }
        }

        if (hasContent && text.isNotEmpty()) {
            label.text = text
            label.visibility = TextView.VISIBLE
        } else {
            label.visibility = TextView.GONE
        }
    }

    /**
     * Passes quantity both to choose the plural form and as the format argument, so a plural such
     * as "%d days" with 3 gives the text for 3 days.
     */
    fun formatQuantity(@PluralsRes res: Int, quantity: Int): String = resources.getQuantityString(res, quantity, quantity)

    /**
     * Builds the trial text in two steps: the period as a plural unit phrase, then that phrase
     * inserted into the free_trial plural chosen by the same count. For 3 DAY, the days plural for
     * 3 is wrapped by the free_trial plural for 3; a null period or any other unit returns null
     * and the trial label is hidden.
     */
    private fun formatFreeTrial(period: Period?): String? {
        if(period == null){ return null }

        val value = period.value
        val unit = period.unit

        val unitText = when (unit) {
            Period.Unit.DAY -> formatQuantity(R.plurals.days, value)
            Period.Unit.WEEK -> formatQuantity(R.plurals.weeks, value)
            Period.Unit.MONTH -> formatQuantity(R.plurals.months, value)
            Period.Unit.YEAR -> formatQuantity(R.plurals.years, value)
            else -> return null
        }

        return resources.getQuantityString(R.plurals.free_trial, value, unitText)
    }

}
