package app.source

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Derived values follow one source at a time, passed through mapper; setSource swaps it and
 * getValue maps it live.
 */
abstract class MappedLiveData<S, D>(defaultValue: D?, mapper: (S?) -> D?) :
    MediatorLiveData<D?>() {
    private var defaultValue: D?
    private var mapper: (S?) -> D?
    private var source: LiveData<S>? =
        null

    init {
        this.defaultValue = defaultValue
        this.mapper = mapper
    }

    // Without a source the default is returned; otherwise the source's current value is mapped
    override fun getValue(): D? {
        val source = this.source
        return if ((source == null)) this.defaultValue else this.mapper(source.getValue())
    }

    /**
     * Any earlier source is detached first, so only the newest source drives the value.
     */
    fun setSource(source: LiveData<S>) {
        val oldSource = this.source

        this.source = source
        // MediatorLiveData.removeSource and addSource must run on the main thread, so detaching
        // and registration are posted there even when called elsewhere.
        MainThreadExecutor.execute(
            Runnable {
                if (oldSource != null) {
                    removeSource(oldSource)
                }
                addSource(source, Observer { o: S ->
                    setValue(
                        this.mapper(o)
                    )
                })
            })
    }
}
