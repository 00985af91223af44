/*
 * Schedules Task objects on one shared scheduled thread. It keeps a list of the tasks not yet
 * finished so that cancelAll can find their futures by id. execute, cancelAll and the removal a
 * task makes when it ends all synchronise on this object, which keeps the list consistent across
 * threads.
 */
package executor

import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * Runs tasks off the UI thread after their delay. A single thread runs them one after another,
 * so tasks of the same serial never overlap.
 */
object BackgroundExecutor {
    private val executor = Executors.newSingleThreadScheduledExecutor()
    /**
     * Tasks that are scheduled and neither finished nor cancelled.
     */
    private val tasks = ArrayList<Task>()

    /**
     * Work to run in the background. id groups tasks for cancelAll, delay is in milliseconds.
     */
    abstract class Task(val id: String, val delay: Long, val serial: String) {
        // Null until execute schedules the task; cancelAll skips a null future.
        internal var future: Future<*>? = null

        abstract fun execute()
    }

    @Synchronized
    fun execute(task: Task) {
        // The lock is held until the task is listed, so its own removal can't come first.
        task.future = executor.schedule({
            try {
                task.execute()
            } finally {
                // In finally, so a task that throws still leaves the list.
                remove(task)
            }
        }, task.delay, TimeUnit.MILLISECONDS)
        tasks.add(task)
    }

    /**
     * Cancels the waiting and running tasks with this id; a running one is interrupted only when
     * mayInterruptIfRunning is true.
     */
    @Synchronized
    fun cancelAll(id: String, mayInterruptIfRunning: Boolean) {
        val iterator = tasks.iterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            if (task.id == id) {
                task.future?.cancel(mayInterruptIfRunning)
                // Dropped from the list even when cancel returns false, for example for a task
                // that has already completed.
                iterator.remove()
            }
        }
    }

    @Synchronized
    private fun remove(task: Task) {
        tasks.remove(task)
    }
}
