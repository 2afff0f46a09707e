package com.garrenor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DataResponse<T>(error: String, isSuccessful: Boolean?) :

    BaseResponse(error, isSuccessful) {
    /**
     * Holds the "body" object, and stays null when the JSON omits it.
     */
    @Expose
    @SerializedName("body")
    var data: T? = null

}
