/*
 * Shows the popular posts from PostViewModel in a vertical RecyclerView, and swaps in a no-data
 * text when the list is empty. onCreate gets the view model first, because the adapter callbacks
 * and the observers use it, and then starts the first request. A progress indicator is shown
 * before each request and hidden when its observer gets a result. Adapter callbacks open a
 * profile, the comments, or a rating screen, or toggle a like; a successful like triggers a full
 * reload of the listing.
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
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.data.response.BaseResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.ui.home.adapter.CommunityTypePostsAdapter
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.ui.profile.activity.OtherUserActivity
import com.garrenor.ui.setting.activity.RatingActivity
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class FeaturedPostsActivity : BaseActivity() {

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.accommodation_recycle)
    lateinit var accommodationRecycle: RecyclerView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    override fun getContentId(): Int {
        return R.layout.activity_featured_posts
    }

    private lateinit var viewPost: PostViewModel
    /**
     * The adapter holds this same list instance, so the list is updated in place and never
     * replaced.
     */
    private var communityTypeAdapterList: java.util.ArrayList<PostResponse> = java.util.ArrayList()
    private lateinit var communityTypePostsAdapter: CommunityTypePostsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        listeners()
        setAdapters()
        getMVVMData()

        popularPostListingApi()
    }

    private fun popularPostListingApi(){
        // The progress indicator is hidden again by the listing observer when a result arrives.
        CommonMethods.showProgress(this)
        viewPost.popularPostListingApi()
    }

    private fun getMVVMData(){
        viewPost.popularPostListingData().observe(this, object : Observer<ListResponse<PostResponse>> {
            override fun onChanged(response: ListResponse<PostResponse>) {
                CommonMethods.hideProgress()
                // A failed response leaves the current list and its visibility unchanged; only the
                // progress indicator is hidden.
                if (response.isSuccessful) {
                    // An empty or null list shows tvNoData and hides the RecyclerView.
                    if (response.data != null && response.data!!.size != 0) {
                        accommodationRecycle.visibility = View.VISIBLE
                        tvNoData.visibility = View.GONE
                        // Replaces the contents instead of appending: with 3 old posts and 5
                        // fetched, the list ends up holding exactly the 5.
                        communityTypeAdapterList.clear()
                        communityTypeAdapterList.addAll(response.data!!)
                        communityTypePostsAdapter.notifyDataSetChanged()
                        setAdapters()
                    } else {
                        accommodationRecycle.visibility = View.GONE
                        tvNoData.visibility = View.VISIBLE
                    }
                }
            }
        })

        // Reload the listing once a like/dislike went through
        viewPost.postLikeDislikeData().observe(this, object : Observer<BaseResponse> {
            override fun onChanged(response: BaseResponse) {
                // The progress indicator is hidden here and then shown again at once by the
                // reload, which fetches the whole listing to pick up the new like state.
                if (response.isSuccessful){
                    CommonMethods.hideProgress()
                    popularPostListingApi()
                }
            }
        })
    }

    private fun initView() {
        // The provider scopes PostViewModel to this activity, so the same instance and its
        // LiveData survive configuration changes.
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
    }

    private fun listeners() {
        back.setOnClickListener { finish() }
    }

    private fun setAdapters() {
        // Passes the shared list along with the four callbacks below, one each for profile,
        // comments, rating and likes.
        communityTypePostsAdapter = CommunityTypePostsAdapter(
            this,
            communityTypeAdapterList,
            asyncResultProfile,
            asyncResultComments,
            asyncResultRating,
            asyncResultLikes,
            true
        )
        accommodationRecycle.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        accommodationRecycle.adapter = communityTypePostsAdapter
    }

    private val asyncResultProfile: AsyncResult<PostResponse> =
        object : AsyncResult<PostResponse> {

            override fun success(data: PostResponse) {
                val intent = Intent(this@FeaturedPostsActivity, OtherUserActivity::class.java)
                // Only the author id is set on the SearchUserResponse handed to OtherUserActivity.
                val searchModel = SearchUserResponse()
                searchModel.id = data.userId
                intent.putExtra("searchModel", searchModel)
                intent.putExtra("fromActivity", "homeFragment")
                startActivity(intent)
            }

            override fun error(error: String) {}
        }

    private val asyncResultComments: AsyncResult<PostResponse> =
        object : AsyncResult<PostResponse> {

            override fun success(data: PostResponse) {
                val i = Intent(
                    this@FeaturedPostsActivity,
                    CommentsActivity::class.java
                )
                i.putExtra("postModel", data)
                // Started for a result with request code 115, the same code the rating flow uses.
                startActivityForResult(i, 115)
            }

            override fun error(error: String) {}
        }

    // Own posts and already rated posts only show the rating; otherwise the user may rate
    private val asyncResultRating: AsyncResult<PostResponse> =
        object : AsyncResult<PostResponse> {

            override fun success(data: PostResponse) {
                // Compares the post author's id, as a string, with the id stored in AppController,
                // to tell another user's post from the user's own.
                if (data.userId.toString() != AppController.mInstance.getString("id")) {
                    if (data.isRating != null) {
                        // With isRating non-zero the rating is opened in "showRating" mode; with 0
                        // RatingActivity opens for a result and without fromActivity. If isRating
                        // is null on another user's post, nothing opens.
                        if (data.isRating == null || data.isRating!! != 0) {
                            val i = Intent(
                                this@FeaturedPostsActivity,
                                RatingActivity::class.java
                            )
                            i.putExtra("postModel", data)
                            i.putExtra("fromActivity", "showRating")
                            startActivity(i)
                        } else {
                            val i = Intent(
                                this@FeaturedPostsActivity,
                                RatingActivity::class.java
                            )
                            i.putExtra("postModel", data)
                            startActivityForResult(i, 115)
                        }
                    }
                } else {
                    // The user's own post always opens the rating in "showRating" mode.
                    val i =
                        Intent(this@FeaturedPostsActivity, RatingActivity::class.java)
                    i.putExtra("postModel", data)
                    i.putExtra("fromActivity", "showRating")
                    startActivity(i)
                }
            }

            override fun error(error: String) {}
        }

    private val asyncResultLikes: AsyncResult<PostResponse> =
        object : AsyncResult<PostResponse> {

            override fun success(data: PostResponse) {
                // The request sends the post id as a string; its result comes back through the
                // postLikeDislikeData observer.
                CommonMethods.showProgress(this@FeaturedPostsActivity)
                viewPost.postLikeDislikeApi(data.id.toString())
            }

            override fun error(error: String) {}
        }
}
