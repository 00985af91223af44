/*
 * Wraps android.util.Log at debug level with one fixed tag.
 */
package app.media.util

import android.util.Log

/**
 * Writes debug messages under one tag.
 */
class Logger(private val tag: String) {

    fun write(message: String) {
        Log.d(tag, message)
    }
}
