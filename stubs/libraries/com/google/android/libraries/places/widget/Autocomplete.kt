// Stand-in for Google Places' Autocomplete (com.google.android.libraries.places.widget), a Google
// service that no registry serves: builds the intent of the plain place screen (PlaceEntryActivity)
// and reads the Place from its result.
package com.google.android.libraries.places.widget

import android.content.Context
import android.content.Intent
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

object Autocomplete {

    internal const val EXTRA_FIELDS = "places.fields"
    internal const val EXTRA_NAME = "places.name"
    internal const val EXTRA_ADDRESS = "places.address"
    internal const val EXTRA_LATITUDE = "places.latitude"
    internal const val EXTRA_LONGITUDE = "places.longitude"

    /** The plain place screen is always shown full screen, whatever the mode. */
    class IntentBuilder(
        @Suppress("UNUSED_PARAMETER") mode: AutocompleteActivityMode,
        private val fields: List<Place.Field>
    ) {
        fun build(context: Context): Intent {
            return Intent(context, PlaceEntryActivity::class.java)
                .putExtra(EXTRA_FIELDS, fields.map { it.name }.toTypedArray())
        }
    }

    /** The place picked on the place screen; it holds only the fields that the intent asked for. */
    @JvmStatic
    fun getPlaceFromIntent(intent: Intent): Place {
        val latLng = if (intent.hasExtra(EXTRA_LATITUDE) && intent.hasExtra(EXTRA_LONGITUDE)) {
            LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0.0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0))
        } else {
            null
        }
        return Place(intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_ADDRESS), latLng)
    }
}
