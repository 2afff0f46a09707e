/*
 * Gson model of one visited country with its name, code and a days value that arrives as a string,
 * not a number.
 */
package com.garrenor.data.model.travelStatsResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CountryVisited : Serializable {
    @SerializedName("country")
    @Expose
    var country: String? = null

    @SerializedName("countryCode")
    @Expose
    var countryCode: String? = null

    @SerializedName("days")
    @Expose
    var days: String? = null

}
