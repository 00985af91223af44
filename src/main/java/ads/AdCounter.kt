/*
 * Adds one to an integer in the app's private preferences, starting from 0 when it is absent;
 * apply() writes the change to disk in the background.
 */
package ads

import android.content.Context

/**
 * Counts renders made by free users in "adCounter". SaveActivity already counts every boomerang
 * in "showAdsThresholdCounter", the counter the editor's ad and rating thresholds read, so this
 * count stays apart from it.
 */
object AdCounter {
    fun increment(context: Context) {
        val prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
        prefs.edit().putInt("adCounter", prefs.getInt("adCounter", 0) + 1).apply()
    }
}
