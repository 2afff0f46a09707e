package com.garrenor.util.others

/**
 * What a globe marker's popup shows: the place and name copied from an InfoWindowData.
 */
class InfoWindowDataTemp {
    private var latitude: String? = null
    private var longitude: String? = null
    private var name: String? = null
    private var address: String? = null

    fun setLatitude(latitude: String?) {
        this.latitude = latitude
    }

    fun setLongitude(longitude: String?) {
        this.longitude = longitude
    }

    fun getName(): String? = name

    fun setName(name: String?) {
        this.name = name
    }

    fun setAddress(address: String?) {
        this.address = address
    }
}
