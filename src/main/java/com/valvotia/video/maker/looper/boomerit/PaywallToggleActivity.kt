/*
 * Shows a subscription paywall whose switch picks between a free-trial package and a paid package,
 * then buys or restores through the shared Purchases instance. onCreate binds the views, pads the
 * edge views for the system bars, wires the listeners, fetches offerings and starts a staggered
 * entrance animation. The offerings callback picks the two packages and the starting switch state,
 * and updatePricing turns that state into selectedPackage and the visible texts. The purchased
 * flag links the flows: purchase and restore set it before calling finish, and finish opens the
 * lifetime paywall from PaywallManager only while it is still false.
 */
package com.valvotia.video.maker.looper.boomerit

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.valvotia.video.maker.looper.boomerit.view.PulseButton
import com.google.android.material.materialswitch.MaterialSwitch
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith
import com.revenuecat.purchases.models.Period
import paywall.PaywallManager

class PaywallToggleActivity : AppCompatActivity() {

    /**
     * Offering identifier taken from the launching intent; when it is null, or names no offering,
     * loadOfferings uses the current offering.
     */
    private var placementId: String? = null
    /**
     * Mirrors the switch state; updatePricing reads it to choose between trialPackage and
     * nonTrialPackage.
     */
    private var trialEnabled = false
    /**
     * Set to true only after a successful purchase or restore, just before finish, so that finish
     * skips the lifetime paywall.
     */
    private var purchased = false

    /**
     * Assigned in bindViews; reading any of these views before bindViews runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trialPriceLayout: LinearLayout
    private lateinit var trialPriceInfoText: TextView
    private lateinit var trialPriceSubInfoText: TextView
    private lateinit var nonTrialPriceLayout: LinearLayout
    private lateinit var nonTrialPriceInfoText: TextView
    private lateinit var trialSwitch: MaterialSwitch
    private lateinit var continueButton: PulseButton
    private lateinit var trialToggleTitle: TextView
    private lateinit var trialToggleSubtitleOn: TextView
    private lateinit var trialToggleSubtitleOff: TextView
    private lateinit var trialToggleLayout: LinearLayout
    private lateinit var restorePurchasesButton: TextView

    /**
     * Filled in by loadOfferings; selectedPackage is recomputed by each updatePricing call and
     * stays null until offerings arrive.
     */
    private var trialPackage: Package? = null
    private var nonTrialPackage: Package? = null
    private var selectedPackage: Package? = null

    /**
     * A value of -1 means the layout's own margins have not been captured yet; the first inset
     * pass records them.
     */
    private var topMarginBase = -1
    private var restoreTopMarginBase = -1
    private var layoutBottomMarginBase = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        placementId = intent.getStringExtra("placementId")
        setContentView(R.layout.activity_paywall_toggle)
        enableEdgeToEdge()

        // Must run before the inset listener, setupListeners and loadOfferings, because all three
        // use the lateinit views.
        bindViews()

        val mainView = findViewById<View>(R.id.main)
        val closeIcon = findViewById<ImageView>(R.id.close_icon)
        val termsLayout = findViewById<LinearLayout>(R.id.terms_layout)

        ViewCompat.setOnApplyWindowInsetsListener(mainView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = closeIcon.layoutParams as ViewGroup.MarginLayoutParams
            val restoreParams = restorePurchasesButton.layoutParams as ViewGroup.MarginLayoutParams
            val termsParams = termsLayout.layoutParams as ViewGroup.MarginLayoutParams

            // The base margins are captured once so that later inset passes do not stack; with a
            // base of 16 and a 24 px status bar, every pass sets 40, never 64.
            if (topMarginBase == -1) {
                topMarginBase = params.topMargin
                restoreTopMarginBase = restoreParams.topMargin
                layoutBottomMarginBase = termsParams.bottomMargin
            }

            params.topMargin = topMarginBase + systemBars.top
            restoreParams.topMargin = restoreTopMarginBase + systemBars.top
            termsParams.bottomMargin = layoutBottomMarginBase + systemBars.bottom

            v.requestLayout()
            insets
        }

        setupListeners()
        loadOfferings()
        animateContentIn()
    }

    /**
     * Every exit path in this class goes through here (the close icon and both success callbacks),
     * so leaving without buying shows the lifetime paywall next.
     */
    override fun finish() {
        if (!purchased) {
            PaywallManager.showLifetimePaywall()
        }
        super.finish()
    }

    private fun bindViews() {
        trialPriceLayout = findViewById(R.id.trial_price_layout)
        trialPriceInfoText = findViewById(R.id.trial_price_info_text)
        trialPriceSubInfoText = findViewById(R.id.trial_price_sub_info_text)
        nonTrialPriceLayout = findViewById(R.id.non_trial_price_layout)
        nonTrialPriceInfoText = findViewById(R.id.non_trial_price_info_text)
        trialSwitch = findViewById(R.id.trial_switch)
        continueButton = findViewById(R.id.btn_continue)
        // The pulse starts as soon as the button is bound, before any package has loaded.
        continueButton.startPulse()
        trialToggleTitle = findViewById(R.id.trial_toggle_title)
        trialToggleSubtitleOn = findViewById(R.id.trial_toggle_subtitle_on)
        trialToggleSubtitleOff = findViewById(R.id.trial_toggle_subtitle_off)
        trialToggleLayout = findViewById(R.id.trial_toggle_layout)
        restorePurchasesButton = findViewById(R.id.restore_purchases_button)

        findViewById<ImageView>(R.id.close_icon).setOnClickListener { finish() }
    }

    private fun setupListeners() {
        // Fires for user taps and also when loadOfferings sets isChecked to a different value, so
        // the pricing always follows the switch.
        trialSwitch.setOnCheckedChangeListener { _, isChecked ->
            trialEnabled = isChecked
            updatePricing()
        }

        // Tapping anywhere on the row flips the switch, which in turn fires the listener above.
        trialToggleLayout.setOnClickListener {
            trialSwitch.toggle()
        }

        // selectedPackage is null until offerings load, or when no package fits the current switch
        // state.
        continueButton.setOnClickListener {
            val pkg = selectedPackage
            if (pkg != null) {
                startPurchase(pkg)
            } else {
                Toast.makeText(this@PaywallToggleActivity, "No package selected", Toast.LENGTH_SHORT).show()
            }
        }

        restorePurchasesButton.setOnClickListener {
            restorePurchases(
                onSuccess = {
                    purchased = true
                    Toast.makeText(this@PaywallToggleActivity, getString(R.string.restored_purchases_successfully), Toast.LENGTH_SHORT).show()
                    finish()
                },
                onNotFound = {
                    Toast.makeText(this@PaywallToggleActivity, getString(R.string.no_purchases_found), Toast.LENGTH_SHORT).show()
                }
            )
        }

        findViewById<TextView>(R.id.terms_of_use).setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.app-studio.example/products/video-app/terms/"))
            startActivity(browserIntent)
        }

        findViewById<TextView>(R.id.privacy_policy).setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.app-studio.example/products/video-app/privacy/"))
            startActivity(browserIntent)
        }
    }

    private fun animateContentIn() {
        val viewIds = listOf(
            R.id.title,
            R.id.subtitle,
            R.id.feature_list,
            R.id.pricing_info_container,
            R.id.trial_toggle_layout,
            R.id.btn_continue,
            R.id.commitment_text,
            R.id.terms_layout
        )

        // Each view starts faded and 100 px lower, and its start is delayed by 50 ms per index:
        // the first starts at 300 ms, the eighth at 650 ms, and each runs for 500 ms.
        viewIds.forEachIndexed { index, id ->
            val view = findViewById<View>(id)
            view.alpha = 0f
            view.translationY = 100f
            view.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(300L + (index * 50L))
                .setDuration(500)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    private fun loadOfferings() {
        Purchases.sharedInstance.getOfferingsWith(
            onError = { error ->
                Log.e("PaywallToggleActivity", "Error fetching offerings: ${error.message}")
                Toast.makeText(this@PaywallToggleActivity, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
            },
            onSuccess = { offerings ->
                val targetOffering = if (placementId != null) {
                    // The placement offering wins when it exists; otherwise the code falls back to
                    // the current offering, which may itself be null.
                    val placementOffering = offerings.getOffering(placementId!!)
                    if (placementOffering != null) {
                        Log.d("PaywallToggleActivity", "Using placement offering: $placementId")
                        placementOffering
                    } else {
                        Log.w("PaywallToggleActivity", "Placement offering '$placementId' not found, falling back to current.")
                        offerings.current
                    }
                } else {
                    offerings.current
                }

                if (targetOffering != null && targetOffering.availablePackages.isNotEmpty()) {
                    // Example: given a weekly package with a trial, a monthly package and an
                    // annual package, the weekly one becomes the trial package and the annual one
                    // the non-trial package. With no lifetime or annual package, the longest
                    // period by calculatePeriodDays wins, so a 3-month package (90) beats a
                    // monthly one (30).
                    val packages = targetOffering.availablePackages

                    // Identify Trial Candidate (Weekly with Trial)
                    trialPackage = packages.firstOrNull { pkg ->
                        pkg.product.subscriptionOptions?.freeTrial != null && pkg.packageType == PackageType.WEEKLY
                    } ?: packages.firstOrNull { pkg ->
                        pkg.product.subscriptionOptions?.freeTrial != null
                    }

                    // Identify Non-Trial Candidate (Lifetime, then Annual, then the longest other period)
                    nonTrialPackage = packages.firstOrNull { pkg ->
                        pkg.packageType == PackageType.LIFETIME && pkg.identifier != trialPackage?.identifier
                    } ?: packages.firstOrNull { pkg ->
                        pkg.packageType == PackageType.ANNUAL && pkg.identifier != trialPackage?.identifier
                    } ?: packages.filter { it.identifier != trialPackage?.identifier }
                        .sortedByDescending { it.product.period?.let { p -> calculatePeriodDays(p) } ?: 0 }
                        .firstOrNull()

                    if (trialPackage == null && nonTrialPackage == null) {
                        nonTrialPackage = packages.firstOrNull()
                    }

                    // Check metadata for initial trial state
                    val metadataTrialEnabled = targetOffering.metadata["initial_trial_enabled"] as? Boolean ?: false

                    // Set initial state based on metadata and trial availability
                    trialEnabled = metadataTrialEnabled && trialPackage != null
                    // Setting isChecked fires the listener only when the value changes, so
                    // updatePricing is also called explicitly below.
                    trialSwitch.isChecked = trialEnabled

                    // Toggle visibility of the whole switch section
                    // We show it only if we have both a trial and a non-trial option
                    trialToggleLayout.visibility = if (trialPackage != null && nonTrialPackage != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    updatePricing()
                } else {
                    // Reached when no offering resolves or it has no packages; the packages stay
                    // null, so pressing continue shows the "No package selected" toast.
                    Toast.makeText(this@PaywallToggleActivity, "No products found", Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    private fun updatePricing() {
        // The switch alone decides which package is selected; with the switch on but no trial
        // package, the selection is null.
        selectedPackage = if (trialEnabled) trialPackage else nonTrialPackage
        val pkg = selectedPackage

        // With nothing to sell, both price blocks are hidden and continue is disabled until a
        // later call finds a package.
        if (pkg == null) {
            trialPriceLayout.visibility = View.GONE
            nonTrialPriceLayout.visibility = View.GONE
            continueButton.isEnabled = false
            return
        }

        continueButton.isEnabled = true

        val product = selectedPackage!!.product
        val freeTrial = product.subscriptionOptions?.freeTrial
        val trialPeriod = freeTrial?.freePhase?.billingPeriod

        // A trial package whose product has no free-phase billing period falls through to the
        // direct-purchase layout, even when the switch is on.
        if (trialEnabled && trialPeriod != null) {
            // Show Free Trial layout
            trialPriceLayout.visibility = View.VISIBLE
            nonTrialPriceLayout.visibility = View.GONE

            val trialDuration = formatPeriod(trialPeriod)
            trialPriceInfoText.text = getString(R.string.paywall_try_free_for_duration, trialDuration)

            // After trial billing logic
            // Use the actual package for renewal price/period instead of the short trial period
            val renewalPrice = product.price.formatted
            // Example: for a weekly product with a 3-day free phase, the headline uses "3 days"
            // and this line uses the weekly price per "week".
            val renewalPeriod = formatPeriod(product.period)
            trialPriceSubInfoText.text = getString(R.string.paywall_then_price_per_period, renewalPrice, renewalPeriod)

            // Update labels for trial mode
            trialToggleTitle.text = getString(R.string.paywall_trial_enabled_title, trialDuration)
            trialToggleSubtitleOn.visibility = View.VISIBLE
            trialToggleSubtitleOff.visibility = View.GONE
            continueButton.setMainText(getString(R.string.try_for_free))
        } else {
            // Show Direct Purchase layout
            trialPriceLayout.visibility = View.GONE
            nonTrialPriceLayout.visibility = View.VISIBLE

            val price = product.price.formatted
            // Lifetime products show the price with no period; every other product shows the price
            // per formatted period.
            val isLifetime = selectedPackage?.packageType == PackageType.LIFETIME

            if (isLifetime) {
                nonTrialPriceInfoText.text = getString(R.string.paywall_lifetime_access, price)
            } else {
                val period = formatPeriod(product.period)
                nonTrialPriceInfoText.text = getString(R.string.paywall_price_per_period, price, period)
            }

            // Update labels for non-trial mode
            trialToggleTitle.text = getString(R.string.paywall_not_sure_yet)
            trialToggleSubtitleOn.visibility = View.GONE
            trialToggleSubtitleOff.visibility = View.VISIBLE
            continueButton.setMainText(getString(R.string.continue_cta))
        }
    }

    /**
     * Returns "" for a null period; otherwise it picks the plural text for the unit and fills its
     * number.
     */
    private fun formatPeriod(period: Period?): String {
        if (period == null) return ""

        val amount = period.value
        val unit = period.unit

        val unitString = when (unit) {
            // getQuantityString is called without format arguments here, so the returned text
            // still contains its %d placeholder for the code below.
            Period.Unit.DAY -> resources.getQuantityString(R.plurals.days, amount)
            Period.Unit.WEEK -> resources.getQuantityString(R.plurals.weeks, amount)
            Period.Unit.MONTH -> resources.getQuantityString(R.plurals.months, amount)
            Period.Unit.YEAR -> resources.getQuantityString(R.plurals.years, amount)
            Period.Unit.UNKNOWN -> ""
        }

        // A single unit reads as the unit alone, e.g. "week"; other amounts fill the plural text's
        // number, e.g. "3 weeks".
        return if (amount == 1) {
            unitString.replace("%d ", "")
        } else {
            unitString.format(amount)
        }
    }

    /**
     * Rough length in days, used only to rank packages: months count as 30 days and years as 365,
     * so P6M is 180 and P1Y is 365; an UNKNOWN unit ranks lowest at 0.
     */
    private fun calculatePeriodDays(period: Period): Int {
        return when (period.unit) {
            Period.Unit.DAY -> period.value
            Period.Unit.WEEK -> period.value * 7
            Period.Unit.MONTH -> period.value * 30
            Period.Unit.YEAR -> period.value * 365
            Period.Unit.UNKNOWN -> 0
        }
    }

    private fun startPurchase(pkg: Package) {
        val purchaseParams = PurchaseParams.Builder(this, pkg).build()

        Purchases.sharedInstance.purchaseWith(
            purchaseParams,
            onError = { error, userCancelled ->
                if (!userCancelled) {
                    Toast.makeText(this@PaywallToggleActivity, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
                }
            },
            onSuccess = { _, customerInfo ->
                if (customerInfo.entitlements["premium"]?.isActive == true) {
                    purchased = true
                    Toast.makeText(this@PaywallToggleActivity, "Upgrade successful!", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        )
    }

    private fun restorePurchases(onSuccess: () -> Unit, onNotFound: () -> Unit) {
        // Errors are reported the same way as finding nothing. On success, any active entitlement,
        // not just "premium", counts as restored.
        Purchases.sharedInstance.restorePurchasesWith(
            onError = { _ -> onNotFound() },
            onSuccess = { customerInfo ->
                val activeEntitlements = customerInfo.entitlements.all
                if (activeEntitlements.isNotEmpty() && activeEntitlements.values.any { it.isActive }) {
                    onSuccess()
                } else {
                    onNotFound()
                }
            }
        )
    }
}
