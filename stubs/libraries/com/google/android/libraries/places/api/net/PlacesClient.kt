// Stand-in for Google Places' PlacesClient (com.google.android.libraries.places.api.net), a Google
// service that no registry serves: the client that Places.createClient gives.
package com.google.android.libraries.places.api.net

class PlacesClient internal constructor(private val apiKey: String) {

    override fun toString(): String = "PlacesClient(key of ${apiKey.length} characters)"
}
