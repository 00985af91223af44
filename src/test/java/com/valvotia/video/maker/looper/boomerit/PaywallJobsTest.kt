/*
 * Checks the premium state, how PaywallManager picks a paywall screen, and what each paywall shows
 * and does on a tap, against catalogues and premium flags set through the Purchases testing hooks.
 * With no catalogue set, the screens load the default one that the routing test calls the shipped
 * catalogue. The pkg and catalogue helpers build replacement JSON when a case needs other packages
 * or metadata. No store is reachable, so purchase and restore attempts are read from the log under
 * the Purchases tag and from toasts. Both hooks are set on the class and would carry over between
 * tests, so they are reset after every test.
 */
package com.valvotia.video.maker.looper.boomerit

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.billing.BillingViewModel
import billing.toDays
import com.google.android.material.materialswitch.MaterialSwitch
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.models.Period
import livedata.observeValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import paywall.PaywallManager
import java.time.Duration

/** The premium state and the paywalls, run against the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaywallJobsTest {

    private val app = ApplicationProvider.getApplicationContext<BoomeritApp>()

    @After
    fun resetBillingStandIn() {
        Purchases.setPremiumActiveForTesting(false)
        Purchases.setCatalogueJsonForTesting(null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A plain activity taken through create, start and resume, used only as the screen a paywall
     * is started from.
     */
    private fun host(): ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /** The intent PaywallManager.showPaywall starts from a host screen. */
    private fun routed(host: Activity = host(), placementId: String? = null): Intent {
        // Idling lets routing work posted to the main thread finish before the start is popped.
        // The default host is a fresh one, so its queue holds nothing else.
        PaywallManager.showPaywall(host, placementId)
        idle()
        return shadowOf(host).nextStartedActivity
    }

    /**
     * The given intent is passed through, so extras such as placementId reach the screen as they
     * would when routed.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Drawables from separate loads are distinct objects, so selection is detected by comparing
     * their shared constant state.
     */
    private fun Activity.selected(id: Int) = findViewById<View>(id).background.constantState ==
        ContextCompat.getDrawable(this, R.drawable.selected_package_drawable)!!.constantState

    /**
     * performClick returns true only when a click listener ran, so this also asserts that one is
     * attached.
     */
    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    private fun purchaseAttempts() = ShadowLog.getLogsForTag("Purchases").map { it.msg }

    /**
     * The formatted price is the micros divided by a million behind a dollar sign, so 2_990_000
     * shows "$2.99". The period and free_trial fields appear only when given.
     */
    private fun pkg(type: String, micros: Long, period: String?, trial: String? = null) =
        """{"identifier":"${type.lowercase()}","package_type":"$type","price":{"formatted":"$${micros / 1_000_000.0}",""" +
            """"amount_micros":$micros,"currency_code":"USD"}""" +
            (period?.let { ""","period":"$it"""" } ?: "") + (trial?.let { ""","free_trial":"$it"""" } ?: "") + "}"

    /**
     * Builds a single offering "o" that is also the current one; metadata and placements are
     * spliced in as raw JSON members.
     */
    private fun catalogue(metadata: String, vararg packages: String, placements: String = "") =
        """{"current_offering":"o","placements":{$placements},"offerings":{"o":{"metadata":{$metadata},""" +
            """"packages":[${packages.joinToString(",")}]}}}"""

    /**
     * Each observeValue call is followed by an idle, and the list expects exactly one value per
     * call: false before premium is switched on, true after.
     */
    @Test
    fun premiumStateFollowsTheEntitlementThroughTheAppContainer() {
        val host = host()
        val model = ViewModelProvider(host, BillingViewModel.BillingViewModelFactory())[BillingViewModel::class.java]
        val seen = mutableListOf<Boolean>()
        model.entitlements.observeValue(host) { seen += it }
        idle()
        Purchases.setPremiumActiveForTesting(true)
        model.entitlements.observeValue(host) { seen += it }
        idle()
        assertEquals(listOf(false, true), seen)
    }

    /**
     * Only the default catalogue's current offering and its limited-time placement reach the other
     * screens. A toggle or unknown paywall_type, a placement in empty offerings, and text that
     * isn't JSON all land on PaywallActivity, and the placementId extra is still passed on.
     */
    @Test
    fun showPaywallRoutesByPaywallTypeTrialAndFetchResult() {
        // The shipped catalogue: the current offering is "new", the limited-time one a toggle with a trial.
        assertEquals(PaywallActivityNew::class.java.name, routed().component!!.className)
        routed(placementId = "limited_time_offer").let {
            assertEquals(PaywallToggleActivity::class.java.name, it.component!!.className)
            assertEquals("limited_time_offer", it.getStringExtra("placementId"))
        }
        val weekly = pkg("WEEKLY", 2_990_000, "P1W")
        Purchases.setCatalogueJsonForTesting(catalogue(""""paywall_type":"toggle"""", weekly))
        assertEquals(PaywallActivity::class.java.name, routed().component!!.className)
        Purchases.setCatalogueJsonForTesting(catalogue(""""paywall_type":"other"""", weekly))
        assertEquals(PaywallActivity::class.java.name, routed().component!!.className)
        Purchases.setCatalogueJsonForTesting("""{"offerings":{}}""")
        routed(placementId = "missing").let {
            assertEquals(PaywallActivity::class.java.name, it.component!!.className)
            assertEquals("missing", it.getStringExtra("placementId"))
        }
        Purchases.setCatalogueJsonForTesting("not a catalogue")
        assertEquals(PaywallActivity::class.java.name, routed().component!!.className)
    }

    @Test
    fun paywallShowsPricesTrialsSavingsAndHandlesSelectionContinueRestoreAndClose() {
        val paywall = open(PaywallActivity::class.java)
        assertEquals(listOf("$3.99", "$7.99", "$29.99", "$49.99"),
            listOf(R.id.week_price, R.id.month_price, R.id.year_price, R.id.lifetime_price).map { paywall.text(it) })
        assertEquals("3 days free trial", paywall.text(R.id.week_free_trial))
        assertEquals("1 week free trial", paywall.text(R.id.year_free_trial))
        assertFalse(paywall.visible(R.id.month_free_trial))
        // 29.99 a year against 3.99 a week saves 85.6 % a day.
        assertEquals("85% OFF", paywall.text(R.id.year_saving_badge))
        assertFalse(paywall.visible(R.id.month_saving_badge))
        // The metadata's default is annual, which has a trial.
        assertTrue(paywall.selected(R.id.year_pricing_option))
        // The trial on the selected annual plan turns the button into try_it_free; the monthly
        // plan has no trial, so it reads continue_cta.
        assertEquals(paywall.getString(R.string.try_it_free), paywall.text(R.id.btn_continue))

        paywall.click(R.id.month_pricing_option)
        assertTrue(paywall.selected(R.id.month_pricing_option))
        assertFalse(paywall.selected(R.id.year_pricing_option))
        assertEquals(paywall.getString(R.string.continue_cta), paywall.text(R.id.btn_continue))

        // No store is reachable, so the attempt is only logged with the package id, and the screen
        // stays open.
        paywall.click(R.id.btn_continue)
        idle()
        assertEquals(listOf("No store available: \$rc_monthly was not bought"), purchaseAttempts())
        assertFalse(paywall.isFinishing)
        paywall.click(R.id.restore_purchases_button)
        idle()
        assertEquals(paywall.getString(R.string.no_purchases_found), ShadowToast.getTextOfLatestToast())
        assertFalse(paywall.isFinishing)
        paywall.click(R.id.close_icon)
        assertTrue(paywall.isFinishing)

        // With no packages loaded nothing is selected, so continue reports that in a toast instead
        // of trying a purchase.
        Purchases.setCatalogueJsonForTesting("not a catalogue")
        open(PaywallActivity::class.java).click(R.id.btn_continue)
        assertEquals("No package selected!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newPaywallShowsWeeklyPriceOfTheYearBadgesAndBuysOnATap() {
        // Opened with the intent routing produced. The per-week line spreads the yearly 29.99 over
        // a year's weeks, about 0.576, which is shown as $0.58.
        val paywall = open(PaywallActivityNew::class.java, routed())
        assertEquals("$29.99", paywall.text(R.id.year_price))
        assertEquals("$0.58 / week", paywall.text(R.id.year_price_per_week))
        // Badge texts are a string resource with an emoji and a space in front.
        assertEquals("\uD83D\uDD25 " + paywall.getString(R.string.try_for_free), paywall.text(R.id.week_saving_badge))
        assertEquals("\u2B50 " + paywall.getString(R.string.best_value), paywall.text(R.id.lifetime_saving_badge))
        assertEquals("85% OFF", paywall.text(R.id.year_saving_badge))
        assertTrue(paywall.selected(R.id.year_pricing_option))

        // On this screen a tap on a package both selects it and starts its purchase, so the log
        // shows a lifetime attempt without continue being pressed.
        paywall.click(R.id.lifetime_pricing_option)
        idle()
        assertTrue(paywall.selected(R.id.lifetime_pricing_option))
        assertFalse(paywall.selected(R.id.year_pricing_option))
        assertEquals(paywall.getString(R.string.continue_cta), paywall.text(R.id.btn_continue))
        assertEquals(listOf("No store available: \$rc_lifetime was not bought"), purchaseAttempts())
        assertFalse(paywall.isFinishing)
    }

    @Test
    fun togglePaywallSwitchesBetweenTrialAndNonTrialPackage() {
        // The switch starts checked on the trial package of the limited_time_offer placement's
        // offering.
        val paywall = open(PaywallToggleActivity::class.java, routed(placementId = "limited_time_offer"))
        val switch = paywall.findViewById<MaterialSwitch>(R.id.trial_switch)
        assertTrue(switch.isChecked)
        assertEquals("Try free for 3 days", paywall.text(R.id.trial_price_info_text))
        assertEquals("then $2.99 per week", paywall.text(R.id.trial_price_sub_info_text))
        assertEquals("3 days free trial enabled", paywall.text(R.id.trial_toggle_title))
        assertEquals(paywall.getString(R.string.try_for_free), paywall.text(R.id.tvMainText))

        // Turning the trial off swaps in the annual package: its price line replaces the trial
        // block, and the button drops the free wording.
        paywall.click(R.id.trial_toggle_layout)
        assertFalse(switch.isChecked)
        assertFalse(paywall.visible(R.id.trial_price_layout))
        assertEquals("$19.99 per year", paywall.text(R.id.non_trial_price_info_text))
        assertEquals(paywall.getString(R.string.paywall_not_sure_yet), paywall.text(R.id.trial_toggle_title))
        assertEquals(paywall.getString(R.string.continue_cta), paywall.text(R.id.tvMainText))

        paywall.click(R.id.btn_continue)
        idle()
        // Unlike PaywallActivity, this screen reports a failed purchase in a toast prefixed with
        // Error.
        assertEquals("Error: No store available: \$rc_annual was not bought", ShadowToast.getTextOfLatestToast())
        paywall.click(R.id.restore_purchases_button)
        idle()
        assertEquals(paywall.getString(R.string.no_purchases_found), ShadowToast.getTextOfLatestToast())
        assertFalse(paywall.isFinishing)
    }

    /**
     * The lifetime offer is started from the host, not from the closed paywall, and only after a
     * delay of at most 500 ms. A mark in AppPreferences stops a second offer. Clearing those
     * preferences brings the offer back only when the catalogue has a "lifetime discount"
     * placement.
     */
    @Test
    fun closingARoutedPaywallOpensTheLifetimeOfferOnceAndOnlyWithItsPlacement() {
        val host = host()
        val lifetimeName = LifetimePaywallActivity::class.java.name
        fun closeRoutedPaywall(): Intent? {
            open(PaywallActivityNew::class.java, routed(host)).click(R.id.close_icon)
            idle()
            // Nothing may start at the moment of closing; only advancing the clock releases the
            // offer.
            assertNull(shadowOf(host).nextStartedActivity)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            return shadowOf(host).nextStartedActivity
        }
        val offer = closeRoutedPaywall()!!
        assertEquals(lifetimeName, offer.component!!.className)
        // Opened with the offer intent, the screen shows the default catalogue's lifetime price.
        assertEquals("$24.99", open(LifetimePaywallActivity::class.java, offer).text(R.id.lifetime_price))
        assertNull(closeRoutedPaywall())

        app.getSharedPreferences("AppPreferences", 0).edit().clear().commit()
        Purchases.setCatalogueJsonForTesting(catalogue(""""paywall_type":"new"""", pkg("LIFETIME", 9_990_000, null)))
        assertNull(closeRoutedPaywall())
        Purchases.setCatalogueJsonForTesting(catalogue(""""paywall_type":"new"""", pkg("LIFETIME", 9_990_000, null),
            placements = """"lifetime discount":"o""""))
        assertEquals(lifetimeName, closeRoutedPaywall()!!.component!!.className)
    }

    @Test
    fun paywallsKeepTheirControlsClearOfTheSystemBars() {
        // 24 px of bar on top and 48 px below.
        val bars = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build()
        // PaywallActivity, the new screen and the toggle screen end with the terms row; the
        // lifetime screen ends with its continue button.
        for ((type, bottomRow) in listOf(PaywallActivity::class.java to R.id.terms_layout, PaywallActivityNew::class.java to
                R.id.terms_layout, PaywallToggleActivity::class.java to R.id.terms_layout, LifetimePaywallActivity::class.java to R.id.btn_continue)) {
            val paywall = open(type)
            val main = paywall.findViewById<ViewGroup>(R.id.main)
            ViewCompat.dispatchApplyWindowInsets(main, bars)
            // ConstraintLayout reads its children's margins again only when they ask for a layout, as
            // all do on the first pass, where a device hands the bars over.
            main.children.forEach { it.requestLayout() }
            idle()
            // Gives the view's bounds in main's coordinates, which is where the bar sizes are
            // measured.
            fun box(id: Int) = paywall.findViewById<View>(id).let { Rect(0, 0, it.width, it.height).apply { main.offsetDescendantRectToMyCoords(it, this) } }
            assertTrue(type.simpleName, box(R.id.close_icon).top >= 24 && box(R.id.restore_purchases_button).top >= 24)
            // The bottom row also keeps the layout's 16 dp on each side.
            val side = (16 * app.resources.displayMetrics.density).toInt()
            box(bottomRow).let { assertTrue(type.simpleName, it.bottom <= main.height - 48 && it.left >= side && it.right <= main.width - side) }
        }
    }

    @Test
    fun rulesDaysSavingsTrialTextsAndDefaultPackageFallback() {
        // toDays multiplies the period's value by 7 for a week, 30 for a month and 365 for a year;
        // an unknown unit gives 0.
        assertEquals(listOf(3, 14, 30, 365, 0), listOf(Period(3, Period.Unit.DAY), Period(2, Period.Unit.WEEK),
            Period(1, Period.Unit.MONTH), Period(1, Period.Unit.YEAR), Period(1, Period.Unit.UNKNOWN)).map { it.toDays() })

        // The metadata names a type that did not load, so each paywall falls back in its own order.
        Purchases.setCatalogueJsonForTesting(catalogue(""""default_package_type":"lifetime"""",
            pkg("WEEKLY", 7_000_000, "P1W", "P1D"), pkg("MONTHLY", 15_000_000, "P1M", "P2W"),
            pkg("ANNUAL", 36_500_000, "P1Y", "P1M")))
        // PaywallActivity falls back to the weekly package, while the new screen below falls back
        // to annual.
        val paywall = open(PaywallActivity::class.java)
        // Trial texts follow the count and unit, singular for 1 and plural otherwise.
        assertEquals(listOf("1 day free trial", "2 weeks free trial", "1 month free trial"),
            listOf(R.id.week_free_trial, R.id.month_free_trial, R.id.year_free_trial).map { paywall.text(it) })
        // 1.00 a day against 0.10 a day.
        assertEquals("90% OFF", paywall.text(R.id.year_saving_badge))
        assertTrue(paywall.selected(R.id.week_pricing_option))
        assertTrue(open(PaywallActivityNew::class.java).selected(R.id.year_pricing_option))

        // Without an annual plan the month is the longest and carries the badge.
        Purchases.setCatalogueJsonForTesting(catalogue("",
            pkg("WEEKLY", 7_000_000, "P1W"), pkg("MONTHLY", 45_000_000, "P2M")))
        // A P2M period counts 60 days: 45.00 / 60 = 0.75 a day against 7.00 / 7 = 1.00 a day for
        // the weekly plan, which saves 25 %.
        open(PaywallActivity::class.java).let {
            assertEquals("25% OFF", it.text(R.id.month_saving_badge))
            assertFalse(it.visible(R.id.year_saving_badge))
        }
    }
}
