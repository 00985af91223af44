/*
 * Turns a single customer-info request to the Purchases SDK into a flow that emits whether any
 * entitlement is active. Collecting the flow hands an EntitlementCallback the producer scope. On
 * success the callback sends one value and closes the channel; on error it closes the channel
 * without sending anything.
 */
package app.billing

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class BillingRepository() {
    fun observeEntitlements(): Flow<Boolean?> {
        return createFlow()
    }

    private fun createFlow(): Flow<Boolean?> {
        // The block runs once per collector, so each collection issues its own getCustomerInfo
        // request.
        return callbackFlow {
            var callback: ReceiveCustomerInfoCallback =
                EntitlementCallback(this)

            Purchases.sharedInstance
                .getCustomerInfo(callback)
            // On close the callback is told the request was cancelled
            awaitClose { callback.onError(PurchasesError(PurchasesErrorCode.PurchaseCancelledError, "Simulated Cancel")) }
        }
    }

    private class EntitlementCallback(private val scope: ProducerScope<Boolean?>) :
        ReceiveCustomerInfoCallback {
        override fun onReceived(customerInfo: CustomerInfo) {
            // An empty entitlement map gives false, and the result of trySend is not checked.
            val isActive =
                customerInfo.entitlements.all.values
                    .any { entitlement -> entitlement.isActive }
            scope.trySend(isActive)
            scope.close()
        }

        override fun onError(error: PurchasesError) {
            scope.close()
        }
    }
}
