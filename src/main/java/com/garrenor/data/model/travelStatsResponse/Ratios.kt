/*
 * Summarises where a user has travelled: a city count with the matching city names, and continent
 * and country figures with their name lists. The continent and country figures are Strings rather
 * than Ints, so they arrive exactly as the JSON gives them and must be parsed before any
 * arithmetic.
 */
package com.garrenor.data.model.travelStatsResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Ratios : Serializable {
    @SerializedName("visitedCities")
    @Expose
    var visitedCities: Int? = null

    @SerializedName("visitedCitiesList")
    @Expose
    var visitedCitiesList: List<String>? = null

    @SerializedName("visitedContinents")
    @Expose
    var visitedContinents: String? = null

    @SerializedName("visitedContinentsList")
    @Expose
    var visitedContinentsList: List<String>? = null

    @SerializedName("visitedCountries")
    @Expose
    var visitedCountries: String? = null

    @SerializedName("visitedCountriesList")
    @Expose
    var visitedCountriesList: List<String>? = null

}
