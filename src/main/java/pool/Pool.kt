package pool

/**
 * Keeps instances for reuse.
 */
interface Pool<T : Any> {

    /**
     * Returns a pooled instance, or null when the pool is empty.
     */
    fun acquire(): T?

    /**
     * Puts an instance back; returns false when the pool is full.
     */
    fun release(instance: T): Boolean
}
