// Stand-in for Google Mobile Ads' LoadAdError, the reason an ad did not load.
package com.google.android.gms.ads

/**
 * Only a code and a message; the Google Mobile Ads class extends AdError and adds a domain and
 * response info.
 */
class LoadAdError(val code: Int, val message: String) {
    override fun toString(): String = "LoadAdError($code, $message)"
}
