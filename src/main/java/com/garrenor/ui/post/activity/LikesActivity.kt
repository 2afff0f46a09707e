/*
 * Shows the users who liked one post, which arrives in the "postModel" intent extra, and lets the
 * viewer open any liker's profile. onCreate resolves the PostViewModel, wires the back button,
 * installs an adapter over likesAdapterList, subscribes to the likes LiveData, and only then sends
 * the request. Each successful response replaces the list contents and switches between the list
 * and a no-data label. Tapping a row opens OtherUserActivity with request code 115, and returning
 * from it fetches the likes again.
 */
package com.garrenor.ui.post.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.likesResponse.LikesResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.ui.post.adapter.LikesAdapter
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.ui.profile.activity.OtherUserActivity
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.CommonMethods

class LikesActivity : BaseActivity() {

    @BindView(R.id.likes_recycle)
    lateinit var likesRecycle: RecyclerView

    @BindView(R.id.back)
    lateinit var back: ImageView


    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    private lateinit var viewPost: PostViewModel

    private lateinit var likesAdapter: LikesAdapter
    /**
     * Backing list that every LikesAdapter built in setAdapters shares by reference; it is cleared
     * and refilled in place, never reassigned.
     */
    private val likesAdapterList = ArrayList<LikesResponse>()

    /**
     * Stays a default PostResponse when the launching intent has no "postModel" extra, so the
     * request then uses that default's id.
     */
    private var postResponse = PostResponse()

    override fun getContentId(): Int {
        return R.layout.activity_likes
    }

    /**
     * Order matters: initView must set viewPost and setAdapters must set likesAdapter before the
     * observer uses them, and the observer is attached before the first request goes out.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        likesListingApi()
    }


    private fun likesListingApi() {
        CommonMethods.showProgress(this)
        viewPost.likesListingApi(postResponse.id.toString())
    }

    private fun getMVVMData() {
        viewPost.likesListingData().observe(this, Observer { response ->
            CommonMethods.hideProgress()
            // A null or false success flag only hides the progress; the list, label and adapter
            // keep their previous state.
            if (response.isSuccessful == true) {
                if (response.data != null && response.data?.size != 0) {
                    likesRecycle.visibility = View.VISIBLE
                    tvNoData.visibility = View.GONE

                    likesAdapterList.clear()
                    // The null check above ensures data is non-null here.
                    likesAdapterList.addAll(response.data!!)
                    likesAdapter.notifyDataSetChanged()
                    // Builds a fresh adapter over the same list and attaches it again, so the
                    // recycler rebinds every row.
                    setAdapters()
                } else {
                    likesRecycle.visibility = View.GONE
                    tvNoData.visibility = View.VISIBLE

                }
            }
        })
    }


    private fun initView() {
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
        if (intent.getSerializableExtra("postModel") != null) {
            postResponse = intent.getSerializableExtra("postModel") as PostResponse
        }
    }

    private fun listeners() {

        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

    }


    private fun setAdapters() {
        likesAdapter = LikesAdapter(this, likesAdapterList, asyncResult)
        likesRecycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        likesRecycle.adapter = likesAdapter
    }

    /**
     * Row callback passed to LikesAdapter; success receives the tapped like and opens that user's
     * profile.
     */
    private val asyncResult = object : AsyncResult<LikesResponse> {
        override fun success(data: LikesResponse) {
            val intent = Intent(this@LikesActivity, OtherUserActivity::class.java)
            val model = SearchUserResponse().also {
                // Only the liker's user id is copied; every other field of the search model keeps
                // its default.
                it.id = data.userId
            }
            intent.putExtra("searchModel", model)
            intent.putExtra("fromActivity","homeFragment")
            startActivityForResult(intent, 115)
        }

        override fun error(error: String) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            115-> {
                likesListingApi()
            }
        }
    }

}
