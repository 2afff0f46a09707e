package com.garrenor.data.model.followerListingResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * isChecked is set on the device when the user is picked in a list; the server does not send it.
 */
class FollowerListingResponse : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("isChecked")
    @Expose
    var isChecked: Boolean? = null
}
