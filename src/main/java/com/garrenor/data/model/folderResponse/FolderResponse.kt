/*
 * Gson model holding a country name list, with countryPosts kept as a raw JSON tree for callers to
 * interpret.
 */
package com.garrenor.data.model.folderResponse

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FolderResponse : Serializable {
    @SerializedName("countryList")
    @Expose
     var countryList: List<String>? = null
    @SerializedName("countryPosts")
    @Expose
     var countryPosts: JsonElement? = null
}
