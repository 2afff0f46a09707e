package com.garrenor.data.model.countryListingResponse

import java.io.Serializable

/**
 * Built on the device for a picked country folder; position is its index in the list shown.
 */
class CountryListingResponse : Serializable {
    var country: String? = null

    var position: Int = 0
}
