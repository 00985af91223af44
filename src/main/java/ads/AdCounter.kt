package ads

import android.content.Context

/**
 * Counts renders made by free users in "showAdsThresholdCounter", the counter that the editor
 * reads for its interstitial and rating thresholds.
 */
object AdCounter {
    fun increment(context: Context) {
        val prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
        prefs.edit().putInt("showAdsThresholdCounter", prefs.getInt("showAdsThresholdCounter", 0) + 1).apply()
    }
}
