package com.garrenor.util.interfaces

/**
 * Callback for one asynchronous outcome; either argument may be null.
 */
interface AsyncResult<TData> {
    fun success(data: TData?)
    fun error(error: String?)
}
