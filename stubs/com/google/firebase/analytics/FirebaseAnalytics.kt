// Stand-in for Firebase Analytics: events are written to the local log, and the last few are kept for tests.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.annotation.VisibleForTesting

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        // Firebase Analytics queues events for upload, but here they are only written to the log
        // and the last-50 list.
        Log.i("FirebaseAnalytics", "event $name $params")
        synchronized(recentEvents) {
            recentEvents.add(name to params)
            if (recentEvents.size > 50) recentEvents.removeAt(0)
        }
    }

    companion object {
        private val instance = FirebaseAnalytics()
        private val recentEvents = mutableListOf<Pair<String, Bundle?>>()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance

        /** Test-only: the last 50 events logged, oldest first. */
        @VisibleForTesting
        @JvmStatic
        fun loggedEventsForTesting(): List<Pair<String, Bundle?>> = synchronized(recentEvents) { recentEvents.toList() }
    }
}
