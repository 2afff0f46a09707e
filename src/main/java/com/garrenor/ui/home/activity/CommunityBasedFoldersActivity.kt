/*
 * Shows the folders of one community as a three-column grid and, when a folder is tapped, opens a
 * per-country screen with that country's cities. onCreate reads the community from the intent,
 * creates the view model, wires the back button and adapter, subscribes to folder results and only
 * then sends the request. The observer stores each successful FolderResponse in folderResponse and
 * refills communityFolderList, the same list object the adapter displays. A tap arrives in
 * asyncResult, which reads the tapped country's cities from folderResponse and forwards them to
 * CountryBasedFoldersActivity.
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

import com.google.gson.JsonObject
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.data.model.countryListingResponse.CountryListingResponse
import com.garrenor.data.model.folderResponse.FolderResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.ui.home.adapter.CommunityBasedFoldersAdapter
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class CommunityBasedFoldersActivity : BaseActivity() {
    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.rv_folders)
    lateinit var rvFolders: RecyclerView

    @BindView(R.id.textView_header)
    lateinit var textViewHeader: TextView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    private lateinit var viewPost: PostViewModel
    private var communityResponse = CommunityResponse()
    private var folderResponse = FolderResponse()
    private lateinit var communityBasedFoldersAdapter: CommunityBasedFoldersAdapter
    private var communityFolderList = ArrayList<String>()


    /**
     * Needs folderResponse to be loaded already, and its countryPosts to be a JsonObject that
     * holds, under the tapped country name, an object with a cityList array of strings.
     */
    private val asyncResult: AsyncResult<CountryListingResponse> = object : AsyncResult<CountryListingResponse> {
        override fun success(data: CountryListingResponse) {
            val citesFolderList = ArrayList<String?>()
            citesFolderList.clear()
            // The number of cities bounds the copy loop; for example, a cityList of three entries
            // copies indices 0, 1 and 2 in order.
            val count = (folderResponse.countryPosts as JsonObject).getAsJsonObject(data.country).getAsJsonArray("cityList").size()
            for (i in 0 until count) {
                citesFolderList.add((folderResponse.countryPosts as JsonObject).getAsJsonObject(data.country).getAsJsonArray("cityList")[i].asString)
            }
            val intent = Intent(this@CommunityBasedFoldersActivity, CountryBasedFoldersActivity::class.java)
            intent.putExtra("CommunityModel", communityResponse)
            intent.putExtra("countryListingResponse", data)
            // The city names travel as a Serializable ArrayList extra, next to the community and
            // the tapped item.
            intent.putExtra("citesFolderList", citesFolderList)
            startActivity(intent)
        }

        override fun error(error: String) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        setAdapters()
        // Reading this property registers the observer. It runs after setAdapters because the
        // observer calls notifyDataSetChanged on the adapter, and before the request so that the
        // result is observed.
        mvvmData
        communityBasedPostFoldersApi()
    }

    private fun communityBasedPostFoldersApi() {
        CommonMethods.showProgress(this)
        // Sends the community id, the countryName value stored in AppController, and an empty
        // string as the third argument.
        viewPost.communityBasedPostFoldersApi(communityResponse.id.toString(), AppController.mInstance.getString("countryName"), "")
    }

    /**
     * A property whose getter only performs the subscription, tied to this activity's lifecycle,
     * and yields no value.
     */
    private val mvvmData: Unit
        get() {
            viewPost.communityBasedPostFoldersData().observe(this, Observer { folderResponseDataResponse: DataResponse<FolderResponse> ->
                CommonMethods.hideProgress()
                // An unsuccessful response only hides the progress indicator and leaves the grid
                // and the no-data label unchanged.
                if (folderResponseDataResponse.isSuccessful) {
                    folderResponse = folderResponseDataResponse.data!!
                    // A null or empty country list clears the grid and shows the no-data label.
                    // Otherwise the shared list is replaced in place, so the adapter, which holds
                    // the same list, picks up the new items.
                    if (folderResponseDataResponse.data!!.countryList != null) {
                        if (folderResponseDataResponse.data!!.countryList!!.isNotEmpty()) {
                            tvNoData.visibility = View.GONE
                            communityFolderList.clear()
                            communityFolderList.addAll(folderResponseDataResponse.data!!.countryList!!)
                            communityBasedFoldersAdapter.notifyDataSetChanged()
                        } else {
                            tvNoData.visibility = View.VISIBLE
                            communityFolderList.clear()
                            communityBasedFoldersAdapter.notifyDataSetChanged()
                        }
                    } else {
                        tvNoData.visibility = View.VISIBLE
                        communityFolderList.clear()
                        communityBasedFoldersAdapter.notifyDataSetChanged()
                    }
                }
            })
        }

    private fun initView() {
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
        // Without this extra, communityResponse keeps its default instance and the header text is
        // left as it is.
        if (intent.getSerializableExtra("CommunityModel") != null) {
            communityResponse = intent.getSerializableExtra("CommunityModel") as CommunityResponse
            setHeader(communityResponse)
        }
    }

    private fun setHeader(communityResponse: CommunityResponse) {
        textViewHeader.text = communityResponse.name
    }

    private fun listeners() {
        back.setOnClickListener { finish() }
    }

    private fun setAdapters() {
        communityBasedFoldersAdapter = CommunityBasedFoldersAdapter(this, communityFolderList, asyncResult, true)
        rvFolders.layoutManager = GridLayoutManager(this, 3)
        rvFolders.adapter = communityBasedFoldersAdapter
    }

    override fun getContentId(): Int {
        return R.layout.activity_community_based_folders
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A returning result with request code 115 reloads the folders whatever the result code
        // is; any other request code is ignored.
        if (requestCode == 115) {
            communityBasedPostFoldersApi()
        }
    }
}
