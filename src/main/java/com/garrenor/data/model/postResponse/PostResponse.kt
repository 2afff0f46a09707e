/*
 * Gson model of a post as the server returns it, also nested inside both profile models. Scalar
 * keys carry ids, text, place, times and counts; nested keys bring the author, the community, the
 * media list and the comment list, each mapped into its own model. Every field is nullable and
 * starts null, so a key missing from the JSON stays null rather than becoming zero or empty.
 */
package com.garrenor.data.model.postResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garrenor.data.model.communityResponse.CommunityResponse
import java.io.Serializable

class PostResponse : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("userId")
    @Expose
    var userId: Int? = null

    @SerializedName("journalId")
    @Expose
    var journalId: Int? = null

    @SerializedName("communityId")
    @Expose
    var communityId: Int? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("location")
    @Expose
    var location: String? = null

    /**
     * Latitude and longitude come as strings and need parsing before any numeric use.
     */
    @SerializedName("latitude")
    @Expose
    var latitude: String? = null

    @SerializedName("longitude")
    @Expose
    var longitude: String? = null

    @SerializedName("country")
    @Expose
    var country: String? = null

    @SerializedName("countryCode")
    @Expose
    var countryCode: String? = null

    @SerializedName("created")
    @Expose
    var created: Int? = null

    @SerializedName("createdAt")
    @Expose
    var createdAt: String? = null

    @SerializedName("commentsCount")
    @Expose
    var commentsCount: Int? = null

    @SerializedName("likesCount")
    @Expose
    var likesCount: Int? = null

    /**
     * The only floating-point field; the average stays null, not 0.0, when the key is absent.
     */
    @SerializedName("avgRating")
    @Expose
    var avgRating: Double? = null

    @SerializedName("isLiked")
    @Expose
    var isLiked: Int? = null

    @SerializedName("isRating")
    @Expose
    var isRating: Int? = null

    @SerializedName("isEndPopupShow")
    @Expose
    var isEndPopupShow: Int? = null

    @SerializedName("user")
    @Expose
    var user: PostUser? = null

    @SerializedName("community")
    @Expose
    var community: CommunityResponse? = null

    @SerializedName("postMedia")
    @Expose
    var postMedia: List<PostMedium>? = null

    @SerializedName("postComments")
    @Expose
    var postComments: List<PostComment>? = null
}
