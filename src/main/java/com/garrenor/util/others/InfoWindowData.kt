package com.garrenor.util.others

import java.io.Serializable

/**
 * One globe marker: a stop's place, name and country code. Travels in a Bundle, so it is
 * Serializable.
 */
class InfoWindowData : Serializable {
    private var latitude: String? = null
    private var longitude: String? = null
    private var name: String? = null
    private var address: String? = null
    private var countryCode: String? = null

    fun getLatitude(): String? = latitude

    fun setLatitude(latitude: String?) {
        this.latitude = latitude
    }

    fun getLongitude(): String? = longitude

    fun setLongitude(longitude: String?) {
        this.longitude = longitude
    }

    fun getName(): String? = name

    fun setName(name: String?) {
        this.name = name
    }

    fun getAddress(): String? = address

    fun getCountryCode(): String? = countryCode

    fun setCountryCode(countryCode: String?) {
        this.countryCode = countryCode
    }
}
