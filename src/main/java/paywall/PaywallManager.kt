/*
 * Chooses and opens one of several paywall screens based on the offerings fetched from RevenueCat,
 * and separately opens a one-time lifetime-discount screen. Call showPaywall first: it saves the
 * launching Activity in a weak reference, and showLifetimePaywall later reads that reference. The
 * lifetime screen therefore does nothing until a paywall has been requested, or once that Activity
 * is gone or finishing. Offerings arrive asynchronously through callbacks. The offering's
 * paywall_type metadata picks the screen, and the regular paywall is the fallback on errors or
 * missing data.
 */
package paywall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.valvotia.video.maker.looper.boomerit.LifetimePaywallActivity
import com.valvotia.video.maker.looper.boomerit.PaywallActivity
import com.valvotia.video.maker.looper.boomerit.PaywallActivityNew
import com.valvotia.video.maker.looper.boomerit.PaywallToggleActivity
import com.valvotia.video.maker.looper.boomerit.R
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import java.lang.ref.WeakReference

object PaywallManager {

    /**
     * Held weakly so this singleton does not keep a destroyed Activity alive. It is read by
     * showLifetimePaywall and again inside that method's delayed launch.
     */
    private var launcherRef: WeakReference<Activity>? = null

    fun showPaywall(context: Context, placementId: String? = null) {
        if (context is Activity) {
            // Only an Activity context is accepted, because the lifetime flow later needs this
            // stored Activity to start its screen.
            launcherRef = WeakReference(context)
        } else {
            Log.e("PaywallManager", "Paywall can only be shown from an Activity context.")
            return
        }

        Purchases.sharedInstance.getOfferingsWith(
            onError = { error ->
                Log.e("PaywallManager", "Error fetching offerings: ${error.message}")
                startPaywall(context, placementId)
            },
            onSuccess = { offerings ->
                val offering = if (placementId != null) {
                    // An unknown placement id falls back to the current offering. For example, if
                    // placement "x" is missing, offerings.current is used, and that can also be
                    // null.
                    offerings.getOffering(placementId) ?: offerings.current.also {
                        Log.w("PaywallManager", "Placement '$placementId' not found, falling back to current.")
                    }
                } else {
                    offerings.current
                }

                if (offering == null) {
                    // Reached when neither the placement nor the current offering exists. The
                    // regular paywall still opens, so the user is shown a screen.
                    Log.e("PaywallManager", "No offering found, falling back to regular paywall.")
                    startPaywall(context, placementId)
                    return@getOfferingsWith
                }

                val type = offering.metadata["paywall_type"] as? String

                when (type) {
                    "toggle" -> {
                        // The toggle screen is chosen only if at least one package's product has a
                        // free-trial subscription option. For example, a "toggle" offering whose
                        // packages have no trial opens the regular paywall instead.
                        val hasTrial = offering.availablePackages.any { it.product.subscriptionOptions?.freeTrial != null }
                        if (hasTrial) {
                            startTogglePaywall(context, placementId)
                        } else {
                            Log.i("PaywallManager", "Offering has no trial, falling back to regular paywall")
                            startPaywall(context, placementId)
                        }
                    }
                    "new" -> {
                        startNewPaywall(context, placementId)
                    }
                    else -> startPaywall(context, placementId)
                }
            }
        )
    }

    fun startNewPaywall(context: Context, placementId: String? = null) {
        val intent = Intent(context, PaywallActivityNew::class.java)
        // The placementId extra is added only when the id is non-null, so a null placement sends
        // no extra at all.
        placementId?.let { intent.putExtra("placementId", it) }
        context.startActivity(intent)
    }

    fun startPaywall(context: Context, placementId: String? = null) {
        val intent = Intent(context, PaywallActivity::class.java)
        placementId?.let { intent.putExtra("placementId", it) }
        context.startActivity(intent)
    }

    private fun startTogglePaywall(context: Context, placementId: String?) {
        val intent = Intent(context, PaywallToggleActivity::class.java)
        placementId?.let { intent.putExtra("placementId", it) }
        context.startActivity(intent)
    }

    fun showLifetimePaywall() {
        val activity = launcherRef?.get()
        if (activity == null || activity.isFinishing) {
            Log.w("PaywallManager", "Cannot show lifetime paywall, the launching activity is no longer available.")
            return
        }

        val prefs = activity.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
        // This method only reads the flag and never sets it. Once it is true, every call returns
        // here before fetching offerings.
        if (prefs.getBoolean("LIFETIME_PAYWALL_SHOWN_KEY", false)) {
            Log.d("PaywallManager", "Lifetime paywall has already been shown. Skipping.")
            return
        }

        Purchases.sharedInstance.getOfferingsWith(
            onError = { error ->
                Log.e("PaywallManager", "Could not fetch offerings to show lifetime paywall: ${error.message}")
            },
            onSuccess = { offerings ->
                val offering = offerings.getCurrentOfferingForPlacement("lifetime discount")
                
                if (offering == null) {
                    Log.w("PaywallManager", "No offering found for placement 'lifetime discount'. Please check your RevenueCat dashboard configuration.")
                    return@getOfferingsWith
                }

                if (offering.availablePackages.isNotEmpty()) {
                    // The launch runs on the main thread after 500 ms. The Activity is re-read
                    // from the weak reference because it may have finished during the fetch or the
                    // delay.
                    Handler(Looper.getMainLooper()).postDelayed({
                        val currentActivity = launcherRef?.get()
                        if (currentActivity != null && !currentActivity.isFinishing) {
                            val intent = Intent(currentActivity, LifetimePaywallActivity::class.java)
                            currentActivity.startActivity(intent)
                            currentActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        }
                    }, 500)
                } else {
                    Log.w("PaywallManager", "Lifetime discount placement found, but it has no packages.")
                }
            }
        )
    }
}
