// Stand-in for RevenueCat's error type (PurchasesError, PurchasesErrorCode).
package com.revenuecat.purchases

class PurchasesError(val code: PurchasesErrorCode, val message: String) {
    override fun toString(): String = "PurchasesError($code, $message)"
}

enum class PurchasesErrorCode {
    /**
     * RevenueCat defines many more error codes, and only these three exist here.
     */
    PurchaseCancelledError, StoreProblemError, ConfigurationError
}
