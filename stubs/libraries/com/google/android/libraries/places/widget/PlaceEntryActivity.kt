// Part of the Google Places stand-in (com.google.android.libraries.places.widget): the plain place
// screen that Autocomplete.IntentBuilder opens instead of Google's search. The user types a place's
// name and address (and, optionally, its coordinates); Android's Geocoder finds the coordinates when
// none are typed, and the place goes back as RESULT_OK (back gives RESULT_CANCELED).
package com.google.android.libraries.places.widget

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garrenor.R
import com.google.android.libraries.places.api.model.Place
import java.io.IOException
import java.util.Locale

class PlaceEntryActivity : AppCompatActivity() {

    private lateinit var etName: EditText
    private lateinit var etAddress: EditText
    private lateinit var etCoordinates: EditText
    private lateinit var tvError: TextView
    private lateinit var btnDone: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.stub_place_title)
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)

        etName = EditText(this)
        etName.setHint(R.string.stub_place_name)
        etName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        etAddress = EditText(this)
        etAddress.setHint(R.string.stub_place_address)
        etAddress.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
        etCoordinates = EditText(this)
        etCoordinates.setHint(R.string.stub_place_coordinates)
        etCoordinates.inputType = InputType.TYPE_CLASS_TEXT
        tvError = TextView(this)
        tvError.visibility = View.GONE
        btnDone = Button(this)
        btnDone.setText(R.string.stub_place_done)
        btnDone.setOnClickListener { pickPlace() }

        root.addView(etName)
        root.addView(etAddress)
        root.addView(etCoordinates)
        root.addView(tvError)
        root.addView(btnDone)
        setContentView(root)
    }

    private fun pickPlace() {
        val name = etName.text.toString().trim()
        val address = etAddress.text.toString().trim()
        if (name.isEmpty() && address.isEmpty()) {
            showError(R.string.stub_place_empty)
            return
        }
        val fields = intent.getStringArrayExtra(Autocomplete.EXTRA_FIELDS)?.toList() ?: emptyList()
        val typed = typedCoordinates()
        if (Place.Field.LAT_LNG.name !in fields || typed != null) {
            finishWith(fields, name, address, typed)
            return
        }
        // The Geocoder may wait on the network, so it runs off the main thread.
        btnDone.isEnabled = false
        val query = listOf(name, address).filter { it.isNotEmpty() }.joinToString(", ")
        Thread {
            val found = geocode(query) ?: geocode(address.ifEmpty { name })
            runOnUiThread {
                btnDone.isEnabled = true
                if (found == null) {
                    showError(R.string.stub_place_not_found)
                } else {
                    finishWith(
                        fields,
                        name.ifEmpty { found.featureName ?: address },
                        address.ifEmpty { found.getAddressLine(0) ?: name },
                        Pair(found.latitude, found.longitude)
                    )
                }
            }
        }.start()
    }

    /** "latitude, longitude" as typed, or null when the field is empty or not a valid point. */
    private fun typedCoordinates(): Pair<Double, Double>? {
        val parts = etCoordinates.text.split(",").map { it.trim().toDoubleOrNull() }
        if (parts.size != 2 || parts[0] == null || parts[1] == null) return null
        val lat = parts[0]!!
        val lng = parts[1]!!
        return if (lat in -90.0..90.0 && lng in -180.0..180.0) Pair(lat, lng) else null
    }

    /** The first match with coordinates, or null when the Geocoder has none or fails. */
    private fun geocode(query: String): Address? {
        if (query.isEmpty()) return null
        return try {
            @Suppress("DEPRECATION")
            Geocoder(this, Locale.getDefault()).getFromLocationName(query, 1)
                ?.firstOrNull { it.hasLatitude() && it.hasLongitude() }
        } catch (e: IOException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** Returns the place with the fields that the intent asked for. */
    private fun finishWith(fields: List<String>, name: String, address: String, latLng: Pair<Double, Double>?) {
        val result = Intent()
        if (Place.Field.NAME.name in fields) result.putExtra(Autocomplete.EXTRA_NAME, name.ifEmpty { address })
        if (Place.Field.ADDRESS.name in fields) result.putExtra(Autocomplete.EXTRA_ADDRESS, address.ifEmpty { name })
        if (Place.Field.LAT_LNG.name in fields && latLng != null) {
            result.putExtra(Autocomplete.EXTRA_LATITUDE, latLng.first)
            result.putExtra(Autocomplete.EXTRA_LONGITUDE, latLng.second)
        }
        setResult(RESULT_OK, result)
        finish()
    }

    private fun showError(message: Int) {
        tvError.setText(message)
        tvError.visibility = View.VISIBLE
    }
}
