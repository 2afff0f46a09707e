/*
 * Gson model of a journal in a list, with the owning userId and an isEnded flag held as a number;
 * missing keys leave fields null.
 */
package com.garrenor.data.model.journalListingResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class JournalListingResponse : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("userId")
    @Expose
    var userId: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("isEnded")
    @Expose
    var isEnded: Int? = null
}
