/*
 * A subclass calls checkPermissionLocation. With permission it reads the location at once;
 * otherwise the answer to the request comes back through onRequestPermissionsResult and leads to
 * the same read. readLocation ends in onLocation, which stores the coordinates as strings and then
 * calls onPermissionGranted, so the subclass can read them there. If permission is refused or no
 * provider is enabled, onPermissionGranted is not called.
 */
package com.garrenor.util.others

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.garrenor.base.activity.BaseActivity

/**
 * Base for the screens that need the device location: asks the location permission, reads the
 * last known location and reports it through onPermissionGranted().
 */
abstract class CheckLocation : BaseActivity() {

    /**
     * Request code that matches the permission answer to this request.
     */
    private val requestPermissionsLocation = 30

    /**
     * Read both as properties and through getLatitude()/getLongitude(); both are "" until a
     * location has been read.
     */
    @get:JvmName("latitudeValue")
    var latitude: String = ""
        private set
    /**
     * The getters are renamed on the JVM because the default getters of latitude and longitude
     * would clash with the explicit getLatitude() and getLongitude() below.
     */
    @get:JvmName("longitudeValue")
    var longitude: String = ""
        private set

    abstract fun onPermissionGranted()

    fun getLatitude(): String = latitude

    fun getLongitude(): String = longitude

    fun checkPermissionLocation() {
        // Either permission is enough; with only coarse granted, the reported position may be less
        // precise.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            readLocation()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                requestPermissionsLocation
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any one grant suffices; an empty result or an all-denied answer reads nothing.
        if (requestCode == requestPermissionsLocation && grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            readLocation()
        }
    }

    /**
     * Uses the newest last known location of the enabled providers; without one, waits for the
     * first update of an enabled provider.
     */
    @SuppressLint("MissingPermission")
    private fun readLocation() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.getProviders(true)
        var best: Location? = null
        for (provider in providers) {
            val location = locationManager.getLastKnownLocation(provider) ?: continue
            // The newest reading wins whatever its accuracy: a GPS location at time 1000 loses to
            // a network location at 5000.
            if (best == null || location.time > best.time) {
                best = location
            }
        }
        if (best != null) {
            onLocation(best)
        } else if (providers.isNotEmpty()) {
            val provider = if (providers.contains(LocationManager.GPS_PROVIDER)) LocationManager.GPS_PROVIDER else providers[0]
            // Zero interval and distance ask for the first update as soon as possible; callbacks
            // arrive on the main thread.
            locationManager.requestLocationUpdates(provider, 0L, 0f, object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    // Removing itself makes this a one-shot request, so onLocation runs once.
                    locationManager.removeUpdates(this)
                    onLocation(location)
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

                override fun onProviderEnabled(provider: String) {}

                override fun onProviderDisabled(provider: String) {}
            }, Looper.getMainLooper())
        }
    }

    private fun onLocation(location: Location) {
        // Stored with Double.toString, so 12.5 becomes "12.5".
        latitude = location.latitude.toString()
        longitude = location.longitude.toString()
        onPermissionGranted()
    }
}
