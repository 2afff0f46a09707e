/*
 * Splits community-post results into one PostResponse list per section, nested under
 * SearchPostResponse's communityPosts key. A list stays null when its key is absent and is empty
 * when the key holds [].
 */
package com.garrenor.data.model.searchPostResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garrenor.data.model.postResponse.PostResponse
import java.io.Serializable

class CommunityPosts: Serializable{
    @SerializedName("accommodations")
    @Expose
    var accommodations: List<PostResponse>? = null

    @SerializedName("eventsAndActivities")
    @Expose
    var eventsAndActivities: List<PostResponse>? = null

    /**
     * Gson matches this key literally, so it must keep this exact spelling to bind.
     */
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

}
