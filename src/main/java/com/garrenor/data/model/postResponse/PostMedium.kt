package com.garrenor.data.model.postResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Fields are private behind accessors, except imageThumbnail, which is a public property, and
 * media, mediaType, textJson and videoThumbnail, which are public fields beside theirs. No
 * serialVersionUID is declared, so adding, removing or retyping a field changes the computed one
 * and previously serialized instances fail to load.
 */
class PostMedium: Serializable{
    @SerializedName("created")
    @Expose
    private var created: Int? = null

    @SerializedName("createdAt")
    @Expose
    private var createdAt: String? = null

    @SerializedName("id")
    @Expose
    private var id: Int? = null

    @SerializedName("imageThumbnail")
    @Expose
    var imageThumbnail: String? = null

    @SerializedName("media")
    @Expose
    @JvmField var media: String? = null

    @SerializedName("mediaType")
    @Expose
    @JvmField var mediaType: String? = null

    @SerializedName("postId")
    @Expose
    private var postId: Int? = null

    /**
     * Java serialization of this class requires the nested TextJson to be Serializable too, which
     * it is.
     */
    @SerializedName("textJson")
    @Expose
    @JvmField var textJson: TextJson? = null

    @SerializedName("updated")
    @Expose
    private var updated: Int? = null

    @SerializedName("updatedAt")
    @Expose
    private var updatedAt: String? = null

    @SerializedName("userId")
    @Expose
    private var userId: Int? = null

    @SerializedName("videoThumbnail")
    @Expose
    @JvmField var videoThumbnail: String? = null

    // Getters may return null when the field is absent from JSON; setters accept only non-null values
    fun getTextJson(): TextJson? = textJson

    /**
     * Because setters take non-null types, a field cannot be reset to null through them. Only Gson
     * or a fresh instance leaves it null.
     */
    fun setTextJson(textJson: TextJson) {
        this.textJson = textJson
    }

    fun getCreated(): Int? = created

    fun setCreated(created: Int) {
        this.created = created
    }

    fun getUpdated(): Int? = updated

    fun setUpdated(updated: Int) {
        this.updated = updated
    }

    fun getId(): Int? = id

    fun setId(id: Int) {
        this.id = id
    }

    fun getPostId(): Int? = postId

    fun setPostId(postId: Int) {
        this.postId = postId
    }

    fun getUserId(): Int? = userId

    fun setUserId(userId: Int) {
        this.userId = userId
    }

    fun getMediaType(): String? = mediaType

    fun setMediaType(mediaType: String) {
        this.mediaType = mediaType
    }

    fun getMedia(): String? = media

    fun setMedia(media: String) {
        this.media = media
    }

    fun getVideoThumbnail(): String? = videoThumbnail

    fun setVideoThumbnail(videoThumbnail: String) {
        this.videoThumbnail = videoThumbnail
    }

    fun getCreatedAt(): String? = createdAt

    fun setCreatedAt(createdAt: String) {
        this.createdAt = createdAt
    }

    fun getUpdatedAt(): String? = updatedAt

    fun setUpdatedAt(updatedAt: String) {
        this.updatedAt = updatedAt
    }

}
