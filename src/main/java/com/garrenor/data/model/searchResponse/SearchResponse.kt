/*
 * Holds one search result as Gson maps it: posts come back split into seven category lists of
 * PostResponse, and matching accounts come back as a separate users list of SearchUserResponse.
 * Each list stays null when its key is absent from the JSON, so null means the key was missing
 * while an empty list means it was sent empty.
 */
package com.garrenor.data.model.searchResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import java.io.Serializable

class SearchResponse : Serializable {

    @SerializedName("accommodations")
    @Expose
    var accommodations: List<PostResponse>? = null

    @SerializedName("eventsAndActivities")
    @Expose
    var eventsAndActivities: List<PostResponse>? = null

    @SerializedName("folklorc")
    @Expose
    var folklorc: List<PostResponse>? = null

    @SerializedName("foodDistrict")
    @Expose
    var foodDistrict: List<PostResponse>? = null

    @SerializedName("landmarks")
    @Expose
    var landmarks: List<PostResponse>? = null

    @SerializedName("marketplace")
    @Expose
    var marketplace: List<PostResponse>? = null

    @SerializedName("newsfeed")
    @Expose
    var newsfeed: List<PostResponse>? = null

    @SerializedName("users")
    @Expose
    var users: List<SearchUserResponse>? = null

}
