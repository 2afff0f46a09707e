/*
 * Gson model of one comment on a post, with its text, two separate time keys (a number and a
 * string) and the author block.
 */
package com.garrenor.data.model.postResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PostComment : Serializable {
    @SerializedName("comment")
    @Expose
    var comment: String? = null

    @SerializedName("created")
    @Expose
    var created: Int? = null

    @SerializedName("createdAt")
    @Expose
    var createdAt: String? = null

    @SerializedName("user")
    @Expose
    var user: PostUser? = null
}
