/*
 * Shows a subscription paywall backed by RevenueCat. onCreate reads an optional placement id,
 * wires the click handlers and requests offerings; the packages that come back are sorted by type
 * into the four package fields and shown as price rows. The highlighted row is kept in
 * selectedOption. Its view id is mapped back to a package by selectPricingOption,
 * updateContinueButton and onContinueClicked, so row ids and package fields must stay in step.
 * Purchase and restore callbacks set purchaseCompleted before calling finish, and finish uses that
 * flag to decide whether PaywallManager.showLifetimePaywall runs.
 */
package com.valvotia.video.maker.looper.boomerit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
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

import androidx.activity.enableEdgeToEdge

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import billing.toDays

import paywall.PaywallManager

import androidx.core.content.ContextCompat

class PaywallActivity : AppCompatActivity() {

    /**
     * Set only by onPurchaseSucceeded and onRestoreSucceeded, and read in finish to tell a
     * completed purchase from a dismissal.
     */
    private var purchaseCompleted: Boolean = false
    /**
     * Each package field holds the first package of its type from the loaded offering, or null
     * when there is none; all stay null until onPackagesLoaded runs.
     */
    private var weeklyPackage: Package? = null
    private var monthlyPackage: Package? = null
    private var annualPackage: Package? = null
    private var lifetimePackage: Package? = null
    /**
     * The pricing row currently highlighted; its view id is the only link from the UI to the
     * matching package field.
     */
    private var selectedOption: LinearLayout? = null
    /**
     * Offering identifier taken from the "placementId" extra; null means the current offering is
     * used.
     */
    private var placementId: String? = null
    /**
     * Blocks repeated restore taps; cleared only when nothing active is found, since a successful
     * restore closes the screen.
     */
    private var restoreInProgress: Boolean = false
    /**
     * -1 marks the base margins as not yet captured; applyInsets stores them on its first pass.
     */
    private var initialIconTopMargin: Int = -1
    private var initialRestoreTopMargin: Int = -1
    private var initialTermsBottomMargin: Int = -1

    /**
     * The close icon, a successful purchase and a successful restore all exit through finish, so
     * the lifetime paywall call is skipped only after one of those successes set
     * purchaseCompleted.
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

        // Read before the offerings request because handleOfferings uses it to choose the
        // offering.
        placementId = intent.getStringExtra("placementId")
        setContentView(R.layout.activity_paywall)

        val mainView: View = findViewById(R.id.main)
        val closeIcon: ImageView = findViewById(R.id.close_icon)
        val termsLayout: LinearLayout = findViewById(R.id.terms_layout)
        val restoreButton: TextView = findViewById(R.id.restore_purchases_button)
        val termsOfUse: TextView = findViewById(R.id.terms_of_use)
        val privacyPolicy: TextView = findViewById(R.id.privacy_policy)
        val continueButton: Button = findViewById(R.id.btn_continue)

        // This listener can run again on each inset change; applyInsets adds the bar sizes to
        // stored base margins rather than to the current ones.
        ViewCompat.setOnApplyWindowInsetsListener(mainView) { view, insets ->
            applyInsets(closeIcon, restoreButton, termsLayout, view, insets)
        }

        termsOfUse.setOnClickListener {
           openTerms() 
        }

        privacyPolicy.setOnClickListener {
            openPrivacyPolicy()
        }

        closeIcon.setOnClickListener {
            onCloseClicked()
        }

        // Offerings arrive asynchronously, so until onPackagesLoaded runs no row is selected and
        // the continue button only shows a toast.
        loadOfferings(
            onLoaded = { packages, metadata ->
                onPackagesLoaded(packages, metadata)
            },
            onError = { error ->
                logOfferingsError(error)
            }
        )

        continueButton.setOnClickListener {
            onContinueClicked()
        }

        restoreButton.setOnClickListener {
            onRestoreClicked()
        }
    }

    private fun applyInsets(
        closeIcon: ImageView,
        restoreButton: TextView,
        termsLayout: LinearLayout,
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val iconLayoutParams = closeIcon.layoutParams as ViewGroup.MarginLayoutParams
        val restoreLayoutParams = restoreButton.layoutParams as ViewGroup.MarginLayoutParams
        val termsLayoutParams = termsLayout.layoutParams as ViewGroup.MarginLayoutParams

        // Remember the layout margins once so repeated inset passes don't accumulate
        if (initialIconTopMargin == -1) {
            initialIconTopMargin = iconLayoutParams.topMargin
            initialRestoreTopMargin = restoreLayoutParams.topMargin
            initialTermsBottomMargin = termsLayoutParams.bottomMargin
        }

        // Example: a 16 px layout margin with a 24 px status bar gives 40 px, and a later pass
        // with the same inset still gives 40 rather than 64.
        iconLayoutParams.topMargin = initialIconTopMargin + systemBars.top
        restoreLayoutParams.topMargin = initialRestoreTopMargin + systemBars.top
        termsLayoutParams.bottomMargin = initialTermsBottomMargin + systemBars.bottom

        // Changing margins on existing layout params takes effect only after a new layout pass.
        view.requestLayout()

        // The insets are returned unconsumed.
        return insets
    }

    private fun openTerms()
    {
        val url = "https://www.studio.example/products/boomerit-boomerang-video-maker/terms/"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    private fun openPrivacyPolicy()
    {
        val url = "https://www.studio.example/products/boomerit-boomerang-video-maker/privacy/"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    private fun onRestoreClicked() {
        // A tap while a restore is pending returns here, so only one restore request runs at a
        // time.
        if (restoreInProgress) return
        restoreInProgress = true
        Toast.makeText(this, getString(R.string.restoring_purchases), Toast.LENGTH_SHORT).show()

        restorePurchases(
            onSuccess = {
                onRestoreSucceeded()
            },
            onNotFound = {
                onRestoreNotFound()
            }
        )
    }

    private fun onRestoreSucceeded() {
        // Set before finish so the override skips the lifetime paywall.
        purchaseCompleted = true
        Toast.makeText(this, getString(R.string.restored_purchases_successfully), Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun onRestoreNotFound() {
        Toast.makeText(this, getString(R.string.no_purchases_found), Toast.LENGTH_SHORT).show()
        // Cleared only here, so the user can try again after a restore that found nothing.
        restoreInProgress = false
    }

    private fun restorePurchases(onSuccess: () -> Unit, onNotFound: () -> Unit) {
        // Only onSuccess is passed; the restored CustomerInfo is judged by onRestoreResult.
        Purchases.sharedInstance.restorePurchasesWith(
            onSuccess = { customerInfo ->
                onRestoreResult(onSuccess, onNotFound, customerInfo)
            }
        )
    }

    private fun onRestoreResult(
        onSuccess: () -> Unit,
        onNotFound: () -> Unit,
        customerInfo: CustomerInfo
    ) {
        // Any active entitlement counts as restored, whatever its key, whereas
        // onPurchaseTransaction checks only the "premium" entitlement.
        val entitlements = customerInfo.entitlements.all
        // An empty map returns early; a map with only inactive entries falls through the loop to
        // the same not-found result.
        if (entitlements.isEmpty()) {
            onNotFound()
            return
        }

        for (entry in entitlements.entries) {
            val entitlementInfo: EntitlementInfo = entry.value
            if (entitlementInfo.isActive) {
                onSuccess()
                return
            }
        }

        onNotFound()
    }

    private fun logOfferingsError(error: PurchasesError) {
        Log.e("RevenueCat", "Error fetching offerings: ${error.message}")
    }

    private fun loadOfferings(
        onLoaded: (List<Package>?, Map<String, Any>) -> Unit,
        onError: (PurchasesError) -> Unit
    ) {
        Purchases.sharedInstance.getOfferingsWith(
            onError = { error ->
                onError(error)
            },
            onSuccess = { offerings ->
                handleOfferings(onLoaded, offerings)
            }
        )
    }

    private fun handleOfferings(
        onLoaded: (List<Package>?, Map<String, Any>) -> Unit,
        offerings: Offerings
    ) {
        // Copied into a local so the null check smart-casts for the lookup.
        val id = placementId
        // An id with no matching offering falls back to offerings.current; if that is null too,
        // the empty branch below runs.
        val offering = if (id != null) {
            val selectedOffering = offerings.getOffering(id)
            if (selectedOffering != null) {
                Log.d("PaywallActivity", "Using placement offering: $id")
                selectedOffering
            } else {
                Log.w("PaywallActivity", "Placement offering '$id' not found, falling back to current.")
                offerings.current
            }
        } else {
            offerings.current
        }

        // A null offering and an offering without packages are both reported as null packages with
        // empty metadata, which onPackagesLoaded ignores.
        if (offering != null && offering.availablePackages.isNotEmpty()) {
            onLoaded(offering.availablePackages, offering.metadata)
        } else {
            onLoaded(null, emptyMap())
            Log.e("PaywallActivity", "No packages found in offering.")
        }
    }

    private fun resolvePackageType(metadata: Map<String, Any?>?): PackageType? {
        // Only a String value counts; other types or a missing key give null and lead to the
        // fallback order.
        val defaultType = metadata?.get("default_package_type") as? String
        val parsedType = when (defaultType) {
            "weekly" -> PackageType.WEEKLY
            "monthly" -> PackageType.MONTHLY
            "annual" -> PackageType.ANNUAL
            "lifetime" -> PackageType.LIFETIME
            else -> null
        }

        val resolvedType = when (parsedType) {
            // Example: metadata "annual" with no annual package yields null here, so the fallback
            // picks weekly if a weekly package exists.
            PackageType.WEEKLY -> PackageType.WEEKLY.takeIf { weeklyPackage != null }
            PackageType.MONTHLY -> PackageType.MONTHLY.takeIf { monthlyPackage != null }
            PackageType.ANNUAL -> PackageType.ANNUAL.takeIf { annualPackage != null }
            PackageType.LIFETIME -> PackageType.LIFETIME.takeIf { lifetimePackage != null }
            else -> null
        }

        return resolvedType ?: fallbackPackageType()
    }

    private fun fallbackPackageType(): PackageType? {
        // Fixed order weekly, monthly, annual, lifetime; null only when no package of any of these
        // types was found.
        return when {
            weeklyPackage != null -> PackageType.WEEKLY
            monthlyPackage != null -> PackageType.MONTHLY
            annualPackage != null -> PackageType.ANNUAL
            lifetimePackage != null -> PackageType.LIFETIME
            else -> null
        }
    }

    private fun onPackagesLoaded(packages: List<Package>?, metadata: Map<String, Any>) {
        // With null packages nothing runs, and the rows keep whatever visibility the layout gives
        // them.
        packages?.let { pkgs ->
            weeklyPackage = pkgs.firstOrNull { it.packageType == PackageType.WEEKLY }
            monthlyPackage = pkgs.firstOrNull { it.packageType == PackageType.MONTHLY }
            annualPackage = pkgs.firstOrNull { it.packageType == PackageType.ANNUAL }
            lifetimePackage = pkgs.firstOrNull { it.packageType == PackageType.LIFETIME }

            weeklyPackage?.let {
                findViewById<TextView>(R.id.week_price).text = it.product.price.formatted
                val optionView = findViewById<LinearLayout>(R.id.week_pricing_option)
                optionView.visibility = View.VISIBLE
                // Each row passes its own view, which selectPricingOption identifies by id.
                optionView.setOnClickListener { onWeeklySelected(optionView) }
                // The chain is null when the product has no subscription options or no free trial,
                // and the trial label is then hidden.
                val weeklyFreeTrialPeriod = it.product.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod
                val formattedFreeTrial = formatFreeTrial(weeklyFreeTrialPeriod)
                val freeTrialView = findViewById<TextView>(R.id.week_free_trial)
                if (formattedFreeTrial != null) {
                    freeTrialView.visibility = View.VISIBLE
                    freeTrialView.text = formattedFreeTrial
                } else {
                    freeTrialView.visibility = View.GONE
                }
            }
            monthlyPackage?.let {
                findViewById<TextView>(R.id.month_price).text = it.product.price.formatted
                val optionView = findViewById<LinearLayout>(R.id.month_pricing_option)
                optionView.visibility = View.VISIBLE
                optionView.setOnClickListener { onMonthlySelected(optionView) }
                val freeTrialPeriod = it.product.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod
                val formattedFreeTrial = formatFreeTrial(freeTrialPeriod)
                val freeTrialView = findViewById<TextView>(R.id.month_free_trial)
                if (formattedFreeTrial != null) {
                    freeTrialView.visibility = View.VISIBLE
                    freeTrialView.text = formattedFreeTrial
                } else {
                    freeTrialView.visibility = View.GONE
                }
            }
            annualPackage?.let {
                findViewById<TextView>(R.id.year_price).text = it.product.price.formatted
                val optionView = findViewById<LinearLayout>(R.id.year_pricing_option)
                optionView.visibility = View.VISIBLE
                optionView.setOnClickListener { onAnnualSelected(optionView) }
                val freeTrialPeriod = it.product.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod
                val formattedFreeTrial = formatFreeTrial(freeTrialPeriod)
                val freeTrialView = findViewById<TextView>(R.id.year_free_trial)
                if (formattedFreeTrial != null) {
                    freeTrialView.visibility = View.VISIBLE
                    freeTrialView.text = formattedFreeTrial
                } else {
                    freeTrialView.visibility = View.GONE
                }
            }
            // The lifetime row gets only its price and click handler, with no trial label.
            lifetimePackage?.let {
                findViewById<TextView>(R.id.lifetime_price).text = it.product.price.formatted
                val optionView = findViewById<LinearLayout>(R.id.lifetime_pricing_option)
                optionView.visibility = View.VISIBLE
                optionView.setOnClickListener { onLifetimeSelected(optionView) }
            }
            // Runs after all rows are filled because resolvePackageType reads the package fields
            // set above.
            val defaultPackageType = resolvePackageType(metadata)
            val defaultSelectedOption = when (defaultPackageType) {
                PackageType.WEEKLY -> findViewById<LinearLayout>(R.id.week_pricing_option)
                PackageType.MONTHLY -> findViewById<LinearLayout>(R.id.month_pricing_option)
                PackageType.ANNUAL -> findViewById<LinearLayout>(R.id.year_pricing_option)
                PackageType.LIFETIME -> findViewById<LinearLayout>(R.id.lifetime_pricing_option)
                else -> null
            }
            defaultSelectedOption?.let {
                // Assigned before selectPricingOption, so that call clears and re-highlights this
                // same row rather than an earlier one.
                selectedOption = it
                selectPricingOption(it)
            }

            // Runs last, once every package field is set.
            showSavingsBadge()
        }
    }

    // Compares the per-period price of the shortest and longest subscription and shows the saving on the longer one
    private fun showSavingsBadge() {
        // Only the weekly, monthly and annual packages are compared.
        val allPackages = listOfNotNull(weeklyPackage, monthlyPackage, annualPackage)

        // Fewer than two subscriptions leaves nothing to compare.
        if (allPackages.size < 2) return
        // After sorting by base plan period, the first entry is the shortest period and the last
        // is the longest.
        val sorted = allPackages.sortedWith(BillingPeriodComparator())
        val cheapestPackage = sorted.firstOrNull() ?: return
        val lastPackage = sorted.lastOrNull() ?: return
        // Either package lacking a base plan period skips the badge.
        val cheapestNormalizedPrice = getNormalizedPrice(cheapestPackage) ?: return
        val lastNormalizedPrice = getNormalizedPrice(lastPackage) ?: return
        // Example: 0.43 per day for the shortest and 0.08 for the longest gives 1 - 0.186 = 0.814,
        // shown as 81; toInt truncates toward zero.
        val savingsPercentage = ((1 - (lastNormalizedPrice / cheapestNormalizedPrice)) * 100).toInt()
        // Only the monthly and annual badges are filled here; any other type as the longest
        // package leaves every badge hidden.
        val savingsTextView = when (lastPackage.packageType) {
            PackageType.MONTHLY -> findViewById<TextView>(R.id.month_saving_badge)
            PackageType.ANNUAL -> findViewById<TextView>(R.id.year_saving_badge)
            else -> null
        }

        savingsTextView?.let {
            it.visibility = View.VISIBLE
            it.text = getString(R.string.off_percent, savingsPercentage.toString())
        }
    }

    /**
     * Returns the price per day of the base plan period, or null when
     * there is no base plan period. For example, 4_990_000 micros becomes 4.99 before the
     * division.
     */
    private fun getNormalizedPrice(packageModel: Package): Double? {
        // amountMicros counts millionths of the currency unit.
        val priceText = packageModel.product.price.amountMicros / 1_000_000.0
        val billingPeriod = packageModel.product.subscriptionOptions?.basePlan?.billingPeriod
        // The day count comes from billing.toDays. If it gives 30 for the example 4.99, the result
        // is about 0.166 per day.
        val periodDays = billingPeriod
            ?.let { it.toDays() }
        return periodDays?.let { priceText / it }
    }

    /**
     * All four selection handlers behave the same; the row view alone tells selectPricingOption
     * which package was chosen.
     */
    private fun onWeeklySelected(optionView: LinearLayout) {
        selectPricingOption(optionView)
    }

    private fun onMonthlySelected(optionView: LinearLayout) {
        selectPricingOption(optionView)
    }

    private fun onAnnualSelected(optionView: LinearLayout) {
        selectPricingOption(optionView)
    }

    private fun onLifetimeSelected(optionView: LinearLayout) {
        selectPricingOption(optionView)
    }

    private fun selectPricingOption(optionView: LinearLayout) {
        val lifetimeSavingBadge = R.id.lifetime_saving_badge
        val yearSavingBadge = R.id.year_saving_badge
        val monthSavingBadge = R.id.month_saving_badge
        val weekSavingBadge = R.id.week_saving_badge
        // Read before selectedOption is reassigned below, so this finds the badge of the row being
        // left.
        val currentBadge = when (selectedOption?.id) { 
            R.id.week_pricing_option -> weekSavingBadge
            R.id.month_pricing_option -> monthSavingBadge
            R.id.year_pricing_option -> yearSavingBadge
            R.id.lifetime_pricing_option -> lifetimeSavingBadge
            else -> null
        }
        currentBadge?.let {
            findViewById<TextView>(it).background = ContextCompat.getDrawable(this, R.drawable.unselected_badge_background)
        }
        // The previous row is reset before the new one is styled, so re-selecting the same row
        // ends highlighted.
        selectedOption?.background = ContextCompat.getDrawable(this, R.drawable.unselected_package_drawable)
        val nextBadge = when (optionView.id) {
            R.id.week_pricing_option -> weekSavingBadge
            R.id.month_pricing_option -> monthSavingBadge
            R.id.year_pricing_option -> yearSavingBadge
            R.id.lifetime_pricing_option -> lifetimeSavingBadge
            else -> null
        }
        nextBadge?.let {
            findViewById<TextView>(it).background = ContextCompat.getDrawable(this, R.drawable.selected_badge_background)
        }
        optionView.background = ContextCompat.getDrawable(this, R.drawable.selected_package_drawable)
        // Stored before updateContinueButton, which reads selectedOption to find the package.
        selectedOption = optionView
        updateContinueButton()
    }

    private fun updateContinueButton() {
        val continueButton = findViewById<TextView>(R.id.btn_continue)
        // Same id-to-package mapping as in onContinueClicked.
        val selectedPackage = when (selectedOption?.id) { 
            R.id.week_pricing_option -> weeklyPackage
            R.id.month_pricing_option -> monthlyPackage
            R.id.year_pricing_option -> annualPackage
            R.id.lifetime_pricing_option -> lifetimePackage
            else -> null
        }
        // Leaves the label unchanged when no row is selected or its package field is null.
        val product = selectedPackage?.product ?: return
        val freeTrialPeriod = product.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod
        // Products with a free trial phase get the trial call to action; all others get the plain
        // continue label.
        if (freeTrialPeriod == null) {
            continueButton.text = getString(R.string.continue_cta)
        } else {
            val unit = freeTrialPeriod.unit
            val value = freeTrialPeriod.value
            continueButton.text = getString(R.string.try_it_free)
        }
    }

    private fun formatFreeTrial(billingPeriod: Period?): String? {
        if (billingPeriod == null) return null

        val count = billingPeriod.value
        val unit = billingPeriod.unit

        // A unit outside the four handled values returns null, and the caller hides the trial
        // label.
        val timeUnit = when (unit) {
            Period.Unit.DAY -> getQuantityText(R.plurals.days, count)
            Period.Unit.WEEK -> getQuantityText(R.plurals.weeks, count)
            Period.Unit.MONTH -> getQuantityText(R.plurals.months, count)
            Period.Unit.YEAR -> getQuantityText(R.plurals.years, count)
            else -> return null 
        }
        // The outer plural uses the same count and wraps the unit text. For example, a value of 3
        // with DAY is formatted from the days plural with 3, then from free_trial with 3.
        return resources.getQuantityString(R.plurals.free_trial, count, timeUnit)
    }

    fun getQuantityText(pluralRes: Int, count: Int): String {
        // count serves both as the quantity that picks the plural form and as its format argument.
        return resources.getQuantityString(pluralRes, count, count)
    }

    private fun onCloseClicked() {
        finish()
    }

    private fun onContinueClicked() {
        // The selected row's id picks the package to buy; an unknown id or a missing package gives
        // null.
        val selectedPackage = when (selectedOption?.id) {  
            R.id.week_pricing_option -> weeklyPackage
            R.id.month_pricing_option -> monthlyPackage
            R.id.year_pricing_option -> annualPackage
            R.id.lifetime_pricing_option -> lifetimePackage
            else -> null
        }
        selectedPackage?.let {
            purchasePackage(
                packageModel = it,
                onSuccess = {
                    onPurchaseSucceeded()
                },
                onError = { error ->
                    onPurchaseFailed(error)
                }
            )
        } ?: run {
            // Reached when no row is selected, for example before offerings load or when none
            // loaded.
            Toast.makeText(this, "No package selected!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onPurchaseSucceeded() {
        // Set before finish so the override skips the lifetime paywall.
        purchaseCompleted = true
        Toast.makeText(
            this,
            getString(R.string.upgrade_successful),
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }

    private fun onPurchaseFailed(error: Throwable) {
        Toast.makeText(
            this,
            "Error: ${error.message}",
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun purchasePackage(
        packageModel: Package,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // The builder takes this activity so the store purchase flow is launched from the paywall.
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(this, packageModel).build(),
            onError = { error, wasCancelled ->
                onPurchaseResult(error, wasCancelled)
            },
            onSuccess = { transaction, customerInfo ->
                onPurchaseTransaction(onSuccess, transaction, customerInfo)
            }
        )
    }

    // Purchase errors and cancellations are not reported to the user
    private fun onPurchaseResult(error: PurchasesError, wasCancelled: Boolean) {
    }

    private fun onPurchaseTransaction(
        onSuccess: () -> Unit,
        transaction: StoreTransaction?,
        customerInfo: CustomerInfo
    ) {
        // Only an active "premium" entitlement triggers onSuccess; otherwise the paywall stays
        // open with no message.
        val entitlementInfo = customerInfo.entitlements["premium"]
        if (entitlementInfo?.isActive == true) {
            onSuccess()
        }
    }

    // Orders packages by base plan billing period; packages without one sort last
    private class BillingPeriodComparator : java.util.Comparator<Package> {
        override fun compare(package1: Package, package2: Package): Int {
            // Missing subscription options, base plan or period map to Int.MAX_VALUE so such
            // packages sort last.
            val billingPeriod1 = package1.product.subscriptionOptions?.basePlan?.billingPeriod?.let {
                    it.toDays()
            } ?: Int.MAX_VALUE
            val billingPeriod2 = package2.product.subscriptionOptions?.basePlan?.billingPeriod?.let {
                    it.toDays()
            } ?: Int.MAX_VALUE
            // compareValues avoids the overflow that subtracting Int.MAX_VALUE could cause.
            return compareValues(billingPeriod1, billingPeriod2)
        }
    }
}
