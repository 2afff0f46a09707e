/*
 * Gson model of one like: the user's id beside the nested PostUser block with that user's name,
 * image and role.
 */
package com.garrenor.data.model.likesResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garrenor.data.model.postResponse.PostUser
import java.io.Serializable

class LikesResponse : Serializable {
    @SerializedName("userId")
    @Expose
    var userId: Int? = null

    @SerializedName("user")
    @Expose
    var user: PostUser? = null
}
