/*
 * Shows the posts of the user whose id is stored under "id" in AppController as a three-column
 * grid, with buttons to go back or open AddPostActivity. onCreate resolves the PostViewModel,
 * wires both buttons, installs an adapter over profileAdapterList, subscribes to the posts
 * LiveData, and then requests the posts. Each successful response replaces the list and switches
 * between the grid and a no-record label. Tapping a tile opens ViewPostActivity with that post
 * under "postModel".
 */
package com.garrenor.ui.post.activity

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
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.ui.profile.adapter.ProfileListingAdapter
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class MyGalleryActivity : BaseActivity() {

    @BindView(R.id.gallery_recycle)
    lateinit var galleryRecycle: RecyclerView

    @BindView(R.id.add_img)
    lateinit var addImg: ImageView

    private lateinit var viewPost: PostViewModel

    private lateinit var profileListingAdapter: ProfileListingAdapter

    /**
     * Every ProfileListingAdapter made in setAdapters shares this list by reference; its contents
     * are cleared and refilled in place.
     */
    private val profileAdapterList = ArrayList<PostResponse>()

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.tv_noRecord)
    lateinit var tvNoRecord: TextView

    override fun getContentId(): Int {
        return R.layout.activity_my_gallery
    }


    /**
     * Order matters: viewPost and profileListingAdapter must be set before the observer uses them,
     * and the observer is attached before the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        userPostsApi()
    }

    private fun userPostsApi() {
        // If the stored id is empty, no request is sent and no progress indicator is shown.
        if (AppController.mInstance.getString("id") != "") {
            CommonMethods.showProgress(this)
            viewPost.userPostsApi(AppController.mInstance.getString("id") )
        }
    }

    private fun getMVVMData() {
        viewPost.userPostsData().observe(this, Observer { response ->
            CommonMethods.hideProgress()
            // A null or false success flag only hides the progress; the grid, label and adapter
            // stay as they were.
            if (response.isSuccessful == true) {
                if (response.data != null && response.data?.size != 0) {
                    galleryRecycle.visibility = View.VISIBLE
                    tvNoRecord.visibility = View.GONE

                    profileAdapterList.clear()
                    profileAdapterList.addAll(response.data!!)
                    profileListingAdapter.notifyDataSetChanged()
                    // Builds a new adapter over the same list and attaches it again, so the grid
                    // rebinds every tile.
                    setAdapters()
                } else {
                    galleryRecycle.visibility = View.GONE
                    tvNoRecord.visibility = View.VISIBLE

                }
            }
        })
    }

    private fun initView() {
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
    }

    private fun listeners() {
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        addImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val i = Intent(this@MyGalleryActivity, AddPostActivity::class.java)
                // Launched with startActivity, so this activity gets no onActivityResult call when
                // it returns.
                startActivity(i)
            }
        })
    }


    private fun setAdapters() {
        profileListingAdapter = ProfileListingAdapter(this, profileAdapterList, asyncResult)
        // Three equal columns; for example, seven posts fill two full rows plus one tile on a
        // third row.
        galleryRecycle.layoutManager = GridLayoutManager(this, 3)
        galleryRecycle.adapter = profileListingAdapter
    }

    /**
     * Tile callback passed to ProfileListingAdapter; success receives the tapped post and hands
     * the whole object to ViewPostActivity.
     */
    private val asyncResult = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {
            val intent = Intent(this@MyGalleryActivity, ViewPostActivity::class.java)
            intent.putExtra("postModel", data)
            startActivityForResult(intent, 115)
        }

        override fun error(error: String) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            115 -> {
                userPostsApi()
            }
        }
    }


}
