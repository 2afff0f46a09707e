/*
 * Common envelope for server replies, with code, message and success read from the JSON. The
 * activities check isSuccessful, which is a separate field from the success key and is set through
 * its setter or the BaseResponse function.
 */
package com.garrenor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseResponse(error: String, successful: Boolean?) {

    @Expose
    @SerializedName("code")
    private var code: Int? = null
    @Expose
    @SerializedName("message")
    var message: String? = null
    @SerializedName("success")
    @Expose
    var success: Boolean? = null
    // Falls back to false when the value was never set
    var isSuccessful = false
        get() {
            if (field == null) {
                isSuccessful = false
            }
            return field!!
        }

    /**
     * Exposes the private code value for reading and writing under the name result.
     */
    var result: Int?
        get() = code
        set(code) {
            this.code = code
        }

    fun BaseResponse(message: String, successful: Boolean) {
        this.message = message
        isSuccessful = successful
    }
}
