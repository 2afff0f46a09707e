/*
 * onCreate reads the stop list from the intent, wires the back button, hands the list to a
 * vertical adapter and then requests the map, which arrives later in onMapReady. initView may
 * replace the list field, and both the adapter and onMapReady read it, so initView has to run
 * first.
 */
package com.garrenor.ui.setting.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.ui.setting.adapter.GlobeStopsListingAdapter
import com.garrenor.util.interfaces.AsyncResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Shows a journal's stops, in the order they are handed in, as a path on a map, with the same
 * stops listed below it.
 */
class MapPathActivity : BaseActivity(), OnMapReadyCallback {
    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.route_recycle)
    lateinit var routeRecycle: RecyclerView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    private lateinit var globeStopsListingAdapter: GlobeStopsListingAdapter
    /**
     * Starts empty so a missing extra leaves zero stops rather than null.
     */
    private var globeStopsAdapterList: ArrayList<PostResponse> = ArrayList()

    override fun getContentId(): Int {
        return R.layout.activity_map_path
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        // Must follow initView: initView swaps in a new list object, and an adapter built earlier
        // would keep the old empty one.
        setAdapters()
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
    }

    @Suppress("UNCHECKED_CAST")
    private fun initView() {
        if (intent.getSerializableExtra("globeStopsAdapterList") != null) {
            globeStopsAdapterList =
                intent.getSerializableExtra("globeStopsAdapterList") as ArrayList<PostResponse>
        }
        // With no stops the list is hidden and the no-data text shown.
        if (globeStopsAdapterList.isEmpty()) {
            routeRecycle.visibility = View.GONE
            tvNoData.visibility = View.VISIBLE
        }
    }

    private fun listeners() {
        back.setOnClickListener { finish() }
    }

    /**
     * One marker per stop that has coordinates, joined by a line in stop order.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        val path = ArrayList<LatLng>()
        // index counts every stop, skipped ones too, so titles keep list positions: with
        // coordinates only on the first and third stops, the markers read "Step 1" and "Step 3".
        globeStopsAdapterList.forEachIndexed { index, stop ->
            val latitude = stop.latitude?.toDoubleOrNull()
            val longitude = stop.longitude?.toDoubleOrNull()
            if (latitude != null && longitude != null) {
                val point = LatLng(latitude, longitude)
                path.add(point)
                googleMap.addMarker(
                    MarkerOptions().position(point).title("Step ${index + 1}").snippet(stop.location)
                )
            }
        }
        // With no usable point, no line is drawn and the camera stays where the map starts.
        if (path.isEmpty()) return
        googleMap.addPolyline(
            PolylineOptions().addAll(path).width(8f).color(ContextCompat.getColor(this, R.color.brown))
        )
        // A single point has no extent to fit, so it is centred at a fixed zoom of 10 instead.
        if (path.size == 1) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(path[0], 10f))
        } else {
            val bounds = LatLngBounds.Builder()
            path.forEach { bounds.include(it) }
            // Bounds need the map's size, which is known once the map has loaded.
            googleMap.setOnMapLoadedCallback {
                // 80 is the padding in pixels kept between the outermost points and the map's
                // edge.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 80))
            }
        }
    }

    private val asyncResult: AsyncResult<PostResponse> = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {}
        override fun error(error: String) {}
    }

    private fun setAdapters() {
        globeStopsListingAdapter =
            GlobeStopsListingAdapter(this, globeStopsAdapterList, asyncResult)
        routeRecycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        routeRecycle.adapter = globeStopsListingAdapter
    }
}
