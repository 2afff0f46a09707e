// Stand-in for Google Places' Places (com.google.android.libraries.places.api), a Google service
// that no registry serves: keeps the API key and creates clients.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient

object Places {

    private var apiKey: String? = null

    @JvmStatic
    fun initialize(@Suppress("UNUSED_PARAMETER") context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(@Suppress("UNUSED_PARAMETER") context: Context): PlacesClient {
        return PlacesClient(apiKey ?: throw IllegalStateException("Places must be initialized first"))
    }
}
