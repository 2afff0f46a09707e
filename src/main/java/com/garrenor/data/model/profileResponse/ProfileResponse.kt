/*
 * Gson model of a profile with contact fields (email, country code, phone, address), coordinates
 * as strings, follower and following counts, and the profile's posts as full PostResponse objects.
 */
package com.garrenor.data.model.profileResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garrenor.data.model.postResponse.PostResponse
import java.io.Serializable

class ProfileResponse : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("countryCode")
    @Expose
    var countryCode: String? = null

    @SerializedName("phone")
    @Expose
    var phone: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("latitude")
    @Expose
    var latitude: String? = null

    @SerializedName("longitude")
    @Expose
    var longitude: String? = null

    /**
     * Counts are boxed Ints that stay null when absent, so reading them needs a fallback for null,
     * for example ?: 0.
     */
    @SerializedName("followers")
    @Expose
    var followers: Int? = null

    @SerializedName("followings")
    @Expose
    var followings: Int? = null

    /**
     * Each post here keeps its own nested user, media and comment lists.
     */
    @SerializedName("posts")
    @Expose
    var posts: List<PostResponse>? = null
}
