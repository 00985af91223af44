/*
 * Sells a one-time lifetime package through the purchases library. onCreate marks the paywall as
 * shown, wires the close, continue and restore buttons, and fetches offerings. The first package
 * of the placement's current offering goes into lifetimePackage, and its price is displayed.
 * Continue buys that package and closes the screen once premium is active; Restore closes it when
 * any entitlement is active. Continue does nothing until the offerings have arrived.
 */
package com.valvotia.video.maker.looper.boomerit

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith

class LifetimePaywallActivity : AppCompatActivity() {

    /**
     * Stays null if the fetch fails or the placement has no package, and then Continue returns at
     * once.
     */
    private var lifetimePackage: Package? = null
    /**
     * Blocks another restore tap while a request is in flight. It is cleared only when the restore
     * finds no active entitlement.
     */
    private var restoreInProgress: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_lifetime_paywall)

        // The bars are added to the layout's own padding.
        val mainView = findViewById<View>(R.id.main)
        val basePadding = mainView.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(mainView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // basePadding is captured once, so each inset pass starts from the layout's own
            // padding rather than the previous result.
            v.setPadding(basePadding + systemBars.left, basePadding + systemBars.top, basePadding + systemBars.right, basePadding + systemBars.bottom)
            insets
        }

        // PaywallManager reads this flag and shows the lifetime paywall only while it is unset.
        getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit()
            .putBoolean("LIFETIME_PAYWALL_SHOWN_KEY", true).apply()

        findViewById<ImageView>(R.id.close_icon).setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_continue).setOnClickListener { onContinueClicked() }
        findViewById<TextView>(R.id.restore_purchases_button).setOnClickListener { onRestoreClicked() }

        // Runs asynchronously. On failure the error is only logged and the price text keeps its
        // layout value.
        Purchases.sharedInstance.getOfferingsWith(
            onError = { error ->
                Log.e("LifetimePaywall", "Error fetching offerings: ${error.message}")
            },
            onSuccess = { offerings ->
                lifetimePackage = offerings.getCurrentOfferingForPlacement("lifetime discount")
                    ?.availablePackages?.firstOrNull()
                lifetimePackage?.let {
                    // formatted is the store's localized price string.
                    findViewById<TextView>(R.id.lifetime_price).text = it.product.price.formatted
                }
            }
        )
    }

    private fun onContinueClicked() {
        val packageModel = lifetimePackage ?: return
        // A user cancel stays silent; any other error shows the library's message.
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(this, packageModel).build(),
            onError = { error, userCancelled ->
                if (!userCancelled) {
                    Toast.makeText(this, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
                }
            },
            onSuccess = { _, customerInfo ->
                // Only an active "premium" entitlement completes the purchase.
                if (customerInfo.entitlements["premium"]?.isActive == true) {
                    // A successful purchase without an active premium entitlement leaves the
                    // screen open and shows nothing.
                    Toast.makeText(this, getString(R.string.upgrade_successful), Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        )
    }

    private fun onRestoreClicked() {
        if (restoreInProgress) return
        restoreInProgress = true
        // The toast shows before the request, so the user gets feedback at once.
        Toast.makeText(this, getString(R.string.restoring_purchases), Toast.LENGTH_SHORT).show()
        Purchases.sharedInstance.restorePurchasesWith(
            onSuccess = { customerInfo -> onRestoreResult(customerInfo) }
        )
    }

    /**
     * Any active entitlement counts as a successful restore.
     */
    private fun onRestoreResult(customerInfo: CustomerInfo) {
        // Example: if the only entitlement is an expired premium, the check is false, "no
        // purchases found" shows, and the button works again.
        if (customerInfo.entitlements.all.values.any { it.isActive }) {
            Toast.makeText(this, getString(R.string.restored_purchases_successfully), Toast.LENGTH_SHORT).show()
            finish()
        } else {
            Toast.makeText(this, getString(R.string.no_purchases_found), Toast.LENGTH_SHORT).show()
            restoreInProgress = false
        }
    }
}
