/*
 * Shows, as a three-column grid, the posts stored under one title for a country, reached from
 * GalleryCityActivity.dataPass with the community, country and title name as extras. onCreate runs
 * initView, listeners, getMVVMData and communityBasedPostFoldersApi in that order, because the
 * request and the observer need the view model and extras set up by initView. Each successful
 * reply is walked down to countryPosts[stored country name].cityPosts[country].titlePosts[name].
 * Choosing a post in the grid reports it through asyncResult, which opens ViewPostActivity with
 * request code 115. Returning from that screen reloads the grid through onActivityResult.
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
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.ui.home.adapter.CityGalleryAdapter
import com.garrenor.ui.post.activity.ViewPostActivity
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class GalleryCityActivity1 : BaseActivity() {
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
     * Stays an empty instance when the CommunityModel extra is absent; its id is sent as the first
     * request argument.
     */
    private var communityResponse:  CommunityResponse= CommunityResponse()
    private lateinit var cityGalleryAdapter: CityGalleryAdapter
    private var countryListingResponse: CountryListingResponse = CountryListingResponse()
    /**
     * Key under titlePosts; if the intent has no name extra, toString() turns the null into the
     * text "null", and that text becomes the lookup key.
     */
    var name:String =""

    override fun getContentId(): Int {
        return R.layout.activity_gallery_city
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        getMVVMData()
        communityBasedPostFoldersApi()
    }

    /**
     * Shows progress, then requests folders by community id, stored country name and this screen's
     * country; the country must be non-null or the !! throws.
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
                // An unsuccessful reply only hides the progress, leaving the grid and the no-data
                // label unchanged.
                if (it!!.isSuccessful) {
                    // The grid is gated on countryList being non-empty, while the array comes from
                    // countryPosts one level deeper than GalleryCityActivity reads; if any key is
                    // absent, including name, the chained call throws.
                    if (it.data!!.countryList != null && it.data!!.countryList!!
                            .isNotEmpty()
                    ) {
                        tvNoData.visibility = View.GONE
                        val countryPostList =
                            it.data!!.countryPosts!!.asJsonObject.get(
                                AppController.mInstance
                                    .getString("countryName")
                            )

                        // countryPosts[countryName].cityPosts[country].titlePosts[name]
                        val cityList =
                            countryPostList.asJsonObject.get("cityPosts").asJsonObject.get(
                                countryListingResponse.country!!
                            ).asJsonObject.get(
                                "titlePosts"
                            ).asJsonObject.get(
                                name
                            ).asJsonArray
                        // A new adapter is built on every emission and is given asyncResult, so
                        // choosing a post goes through its success method.
                        cityGalleryAdapter =
                            CityGalleryAdapter(this@GalleryCityActivity1, cityList,asyncResult)
                        rvFolders.layoutManager = GridLayoutManager(this@GalleryCityActivity1, 3)
                        rvFolders.adapter = cityGalleryAdapter
                    } else {
                        tvNoData.visibility = View.VISIBLE
                    }
                }
            }
        })
    }


    private fun initView() {
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
        // Read before the observer can fire, because onChanged uses name as a key.
        name = intent.getStringExtra("name").toString()
        if (intent.getSerializableExtra("CommunityModel") != null) {
            communityResponse = intent.getSerializableExtra("CommunityModel") as CommunityResponse
        }
        // When this extra is absent, the country stays at the default model's value, and the
        // header is not set.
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
        // Matches the code passed by asyncResult.success, so coming back from ViewPostActivity
        // fetches the folders again.
        if (requestCode == 115) {
            communityBasedPostFoldersApi()
        }
    }
    /**
     * Initialized with the instance, so it already exists when onChanged hands it to the adapter;
     * success opens the chosen post with startActivityForResult under code 115.
     */
    private var asyncResult: AsyncResult<PostResponse> = object : AsyncResult<PostResponse> {

        override fun success(data: PostResponse) {
            val intent = Intent(this@GalleryCityActivity1, ViewPostActivity::class.java)
            intent.putExtra("postModel",data)
            startActivityForResult(intent, 115)
        }
        // An error leaves the screen as it is.
        override fun error(error: String) {
        }
    }
}
