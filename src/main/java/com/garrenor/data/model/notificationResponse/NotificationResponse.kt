/*
 * Holds one notification as Gson reads it from JSON, each property bound by @SerializedName to its
 * snake_case key. A key missing from the payload leaves its property null. Being Serializable, a
 * whole instance can go through Java serialization.
 */
package com.garrenor.data.model.notificationResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NotificationResponse: Serializable{
    @SerializedName("code")
    @Expose
    var code: Int? = null

    @SerializedName("comment_id")
    @Expose
    var commentId: Int? = null

    @SerializedName("created")
    @Expose
    var created: Int? = null

    @SerializedName("date_formatted")
    @Expose
    var dateFormatted: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    /**
     * Typed Int, not Boolean, so the payload must send a number here. A JSON true or false makes
     * Gson throw JsonSyntaxException.
     */
    @SerializedName("is_read")
    @Expose
    var isRead: Int? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("modified")
    @Expose
    var modified: Int? = null

    @SerializedName("post_id")
    @Expose
    var postId: Int? = null

    @SerializedName("post_media_base_url")
    @Expose
    var postMediaBaseUrl: String? = null

    @SerializedName("sender_image")
    @Expose
    var senderImage: String? = null

    @SerializedName("sender_name")
    @Expose
    var senderName: String? = null

    @SerializedName("senders")
    @Expose
    var senders: List<String>? = null

    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("type")
    @Expose
    var type: Int? = null

    /**
     * This key has no underscore, unlike user_id. It must stay exactly as written for Gson to bind
     * it.
     */
    @SerializedName("user2id")
    @Expose
    var user2id: Int? = null

    @SerializedName("user_id")
    @Expose
    var userId: Int? = null

    @SerializedName("user_image_url")
    @Expose
    var userImageUrl: String? = null

}
