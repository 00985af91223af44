// Stand-in for Google Mobile Ads' FullScreenContentCallback (events of a shown full-screen ad).
package com.google.android.gms.ads

/**
 * Only two events exist here; the Google Mobile Ads class also reports clicks, impressions and
 * failures to show.
 */
abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
}
