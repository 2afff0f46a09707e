/*
 * Gson model of a group in a list; isPrivacyGroup arrives as a JSON number, not a boolean, and
 * every field is null when absent.
 */
package com.garrenor.data.model.groupListingResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GroupListingResponse : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("isPrivacyGroup")
    @Expose
    var isPrivacyGroup: Int? = null
}
