/*
 * Reuses objects by keeping up to maxPoolSize released instances in a stack-like array. release
 * pushes onto the top and acquire pops the most recently released instance, returning null when
 * the pool is empty.
 */
package pool

/**
 * A simple pool implementation.
 *
 * @param maxPoolSize The maximum number of instances in the pool.
 */
open class SimplePool<T : Any>(maxPoolSize: Int) : Pool<T> {

    private var size = 0
    private val instances: Array<Any?>

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        instances = arrayOfNulls(maxPoolSize)
    }

    private fun contains(instance: Any): Boolean {
        for (i in 0..<size) {
            if (instances[i] === instance) return true
        }
        return false
    }

    override fun release(instance: T): Boolean {
        // Compares by identity across all held slots, so releasing the same object twice throws
        // instead of storing it twice. The cost grows with the current size.
        check(!contains(instance)) { "Already in the pool!" }

        if (size < instances.size) {
            instances[size] = instance
            size++
            return true
        }
        return false
    }

    override fun acquire(): T? {
        if (size > 0) {
            size--
            val instance = instances[size] as T
            // Clearing the slot drops the pool's reference, so the pool no longer holds the object
            // it hands out.
            instances[size] = null
            return instance
        }
        return null
    }
}
