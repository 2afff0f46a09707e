/*
 * Extends the base envelope with a typed list read from the JSON body key into data, which stays
 * null if body is absent.
 */
package com.garrenor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ListResponse<T>(error: String, isSuccessful: Boolean?) :

    BaseResponse(error, isSuccessful) {
    @Expose
    @SerializedName("body")
    var data: ArrayList<T>? = null

}
