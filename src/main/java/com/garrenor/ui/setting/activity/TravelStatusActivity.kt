/*
 * Shows the user's travel statistics on two tabs: a ratios summary with counts and a continent
 * list, and a list of visited countries. onCreate wires click handlers and adapters, starts
 * observing the view model, then triggers the request. Each successful response is stored in
 * travelStatsResponse and the ratios tab is clicked programmatically, so both tabs always draw
 * from the latest stored response. The adapters read the two ArrayList fields directly, so those
 * lists are refilled in place and the adapters notified rather than replaced.
 */
package com.garrenor.ui.setting.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.travelStatsResponse.CountryVisited
import com.garrenor.data.model.travelStatsResponse.Ratios
import com.garrenor.data.model.travelStatsResponse.TravelStatsResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.ui.setting.adapter.RatiosAdapter
import com.garrenor.ui.setting.adapter.TravelStatusAdapter
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.CommonMethods

class TravelStatusActivity : BaseActivity() {

    @BindView(R.id.back) lateinit var back: ImageView
    @BindView(R.id.travel_recycle) lateinit var travelRecycle: RecyclerView
    @BindView(R.id.rl_ratios) lateinit var rlRatios: RelativeLayout
    @BindView(R.id.rl_country_visited) lateinit var rlCountryVisited: RelativeLayout
    @BindView(R.id.tv_country_count) lateinit var tvCountryCount: TextView
    @BindView(R.id.tv_city_count) lateinit var tvCityCount: TextView
    @BindView(R.id.tv_continents_count)lateinit var tvContinentsCount: TextView
    @BindView(R.id.rv_continents)lateinit var rvContinents: RecyclerView
    @BindView(R.id.tv_territories_count)lateinit var tvTerritoriesCount: TextView
    @BindView(R.id.tv_oceania_count)lateinit var tvOceaniaCount: TextView
    @BindView(R.id.ns_scrollView)lateinit var nsScrollview: NestedScrollView
    @BindView(R.id.tv_noData)lateinit var tvNoData: TextView

    private lateinit var travelStatusAdapter: TravelStatusAdapter
    private lateinit var ratiosAdapter: RatiosAdapter
    /**
     * Backing list for TravelStatusAdapter, cleared and refilled from the response each time the
     * country tab is opened.
     */
    private var travelStatusAdapterList = ArrayList<CountryVisited>()
    /**
     * Backing list for RatiosAdapter, refilled in setData only when the response carries a
     * non-empty continent list.
     */
    private var continentsList = ArrayList<String>()
    private var isRatioSelected = false
    private var isCountryVisitedSelected = false
    /**
     * Replaced on each successful response, and both tab handlers read it at click time, so tabs
     * clicked before data arrives render this default.
     */
    private var travelStatsResponse = TravelStatsResponse()
    private lateinit var viewPost: PostViewModel
    override fun getContentId() = R.layout.activity_travel_status

    /**
     * Handed to every TravelStatusAdapter built in setAdapters.
     */
    private val asyncResult: AsyncResult<CountryVisited> = object : AsyncResult<CountryVisited> {
        override fun error(error: String) {

        }

        override fun success(data: CountryVisited) {

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        // Runs after getMVVMData so the observer is registered before the request is started.
        travelStatsApi()
    }

    private fun travelStatsApi() {
        // The matching hideProgress is called in the observer on every response, whether or not it
        // succeeded.
        CommonMethods.showProgress(this)
        viewPost.travelStatsApi()
    }

    private fun getMVVMData() {
        viewPost.travelStatsData()
            .observe(this, object : Observer<DataResponse<TravelStatsResponse>> {
                override fun onChanged(response: DataResponse<TravelStatsResponse>) {
                    // A failed response only hides the progress indicator and keeps the previously
                    // stored data on screen.
                    CommonMethods.hideProgress()
                    if (response.isSuccessful) {
                        // Assumes a successful response always carries data; a null here throws.
                        travelStatsResponse = response.data!!
                        // Re-runs the ratios tab handler so the new data is drawn and that tab
                        // becomes selected, even if the country tab was showing.
                        rlRatios.performClick()
                    }
                }
            })
    }

    private fun initView() {
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
        rlRatios.performClick()
    }

    private fun listeners() {
        back.setOnClickListener { finish() }

        rlRatios.setOnClickListener {
            isRatioSelected = true
            isCountryVisitedSelected = false
            backgroundChange(rlRatios, rlCountryVisited)
            // The ratios tab is gated on the visited-country list, not on ratios, so an empty
            // country list shows the no-data text on both tabs.
            if (travelStatsResponse.countryVisited == null ||
                travelStatsResponse.countryVisited!!.isEmpty()) {
                nsScrollview.visibility = View.GONE
                travelRecycle.visibility = View.GONE
                tvNoData.visibility = View.VISIBLE
            } else {
                // Forces ratios to be non-null whenever the country list is non-empty.
                setData(travelStatsResponse.ratios!!)
                nsScrollview.visibility = View.VISIBLE
                travelRecycle.visibility = View.GONE
                tvNoData.visibility = View.GONE
            }
        }

        rlCountryVisited.setOnClickListener {
            isCountryVisitedSelected = true
            isRatioSelected = false
            backgroundChange(rlCountryVisited, rlRatios)
            nsScrollview.visibility = View.GONE
            // The scroll view was already hidden above, so the empty case only needs to swap the
            // list for the no-data text.
            if (travelStatsResponse.countryVisited == null ||
                travelStatsResponse.countryVisited!!.isEmpty()) {
                travelRecycle.visibility = View.GONE
                tvNoData.visibility = View.VISIBLE
            } else {
                travelRecycle.visibility = View.VISIBLE
                tvNoData.visibility = View.GONE
                travelStatusAdapterList.clear()
                travelStatusAdapterList.addAll(travelStatsResponse.countryVisited!!)
                travelStatusAdapter.notifyDataSetChanged()
                // Builds new adapters for both lists over the same backing lists, so the continent
                // list is also rebound each time this tab is opened.
                setAdapters()
            }
        }
    }

    private fun setData(item: Ratios) {
        // Null fields leave the text from the previous render untouched rather than clearing it.
        if (item.visitedCountries != null) tvCountryCount.text = item.visitedCountries
        // Fixed text, not taken from the response.
        tvTerritoriesCount.text = "0/70(0%)"
        if (item.visitedCities != null) tvCityCount.text = item.visitedCities.toString()
        if (item.visitedContinents != null) tvContinentsCount.text = item.visitedContinents

        // An empty or null continent list keeps the continents already shown; for example, a later
        // response with an empty list leaves the earlier entries visible.
        if (item.visitedContinentsList != null && item.visitedContinentsList!!.isNotEmpty()) {
            continentsList.clear()
            continentsList.addAll(item.visitedContinentsList!!)
            ratiosAdapter.notifyDataSetChanged()
        }
        tvOceaniaCount.text = "0/14(0%)"
    }

    /**
     * selected gets the selected outline and unselected the plain one.
     */
    private fun backgroundChange(selected: RelativeLayout, unselected: RelativeLayout){
        selected.background = ContextCompat.getDrawable(this, R.drawable.round_outline_brown)
        unselected.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
    }

    private fun setAdapters() {
        // Both adapters hold references to the field lists, so later in-place edits plus
        // notifyDataSetChanged reach them without rebuilding.
        travelStatusAdapter = TravelStatusAdapter(this, travelStatusAdapterList, asyncResult)
        travelRecycle.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        travelRecycle.adapter = travelStatusAdapter

        ratiosAdapter = RatiosAdapter(this, continentsList)
        rvContinents.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvContinents.adapter = ratiosAdapter
    }

}
