package com.garrenor.util.interfaces

/**
 * Callback for one asynchronous outcome.
 */
interface AsyncResult<TData> {
    fun success(data: TData)
    fun error(error: String)
}
