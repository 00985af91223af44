package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Hands the first non-null value to onValue and then stops observing, so a call made on every tap
 * or resume never leaves an observer behind once answered.
 */
fun LiveData<Boolean?>.observeValue(owner: LifecycleOwner, onValue: (Boolean) -> Unit) {
    observe(owner, object : Observer<Boolean?> {
        override fun onChanged(value: Boolean?) {
            // A null value leaves the observer registered, so a later non-null value still
            // answers.
            if (value == null) return
            // Removed before onValue runs, so a value set from inside onValue is not delivered
            // here again.
            removeObserver(this)
            onValue(value)
        }
    })
}
