/*
 * Checks each WorkManager constraint controller against the tracker it listens to. Every case
 * pairs a controller with a constraint it handles and with two tracker values, one that meets the
 * constraint and one that does not. The trackers come from the shared Trackers instance and every
 * executor runs inline, so setState reaches the controller and the recording listener before the
 * next assertion. exercise then walks each controller through attaching, met and unmet values,
 * reset and the loss of its matched work, reading the tracker's listener set by reflection.
 */
package constraints

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.SerialExecutor
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class ConstraintControllersTest {

    /** Runs everything at once, so tracker values arrive before the next line. */
    private val taskExecutor = object : TaskExecutor {
        override fun postToMainThread(runnable: Runnable) = runnable.run()
        override fun getMainThreadExecutor() = Executor { it.run() }
        override fun executeOnBackgroundThread(runnable: Runnable) = runnable.run()
        // A SerialExecutor over an inline executor also runs each task at once, one after another.
        override fun getBackgroundExecutor() = SerialExecutor { it.run() }
    }

    /** A controller, a constraint it matches, its tracker, and tracker values that meet it or not. */
    private class Case<T>(
        val controller: ConstraintController<T>,
        val constraints: Constraints,
        val tracker: ConstraintTracker<T>,
        val met: T,
        val notMet: T
    )

    /**
     * Each call becomes a string such as "met [with]", so the order and the reported ids compare
     * as text.
     */
    private class Recorder : ConstraintController.ConstraintListener {
        val calls = mutableListOf<String>()
        override fun onConstraintMet(workSpecIds: List<String>) { calls += "met $workSpecIds" }
        override fun onConstraintNotMet(workSpecIds: List<String>) { calls += "notMet $workSpecIds" }
    }

    private fun network(type: NetworkType) = Constraints.Builder().setRequiredNetworkType(type).build()

    /**
     * The constraints are assigned after construction, since this WorkSpec constructor takes only
     * an id and a worker class name.
     */
    private fun spec(id: String, constraints: Constraints) =
        WorkSpec(id, "Worker").also { it.constraints = constraints }

    @Test
    fun eachControllerReportsItsTrackerToMatchedWorkUntilDetached() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // getInstance gives one shared set, the same trackers the controllers subscribe to, as the
        // listener checks in exercise confirm.
        val trackers = Trackers.getInstance(context, taskExecutor)
        // NetworkState(connected, validated, metered, notRoaming)
        val cases = listOf(
            Case(BatteryChargingController(context, taskExecutor), Constraints.Builder().setRequiresCharging(true).build(),
                trackers.batteryChargingTracker, true, false),
            Case(BatteryNotLowController(context, taskExecutor), Constraints.Builder().setRequiresBatteryNotLow(true).build(),
                trackers.batteryNotLowTracker, true, false),
            Case(StorageNotLowController(context, taskExecutor), Constraints.Builder().setRequiresStorageNotLow(true).build(),
                trackers.storageNotLowTracker, true, false),
            Case(NetworkConnectedController(context, taskExecutor), network(NetworkType.CONNECTED),
                trackers.networkStateTracker, NetworkState(true, true, true, false), NetworkState(true, false, false, true)),
            Case(NetworkMeteredController(context, taskExecutor), network(NetworkType.METERED),
                trackers.networkStateTracker, NetworkState(true, false, true, false), NetworkState(true, true, false, true)),
            Case(NetworkNotRoamingController(context, taskExecutor), network(NetworkType.NOT_ROAMING),
                trackers.networkStateTracker, NetworkState(true, false, true, true), NetworkState(true, true, false, false)),
            // From API 30 temporarily unmetered work is matched too.
            Case(NetworkUnmeteredController(context, taskExecutor), network(NetworkType.TEMPORARILY_UNMETERED),
                trackers.networkStateTracker, NetworkState(true, false, false, false), NetworkState(true, true, true, true))
        )
        // The four network cases share networkStateTracker, whose value carries over from one case
        // to the next. In each of them the not-met value keeps connected true and flips every
        // other field, so a controller that reads the wrong field fails. For example,
        // NetworkUnmeteredController is met with metered false and not met with metered true.
        cases.forEach { exercise(it) }
    }

    /** The listeners the tracker holds: work-runtime has no public reader for them. */
    private fun ConstraintTracker<*>.listeners() =
        ConstraintTracker::class.java.getDeclaredField("mListeners").apply { isAccessible = true }.get(this) as Set<*>

    private fun <T> exercise(case: Case<T>) {
        val name = case.controller.javaClass.simpleName
        val controller = case.controller
        val recorder = Recorder()
        // No tracker value yet: the id is not reported as constrained.
        assertFalse(name, controller.isIdConstrained("with"))
        controller.setListener(recorder)
        // A listener alone gets no call while the controller has no matching work.
        assertEquals(name, emptyList<String>(), recorder.calls)

        // Only the spec that carries the constraint is matched, and adding it makes the controller
        // subscribe to its tracker.
        controller.replaceWorkSpecs(listOf(spec("with", case.constraints), spec("without", Constraints.NONE)))
        assertTrue(name, controller in case.tracker.listeners())
        case.tracker.setState(case.met)
        // With inline executors the call arrives within setState, and only the matched id is
        // reported.
        assertEquals(name, "met [with]", recorder.calls.last())
        assertFalse(name, controller.isIdConstrained("with"))
        case.tracker.setState(case.notMet)
        assertEquals(name, "notMet [with]", recorder.calls.last())
        // isIdConstrained is true while the constraint is unmet for a matched id; unmatched work
        // is never reported as constrained.
        assertTrue(name, controller.isIdConstrained("with"))
        assertFalse(name, controller.isIdConstrained("without"))

        // reset unsubscribes the controller, so later tracker values bring no calls and the id
        // reads as unconstrained again.
        controller.reset()
        assertFalse(name, controller in case.tracker.listeners())
        val afterReset = recorder.calls.size
        case.tracker.setState(case.met)
        assertEquals(name, afterReset, recorder.calls.size)
        assertFalse(name, controller.isIdConstrained("with"))

        // Work without the constraint alone: nothing to report and no longer listening.
        controller.replaceWorkSpecs(listOf(spec("with", case.constraints)))
        // Replacing the matched work with unmatched work alone undoes the subscription the
        // previous call made, so later values reach no one.
        controller.replaceWorkSpecs(listOf(spec("without", Constraints.NONE)))
        assertFalse(name, controller in case.tracker.listeners())
        val afterReplace = recorder.calls.size
        case.tracker.setState(case.notMet)
        assertEquals(name, afterReplace, recorder.calls.size)
    }
}
