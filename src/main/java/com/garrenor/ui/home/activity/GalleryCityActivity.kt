/*
 * Shows one level of a community's photo folders as a three-column grid, taking the community and
 * country from the launching intent and a country name stored in AppController. In onCreate,
 * initView must run first because it creates the view model and reads the extras that the request
 * depends on. getMVVMData then attaches the observer, and communityBasedPostFoldersApi sends the
 * request. Each successful reply with a non-empty countryList rebuilds the grid from a titleList
 * array. dataPass passes the same extras plus a chosen name on to GalleryCityActivity1.
 */
package com.garrenor.ui.home.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.data.model.countryListingResponse.CountryListingResponse
import com.garrenor.data.model.folderResponse.FolderResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.ui.home.adapter.GallaryDifferentFolderAdapter
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class GalleryCityActivity : BaseActivity() {
    private lateinit var viewPost: PostViewModel

    @BindView(R.id.textView_header)
    lateinit var textViewHeader: TextView

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    @BindView(R.id.rv_folders)
    lateinit var rvFolders: RecyclerView
    /**
     * Stays an empty instance when the intent has no CommunityModel extra; its id is the first
     * request argument.
     */
    private var communityResponse:  CommunityResponse= CommunityResponse()
    private lateinit var cityGalleryAdapter: GallaryDifferentFolderAdapter
    /**
     * Its country is both the header text and the key under cityPosts; it must be non-null before
     * any request, or the !! throws.
     */
    private var countryListingResponse: CountryListingResponse = CountryListingResponse()

    override fun getContentId(): Int {
        return R.layout.activity_gallery_city
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        // The observer is attached before the request, so the progress shown there is hidden in
        // onChanged.
        getMVVMData()
        communityBasedPostFoldersApi()
    }

    /**
     * Sends the community id, the stored country name and this screen's country to the view model
     * after showing progress.
     */
    private fun communityBasedPostFoldersApi() {
        CommonMethods.showProgress(this)
        viewPost.communityBasedPostFoldersApi(
            communityResponse.id.toString(),
            AppController.mInstance
                .getString("countryName"),
            countryListingResponse.country!!
        )
    }

    private fun getMVVMData() {
        viewPost.communityBasedPostFoldersData().observe(this, object :
            Observer<DataResponse<FolderResponse>> {
            override fun onChanged(it: DataResponse<FolderResponse>?) {
                CommonMethods.hideProgress()
                // When the reply is unsuccessful, only the progress is hidden and the grid and
                // no-data label keep their state.
                if (it!!.isSuccessful) {
                    // A non-empty countryList decides whether the grid shows, but the array itself
                    // comes from countryPosts; if any key along that path is absent, the chained
                    // asJsonObject call throws.
                    if (it.data!!.countryList != null && it.data!!.countryList!!
                            .isNotEmpty()
                    ) {
                        tvNoData.visibility = View.GONE
                        val countryPostList =
                            it.data!!.countryPosts!!.asJsonObject.get(
                                AppController.mInstance
                                    .getString("countryName")
                            )

                        // countryPosts[countryName].cityPosts[country].titleList
                        val cityList =
                            countryPostList.asJsonObject.get("cityPosts").asJsonObject.get(
                                countryListingResponse.country!!
                            ).asJsonObject.get(
                                "titleList"
                            ).asJsonArray
                        // Rebuilt on every emission; the adapter also receives this activity,
                        // whose public dataPass opens the next level.
                        cityGalleryAdapter =
                            GallaryDifferentFolderAdapter(this@GalleryCityActivity, cityList,this@GalleryCityActivity)
                        rvFolders.layoutManager = GridLayoutManager(this@GalleryCityActivity, 3)
                        rvFolders.adapter = cityGalleryAdapter
                    } else {
                        tvNoData.visibility = View.VISIBLE
                    }
                }
            }
        })
    }
     /**
      * The name becomes the key under titlePosts in GalleryCityActivity1, together with the same
      * community and country extras.
      */
     fun dataPass(name: String)
    {
        val intent = Intent(this, GalleryCityActivity1::class.java)
        intent.putExtra("CommunityModel", communityResponse)
        intent.putExtra("countryListingResponse", countryListingResponse)
        intent.putExtra("name",name)
        startActivity(intent)
    }


    private fun initView() {
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
        // Each extra is read only if present, so a missing one keeps the default model.
        if (intent.getSerializableExtra("CommunityModel") != null) {
            communityResponse = intent.getSerializableExtra("CommunityModel") as CommunityResponse
        }
        if (intent.getSerializableExtra("countryListingResponse") != null) {
            countryListingResponse =
                intent.getSerializableExtra("countryListingResponse") as CountryListingResponse
            textViewHeader.text = countryListingResponse.country
        }

    }

    private fun listeners() {
        back.setOnClickListener {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 115 reloads the folders with the same arguments.
        if (requestCode == 115) {
            communityBasedPostFoldersApi()
        }
    }
}
