/*
 * Holds a response body that Gson splits into several parts: flat PostResponse lists for cities,
 * countries and marketplace, a nested CommunityPosts object, and SearchUserResponse entries for
 * users. Absent keys leave fields null.
 */
package com.garrenor.data.model.searchPostResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import java.io.Serializable

class SearchPostResponse: Serializable{
    @SerializedName("cities")
    @Expose
    var cities: List<PostResponse>? = null

    @SerializedName("communityPosts")
    @Expose
    var communityPosts: CommunityPosts? = null

    @SerializedName("countries")
    @Expose
    var countries: List<PostResponse>? = null

    /**
     * Bound separately from communityPosts.marketplace, so the two lists are filled independently.
     */
    @SerializedName("marketplace")
    @Expose
    var marketplace: List<PostResponse>? = null

    @SerializedName("users")
    @Expose
    var users: List<SearchUserResponse>? = null

}
