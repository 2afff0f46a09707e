/*
 * Gson model of another user's profile: details, counts of posts, followers and followings, an
 * isFollowed flag held as a number, and the user's posts as full PostResponse objects.
 */
package com.garrenor.data.model.otherProfileResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garrenor.data.model.postResponse.PostResponse
import java.io.Serializable

class OtherProfileResponse : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("postsCount")
    @Expose
    var postsCount: Int? = null

    @SerializedName("followers")
    @Expose
    var followers: Int? = null

    @SerializedName("followings")
    @Expose
    var followings: Int? = null

    @SerializedName("isFollowed")
    @Expose
    var isFollowed: Int? = null

    /**
     * Stays null when the key is absent, which is not the same as the empty list produced when the
     * JSON sends [].
     */
    @SerializedName("posts")
    @Expose
    var posts: List<PostResponse>? = null
}
