/*
 * Loads a rewarded ad with a default request and keeps it in a shared field. Only success is
 * handled: a failed load leaves rewardedAd as it was, and each successful load replaces whatever
 * ad was held.
 */
package ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Holds the one rewarded ad ready to show. rewardedAd stays null until a load succeeds; the
 * screen that shows it clears it and loads the next one.
 */
object RewardedAdManager {
    var rewardedAd: RewardedAd? = null

    fun loadAd(context: Context) {
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(context, "ca-app-pub-0000000000000000/0000000000", adRequest, object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd = ad
            }
        })
    }
}
