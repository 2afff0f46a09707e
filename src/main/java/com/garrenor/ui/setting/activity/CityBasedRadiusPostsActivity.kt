/*
 * Shows a three-column grid of posts near the location carried by the launching intent's
 * "postModel". onCreate reads that post and the view model, wires the back button, builds the
 * adapter, subscribes to the view model's LiveData and only then starts the request. The observer
 * refills the shared list and switches between the grid and the no-record text. Tapping a post
 * opens ViewPostActivity for a result, and a result code of 115 repeats the request.
 */
package com.garrenor.ui.setting.activity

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
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.ui.post.activity.ViewPostActivity
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.ui.profile.adapter.ProfileListingAdapter
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class CityBasedRadiusPostsActivity : BaseActivity() {
    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.gallery_recycle)
    lateinit var galleryRecycle: RecyclerView

    @BindView(R.id.tv_noRecord)
    lateinit var tvNoRecord: TextView

    private lateinit var profileListingAdapter: ProfileListingAdapter
    private lateinit var viewPost: PostViewModel

    private var profileAdapterList = arrayListOf<PostResponse>()
    /**
     * Holds the intent's post after initView runs. Its location, latitude and longitude are
     * asserted non-null when the request is built.
     */
    private var postResponse = PostResponse()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        cityBasedRadiusPostsApi()
    }

    private fun cityBasedRadiusPostsApi() {
        // The request is sent only when AppController has a stored "id" that differs from "".
        // Otherwise no progress dialog is shown and the grid stays empty.
        if (AppController.mInstance.getString("id") != "") {
            CommonMethods.showProgress(this)
            // The radius argument is passed as the string literal "0.2".
            viewPost.cityBasedRadiusPostsApi(postResponse.location!!,postResponse.latitude!!, postResponse.longitude!!,"0.2")
        }
    }

    private fun getMVVMData() {
        viewPost.cityBasedRadiusPostsData().observe(this, object : Observer<ListResponse<PostResponse>?> {
            override fun onChanged(response: ListResponse<PostResponse>?) {
                CommonMethods.hideProgress()
                // On an unsuccessful response the observer only hides the progress dialog and
                // leaves the views as they were.
                if (response!!.isSuccessful) {
                    // Null or empty data hides the grid but does not clear profileAdapterList, so
                    // the old items stay in memory.
                    if (response.data != null && response.data!!.size != 0) {
                        galleryRecycle.visibility = View.VISIBLE
                        tvNoRecord.visibility = View.GONE
                        profileAdapterList.clear()
                        profileAdapterList.addAll(response.data!!)
                        profileListingAdapter.notifyDataSetChanged()
                        // Builds a new adapter over the same list and sets the grid's layout
                        // manager again.
                        setAdapters()
                    } else {
                        galleryRecycle.visibility = View.GONE
                        tvNoRecord.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    private fun initView() {
        viewPost =
            ViewModelProvider(this).get(PostViewModel::class.java)

        if (intent.getSerializableExtra("postModel") != null) {

            postResponse = intent.getSerializableExtra("postModel") as PostResponse

        }
    }

    private fun listeners() {
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun setAdapters() {
        // The adapter is given profileAdapterList and asyncResult, which getMVVMData and the tap
        // handler depend on.
        profileListingAdapter = ProfileListingAdapter(this, profileAdapterList, asyncResult)
        galleryRecycle.layoutManager = GridLayoutManager(this, 3)
        galleryRecycle.adapter = profileListingAdapter
    }

    private val asyncResult = object : AsyncResult<PostResponse> {
        // Receives the post the user tapped and opens it with the same "postModel" extra key that
        // initView reads.
        override fun success(data: PostResponse) {
            var intent = Intent(this@CityBasedRadiusPostsActivity, ViewPostActivity::class.java)
            intent.putExtra("postModel", data)
            startActivityForResult(intent,115)
        }

        override fun error(error: String) {
        }
    }

    override fun getContentId(): Int {
        return R.layout.activity_city_based_radius_posts
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is compared with 115; requestCode is not checked.
        if (resultCode == 115){
            cityBasedRadiusPostsApi()
        }
    }
}
