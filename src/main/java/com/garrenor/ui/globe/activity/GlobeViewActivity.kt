/*
 * Hosts a globe fragment for a journal's stops and routes onward to the country list or the map
 * path. initView turns each stop into an InfoWindowData holding its coordinates, country name and
 * code. switchFragment then passes that list to a new GlobeViewFragment as its arguments.
 * openJournalStops chooses CountryListingActivity when the journal spans more than one country,
 * and otherwise goes to MapPathActivity with every stop. onFragmentInteraction shows a tagged
 * fragment only while mGlobeFragment is still null.
 */
package com.garrenor.ui.globe.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.journalDetailResponse.JournalDetailResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.ui.globe.fragment.GlobeViewFragment
import com.garrenor.ui.setting.activity.MapPathActivity
import com.garrenor.util.others.InfoWindowData
import com.garrenor.util.others.OnFragmentInteraction

/**
 * This globe view activity
 */
class GlobeViewActivity : BaseActivity(),OnFragmentInteraction {

    @BindView(R.id.back)
    lateinit var back: ImageView

    private var journalDetailResponse: JournalDetailResponse = JournalDetailResponse()
    private var globeStopsAdapterList: ArrayList<PostResponse> = ArrayList()

    /**
     * Filled in initView with one entry per stop, in stop order, before any fragment is created.
     */
    private var infoWindowDataArrayList: ArrayList<InfoWindowData>? = null

    private var mGlobeFragment: GlobeViewFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView(savedInstanceState)
        listeners()
    }

    /**
     * This method set globe view .
     */
    private fun initView(savedInstanceState: Bundle?) {
        globeStopsAdapterList.clear()
        // The cast needs this extra to be present as an ArrayList or it throws. The clear above
        // only empties the default list.
        globeStopsAdapterList = intent.getSerializableExtra("globeStopsAdapterList") as ArrayList<PostResponse>
        infoWindowDataArrayList = ArrayList()

        if(intent.getSerializableExtra("journalModel")!=null) {
            journalDetailResponse = intent.getSerializableExtra("journalModel") as JournalDetailResponse
        }

        var countLocation = 0

        if (globeStopsAdapterList.size>0) {
            countLocation = globeStopsAdapterList.size
        }
        for (i in 0 until countLocation) {

            val infoWindowData = InfoWindowData()
            infoWindowData.setLatitude(globeStopsAdapterList[i].latitude)
            infoWindowData.setLongitude(globeStopsAdapterList[i].longitude)
            // A stop with a country copies its name and code as given. A stop without one gets
            // empty strings for both, and its countryCode is not read.
            if(globeStopsAdapterList[i].country!=null){
                infoWindowData.setName(globeStopsAdapterList[i].country)
                infoWindowData.setCountryCode(globeStopsAdapterList[i].countryCode)
            }else{
                infoWindowData.setName("")
                infoWindowData.setCountryCode("")
            }

            infoWindowDataArrayList!!.add(infoWindowData)
        }

        // After recreation the fragment manager restores the fragment it already holds, so a new
        // one is added only on the first launch.
        if (savedInstanceState == null) {
            switchFragment(GlobeViewFragment())
        }
    }

    /**
     * This method listen all of click event.
     */
    private fun listeners() {

        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    private fun switchFragment(fragment: Fragment) {

        var bundle: Bundle = Bundle()
        // Stored under "key_value" in the fragment's arguments. It must be built before this runs,
        // which initView ensures by filling the list first.
        bundle.putSerializable("key_value", infoWindowDataArrayList)
        fragment.arguments=bundle

        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame_content_globe, fragment)
        // commit is asynchronous, so the fragment is attached later on the main thread, not at the
        // moment this method returns.
        transaction.commit()
    }

    /**
     * Unlike switchFragment, this sets no arguments. The tag lets the fragment be found later by
     * fragmentName.
     */
    private fun switchFragmentWithTag(fragment: Fragment?, fragmentTag: String) {

        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame_content_globe, fragment!!,fragmentTag)
        transaction.commit()
    }

    override fun getContentId(): Int {
        return R.layout.activity_globe_view
    }


    /**
     * Example: countryList ["X", "Y"] opens CountryListingActivity with both the stops and the
     * journal model. ["X"] or an empty list opens MapPathActivity with all stops. The !! throws if
     * countryList is null.
     */
    fun openJournalStops(){

        val countryList: List<String> = journalDetailResponse.countryList!!

        if(countryList.size>1){
            val intent=Intent(this,CountryListingActivity::class.java)
            intent.putExtra("globeStopsAdapterList",globeStopsAdapterList)
            intent.putExtra("journalModel",journalDetailResponse)
            startActivity(intent)
        }else{
            val intent = Intent(this, MapPathActivity::class.java)
            intent.putExtra("globeStopsAdapterList", globeStopsAdapterList)
            startActivity(intent)
        }




    }



    /**
     * obj must be a Bundle or the cast throws. Only the first call creates and shows a new
     * GlobeViewFragment tagged with fragmentName. Later calls find mGlobeFragment set and do
     * nothing.
     */
    override fun onFragmentInteraction(obj: Any, fragmentName: String) {
        if (mGlobeFragment == null) {
            val bundle: Bundle = obj as Bundle
            mGlobeFragment = GlobeViewFragment()
            switchFragmentWithTag(mGlobeFragment, fragmentName);
        }

    }


}
