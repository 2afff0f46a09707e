/*
 * Wraps travel statistics: a per-country visit list and one Ratios summary, both null when the
 * JSON leaves them out.
 */
package com.garrenor.data.model.travelStatsResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TravelStatsResponse : Serializable {
    @SerializedName("countryVisited")
    @Expose
    var countryVisited: List<CountryVisited>? = null

    @SerializedName("ratios")
    @Expose
    var ratios: Ratios? = null

}
