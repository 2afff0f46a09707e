/*
 * Shows a country's folder names in a three-column grid, built from extras in the launching
 * Intent, and opens GalleryCityActivity when the adapter reports a chosen listing. onCreate calls
 * initView, which creates the PostViewModel and reads up to three optional extras: the community
 * model is kept for forwarding, the country listing sets the header, and the folder list fills the
 * grid. The asyncResult callback ties the adapter back to this activity. It starts the next screen
 * with the stored community plus the listing the adapter hands it.
 */
package com.garrenor.ui.home.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.data.model.countryListingResponse.CountryListingResponse
import com.garrenor.ui.home.adapter.CommunityBasedFoldersAdapter
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.util.interfaces.AsyncResult

class CountryBasedFoldersActivity : BaseActivity() {

    private lateinit var viewPost: PostViewModel
    private lateinit var communityBasedFoldersAdapter: CommunityBasedFoldersAdapter
    /**
     * The adapter gets this same list instance, so it is refilled in place rather than replaced.
     */
    private val citesFolderList = ArrayList<String>()

    /**
     * Starts as an empty instance so success() can still forward a community when the Intent had
     * no "CommunityModel" extra.
     */
    private var communityResponse = CommunityResponse()
    /**
     * Kept at its empty default unless the "countryListingResponse" extra is present, in which
     * case it also drives the header.
     */
    private var countryListingResponse = CountryListingResponse()

    @BindView(R.id.rv_folders)
    lateinit var rvFolders: RecyclerView

    @BindView(R.id.textView_header)
    lateinit var textViewHeader: TextView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    @BindView(R.id.back)
    lateinit var back: ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        getMVVMData()
    }


    private fun initView() {
        viewPost = ViewModelProvider(this).get<PostViewModel>(
            PostViewModel::class
                .java
        )
        // Each extra is fetched twice, once for the null check and once for the cast. An extra of
        // another type throws ClassCastException at the cast.
        if (intent.getSerializableExtra("CommunityModel") != null) {
            communityResponse =
                intent.getSerializableExtra("CommunityModel") as CommunityResponse
        }
        if (intent.getSerializableExtra("countryListingResponse") != null) {
            countryListingResponse =
                intent.getSerializableExtra("countryListingResponse") as CountryListingResponse
            setHeader(countryListingResponse)
        }

        if (intent.getSerializableExtra("citesFolderList") != null) {
            // Clearing first keeps the list from holding duplicates if this block runs again.
            citesFolderList.clear()
            citesFolderList.addAll(intent.getSerializableExtra("citesFolderList") as ArrayList<String>)
            // The adapter is built only when a folder list was passed. Without it, the
            // RecyclerView never gets an adapter and shows nothing.
            setAdapters()
        }

    }

    private fun setHeader(countryListingResponse: CountryListingResponse) {
        textViewHeader.text = countryListingResponse.country

    }

    /**
     * Handed to the adapter. When its success is called with a listing, it opens
     * GalleryCityActivity carrying this activity's community and that listing.
     */
    private val asyncResult: AsyncResult<CountryListingResponse> =
        object : AsyncResult<CountryListingResponse> {
            override fun success(data: CountryListingResponse) {

                val intent = Intent(this@CountryBasedFoldersActivity, GalleryCityActivity::class.java)
                intent.putExtra("CommunityModel", communityResponse)
                intent.putExtra("countryListingResponse", data)
                startActivity(intent)

            }

            override fun error(error: String) {

            }
        }


    private fun listeners() {
        back.setOnClickListener {
            finish()
        }
    }

    private fun setAdapters() {
        communityBasedFoldersAdapter =
            CommunityBasedFoldersAdapter(this, citesFolderList, asyncResult,false)
        // Three columns, so for example seven folders lay out as rows of 3, 3 and 1.
        rvFolders.layoutManager =
            GridLayoutManager(this, 3)
        rvFolders.adapter = communityBasedFoldersAdapter
        communityBasedFoldersAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getContentId(): Int {
        return R.layout.activity_country_based_folders
    }

    private fun getMVVMData() {

    }
}
