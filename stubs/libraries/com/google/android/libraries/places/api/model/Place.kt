// Stand-in for Google Places' Place (com.google.android.libraries.places.api.model), a Google
// service that no registry serves: a place typed on the place screen, with the fields asked for.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place internal constructor(
    val name: String?,
    val address: String?,
    val latLng: LatLng?
) {
    /** The place screen asks for no phone number, so this is always null. */
    val phoneNumber: String? = null

    enum class Field { ID, NAME, ADDRESS, LAT_LNG }
}
