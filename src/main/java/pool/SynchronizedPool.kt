package pool

/**
 * A thread-safe version of [SimplePool].
 *
 * @param maxPoolSize The maximum number of instances in the pool.
 */
open class SynchronizedPool<T : Any>(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {

    /**
     * Private, so no outside code can hold this lock.
     */
    private val lock = Object()

    override fun release(instance: T): Boolean {
        // The duplicate check and the insert run as one step under the lock.
        synchronized(lock) { 
            return super.release(instance)
        }
    }

    override fun acquire(): T? {
        synchronized(lock) { 
            return super.acquire()
        }
    }
}
