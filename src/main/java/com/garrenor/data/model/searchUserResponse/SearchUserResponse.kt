/*
 * Gson model of one user in search results: id, name and image, each null when the JSON omits its
 * key.
 */
package com.garrenor.data.model.searchUserResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SearchUserResponse : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null
}
