package com.garrenor.data.model.tagsResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * isSelected is a flag kept on the device and starts false.
 */
class TagsResponse : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("tagName")
    @Expose
    var tagName: String? = null

    @SerializedName("isSelected")
    @Expose
    var isSelected: Boolean? = false
}
