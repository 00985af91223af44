/*
 * Application class that, on process start, creates the shared AppContainer with its
 * BillingRepository, stores itself as the static instance, configures Purchases and loads the
 * first rewarded ad.
 */
package com.valvotia.video.maker.looper.boomerit

import android.app.Application
import ads.RewardedAdManager
import app.billing.BillingRepository
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration

class BoomeritApp : Application() {

    inner class AppContainer(){
        val service = BillingRepository()
    }

    lateinit var appContainer: AppContainer


    override fun onCreate() {
        super.onCreate()
        appContainer = AppContainer()
        instance = this

        Purchases.configure(
            PurchasesConfiguration.Builder(this, "YOUR_REVENUECAT_API_KEY").build()
        )
        // Loads the first rewarded ad; SaveActivity loads the next one after each showing.
        RewardedAdManager.loadAd(this)
    }

    companion object {
        private lateinit var instance: BoomeritApp

        /**
         * Valid only after onCreate has run; earlier calls throw because instance is lateinit.
         */
        @Synchronized
        fun getInstance(): BoomeritApp {
            return instance
        }
    }
}
