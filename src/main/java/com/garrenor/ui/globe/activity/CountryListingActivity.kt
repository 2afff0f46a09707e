/*
 * Shows the journal's countries in a vertical list and, when a country is picked, opens
 * MapPathActivity with only that country's stops. onCreate reads the stops and an optional journal
 * model from the launching intent, wires the back button, then binds the adapter.
 * CountryListingAdapter is given asyncResult and reports the picked row through success, which
 * filters the globeStopsAdapterList filled in initView.
 */
package com.garrenor.ui.globe.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.countryListingResponse.CountryListingResponse
import com.garrenor.data.model.journalDetailResponse.JournalDetailResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.ui.globe.adapter.CountryListingAdapter
import com.garrenor.ui.setting.activity.MapPathActivity
import com.garrenor.util.interfaces.AsyncResult

class CountryListingActivity : BaseActivity(){

    /**
     * Example of the filtering in success: stops with countries [A, B, A] and a chosen country A
     * give a path holding the first and third stops, in their original order.
     */
    private var asyncResult = object :AsyncResult<CountryListingResponse>{
        override fun success(data: CountryListingResponse) {
            var globePath: ArrayList<PostResponse> = ArrayList()
            globePath.clear();

            var count = 0

            // For an empty stops list count stays 0, so nothing is copied and MapPathActivity
            // receives an empty list.
            if (globeStopsAdapterList.size>0) {
                count = globeStopsAdapterList.size
            }

            // Keep only the stops that belong to the selected country
            for (i in 0 until count) {
                // Kotlin == compares the strings with equals and is null-safe, so a stop with a
                // null country matches only when data.country is also null.
                if (globeStopsAdapterList[i].country==data.country) {
                    globePath.add(globeStopsAdapterList[i])
                }
            }
            val intent = Intent(this@CountryListingActivity, MapPathActivity::class.java)
            intent.putExtra("globeStopsAdapterList", globePath)
            startActivity(intent);
        }

        override fun error(error: String) {
        }
    }

    @BindView(R.id.country_recycle)
    lateinit var countryRecycle:RecyclerView

    @BindView(R.id.back)
    lateinit var back:ImageView

    private var journalDetailResponse: JournalDetailResponse =JournalDetailResponse()
    private var globeStopsAdapterList: ArrayList<PostResponse> = ArrayList()
    /**
     * Starts empty so the adapter can be built even when no journalModel extra was sent, in which
     * case the list shows no rows.
     */
    private var countryListing:List<String> = ArrayList()

    private lateinit var countryListingAdapter: CountryListingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        setAdapters()
    }

    /**
     * Runs from setData when a journal model is present and again from onCreate. Each call builds
     * a new adapter over the current countryListing and replaces the previous one.
     */
    private fun setAdapters() {
        countryListingAdapter= CountryListingAdapter(this,countryListing,asyncResult)
        countryRecycle.layoutManager= LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        countryRecycle.adapter=countryListingAdapter
    }

    private fun listeners() {
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    private fun initView() {
        globeStopsAdapterList.clear()
        // The cast needs the extra to be present and to be an ArrayList, or it throws. The clear
        // above only empties the default list, which this assignment then replaces.
        globeStopsAdapterList = intent.getSerializableExtra("globeStopsAdapterList") as ArrayList<PostResponse>

        if(intent.getSerializableExtra("journalModel")!=null) {
            journalDetailResponse = intent.getSerializableExtra("journalModel") as JournalDetailResponse
            setData(journalDetailResponse)
        }

    }

    private fun setData(journalDetailResponse: JournalDetailResponse) {
        // The !! throws if the journal model carries no country list.
        countryListing=journalDetailResponse.countryList!!
        setAdapters()
    }

    override fun getContentId(): Int {
        return R.layout.activity_country_listing
    }
}
