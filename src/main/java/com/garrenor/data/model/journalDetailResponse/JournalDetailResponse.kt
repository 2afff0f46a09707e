/*
 * Gson model for one journal: its id, name, user id, country list, posts, and created and updated
 * values in both numeric and string form. Each field stays null when its key is missing from the
 * JSON.
 */
package com.garrenor.data.model.journalDetailResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garrenor.data.model.postResponse.PostResponse
import java.io.Serializable

class JournalDetailResponse : Serializable {

    @SerializedName("countryList")
    @Expose
     var countryList: MutableList<String>? = null
    @SerializedName("created")
    @Expose
     var created: Int? = null
    @SerializedName("createdAt")
    @Expose
     var createdAt: String? = null
    @SerializedName("id")
    @Expose
     var id: Int? = null
    /**
     * Numeric flag, read from the JSON as a number rather than a boolean.
     */
    @SerializedName("isEnded")
    @Expose
     var isEnded: Int? = null
    @SerializedName("name")
    @Expose
     var name: String? = null
    /**
     * Both the list and its individual elements may be null.
     */
    @SerializedName("posts")
    @Expose
     var posts: MutableList<PostResponse?>? = null
    @SerializedName("updated")
    @Expose
     var updated: Int? = null
    @SerializedName("updatedAt")
    @Expose
     var updatedAt: String? = null
    @SerializedName("userId")
    @Expose
     var userId: Int? = null
}
