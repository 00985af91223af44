// Stand-in for Google Mobile Ads' AdRequest (there is no ad network in this build).
package com.google.android.gms.ads

class AdRequest private constructor() {
    /**
     * Unlike the Google Mobile Ads builder, this one cannot set keywords, a content URL or extras.
     */
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
