/*
 * Exposes entitlement status to the UI as LiveData and supplies a factory that builds the view
 * model around the BillingRepository held by the application container.
 */
package app.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.valvotia.video.maker.looper.boomerit.BoomeritApp

class BillingViewModel(private val repository: BillingRepository) : ViewModel() {
    /**
     * Each read builds a new flow, so every returned LiveData makes its own customer-info request
     * once observed.
     */
    val entitlements: LiveData<Boolean?> get() {
        return repository.observeEntitlements().asLiveData()
    }

    class BillingViewModelFactory :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts BillingViewModel or any supertype of it; every other class
            // falls through to the exception.
            if (modelClass.isAssignableFrom(BillingViewModel::class.java)) {
                val repo: BillingRepository =
                    BoomeritApp.getInstance().appContainer
                        .service
                // The cast holds because the check above guarantees T is BillingViewModel or one
                // of its supertypes.
                @Suppress("UNCHECKED_CAST")
                return BillingViewModel(repo) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
