// Stand-in for Google Mobile Ads' InterstitialAd and its load callback: no ad network, so every load fails.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAd {
    abstract fun show(activity: Activity)

    companion object {
        /** Reports on the main thread, through onAdFailedToLoad, that no ad was found. */
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            // Unlike the Google Mobile Ads load, no request is made: every call fails, and the
            // context and request are ignored.
            Handler(Looper.getMainLooper()).post {
                val error = LoadAdError(3, "No ad network in this build: no ad for $adUnitId")
                Log.i("InterstitialAd", error.message)
                loadCallback.onAdFailedToLoad(error)
            }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
