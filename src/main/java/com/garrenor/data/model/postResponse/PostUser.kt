package com.garrenor.data.model.postResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The author block nested in posts, comments and likes.
 */
class PostUser : Serializable {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("role")
    @Expose
    var role: Int? = null
}
