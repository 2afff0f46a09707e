/*
 * Shows the posts of one community, received as a serialized extra, with a horizontal tag row that
 * filters them. onCreate binds the view model first, then adapters, then LiveData observers, and
 * only then fires the tag and post requests. Community results and tag-filtered results both
 * refill the one shared post list that the adapter holds. Adapter callbacks open the profile,
 * comments or rating screens or send a like toggle, and a successful toggle or a return from those
 * screens reloads the unfiltered community posts.
 */
package com.garrenor.ui.home.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.data.model.tagsResponse.TagsResponse
import com.garrenor.ui.home.adapter.CommunityTypePostsAdapter
import com.garrenor.ui.home.adapter.TagsAdapter
import com.garrenor.ui.post.activity.CommentsActivity
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.ui.profile.activity.OtherUserActivity
import com.garrenor.ui.setting.activity.RatingActivity
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods.Companion.hideProgress
import com.garrenor.util.others.CommonMethods.Companion.showProgress

class CommunityTypePostsActivity : BaseActivity() {
    /**
     * The adapter holds this same list instance, so observers clear and refill it in place instead
     * of assigning a new list.
     */
    private var communityTypeAdapterList = arrayListOf<PostResponse>()
    private var tagsAdapterList: ArrayList<TagsResponse> = arrayListOf()

    private lateinit var communityTypePostsAdapter: CommunityTypePostsAdapter
    private lateinit var tagsAdapter: TagsAdapter

    private lateinit var viewPost: PostViewModel

    @BindView(R.id.accommodation_recycle)
    lateinit var accommodationRecycle: RecyclerView

    @BindView(R.id.rv_tags)
    lateinit var rvTags: RecyclerView

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.textView_header)
    lateinit var textViewHeader: TextView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    /**
     * Stays a default instance when the intent carries no "CommunityModel" extra, and its id is
     * still sent in both requests.
     */
    private var communityResponse = CommunityResponse()
    override fun getContentId(): Int {
        return R.layout.activity_community_type_posts
    }

    /**
     * initView must run before getMVVMData and the API calls because viewPost is lateinit, and
     * setAdapters must run before the observers touch the adapters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        getTagsApi()
        postsBasedOnCommunityApi()
    }

    private fun getTagsApi() {
        showProgress(this@CommunityTypePostsActivity)
        // The country comes from the app-wide store under "countryName"; each request shows a
        // progress dialog that its observer hides.
        viewPost.getTagsApi(communityResponse.id.toString(),AppController.mInstance.getString("countryName"))
    }

    private fun postsBasedOnCommunityApi() {
        showProgress(this@CommunityTypePostsActivity)
        viewPost.postsBasedOnCommunityApi(communityResponse.id.toString(),AppController.mInstance.getString("countryName"))
    }

    private fun getMVVMData() {
        // hideProgress runs before the success check so the dialog closes on failure too; a failed
        // response leaves the list and visibility unchanged.
        viewPost.postsBasedOnCommunityData().observe(this@CommunityTypePostsActivity) {
            hideProgress()
            if (it.isSuccessful) {
                if (!it.data.isNullOrEmpty()) {
                    accommodationRecycle.visibility = View.VISIBLE
                    tvNoData.visibility = View.GONE
                    communityTypeAdapterList.clear()
                    communityTypeAdapterList.addAll(it.data!!)
                    communityTypePostsAdapter.notifyDataSetChanged()
                } else {
                    accommodationRecycle.visibility = View.GONE
                    tvNoData.visibility = View.VISIBLE
                }
            }
        }

        // A successful toggle refetches the whole community list instead of patching one item,
        // which shows the progress dialog again.
        viewPost.postLikeDislikeData().observe(this){
            if (it.isSuccessful){
                hideProgress()
                postsBasedOnCommunityApi()
            }
        }

        // An empty TagsResponse is always put at position 0 ahead of the server tags, so 3 tags
        // from the server give 4 items; with no tags the row is hidden but the adapter is not
        // notified.
        viewPost.getTagsData().observe(this@CommunityTypePostsActivity) {
            hideProgress()
            if (it.isSuccessful) {
                tagsAdapterList.clear()
                tagsAdapterList.add(0, TagsResponse())
                if (!it.data.isNullOrEmpty()) {
                    rvTags.visibility = View.VISIBLE
                    tagsAdapterList.addAll(it.data!!)
                    tagsAdapter.notifyDataSetChanged()
                } else {
                    rvTags.visibility = View.GONE
                }
            }
        }

        // Tag-filtered posts overwrite the same list as the community posts, so whichever response
        // arrives last is shown.
        viewPost.tagBasedPostsData().observe(this@CommunityTypePostsActivity) {
            hideProgress()
            if (it.isSuccessful) {
                if (!it.data.isNullOrEmpty()) {
                    accommodationRecycle.visibility = View.VISIBLE
                    tvNoData.visibility = View.GONE
                    communityTypeAdapterList.clear()
                    communityTypeAdapterList.addAll(it.data!!)
                    communityTypePostsAdapter.notifyDataSetChanged()
                } else {
                    accommodationRecycle.visibility = View.GONE
                    tvNoData.visibility = View.VISIBLE
                }
            }
        }

    }

    private fun initView() {
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)

        // Reads the extra twice and casts the second read; the header is set only when the extra
        // is present.
        intent.getSerializableExtra("CommunityModel")?.let {
            communityResponse = intent.getSerializableExtra("CommunityModel") as CommunityResponse
            setHeader(communityResponse)
        }

    }

    //set header text
    private fun setHeader(communityResponse: CommunityResponse) {
        textViewHeader.text = communityResponse.name
    }

    private fun listeners() {
        back.setOnClickListener {
            finish()
        }
    }

    private fun setAdapters() {
        //posts
        communityTypePostsAdapter = CommunityTypePostsAdapter(this, communityTypeAdapterList, asyncResultProfile, asyncResultComments, asyncResultRating, asyncResultLikes,false)
        accommodationRecycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        accommodationRecycle.adapter = communityTypePostsAdapter

        //tags
        tagsAdapter = TagsAdapter(this,tagsAdapterList,asyncResultAll,asyncResultTag)
        // The tag adapter gets one callback for the placeholder entry and one for real tags.
        rvTags.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvTags.adapter = tagsAdapter
    }

    /**
     * Opens the author's profile with a SearchUserResponse that carries only the post's userId.
     */
    private var asyncResultProfile = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {
            val intent = Intent(this@CommunityTypePostsActivity, OtherUserActivity::class.java)
            val searchUserResponse = SearchUserResponse()
            searchUserResponse.id = data.userId
            intent.putExtra("searchModel", searchUserResponse)
            intent.putExtra("fromActivity", "homeFragment")
            startActivity(intent)
        }

        override fun error(error: String) {

        }

    }

    private var asyncResultComments = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {
            val intent = Intent(this@CommunityTypePostsActivity, CommentsActivity::class.java)
            intent.putExtra("postModel", data)
            // Request code 115 makes onActivityResult reload the posts when the comments screen
            // closes.
            startActivityForResult(intent, 115)

        }

        override fun error(error: String) {

        }

    }
    /**
     * The post's author always gets the read-only rating view; otherwise isRating 0 opens rating
     * with a result, any other non-null value opens the read-only view, and null does nothing.
     */
    private var asyncResultRating = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {
            // Compares as strings because the stored "id" is read with getString while userId is
            // converted with toString.
            if (data.userId.toString() == AppController.mInstance.getString("id")) {
                val intent = Intent(this@CommunityTypePostsActivity, RatingActivity::class.java)
                intent.putExtra("postModel", data)
                intent.putExtra("fromActivity", "showRating")
                startActivity(intent)
                return
            }
            if (data.isRating != null && data.isRating == 0) {
                val intent = Intent(this@CommunityTypePostsActivity, RatingActivity::class.java)
                intent.putExtra("postModel", data)
                // Only this branch expects a result, so only rating a post triggers a reload on
                // return.
                startActivityForResult(intent, 115)
            } else if (data.isRating != null) {
                val intent = Intent(this@CommunityTypePostsActivity, RatingActivity::class.java)
                intent.putExtra("postModel", data)
                intent.putExtra("fromActivity", "showRating")
                startActivity(intent)
            }
        }

        override fun error(error: String) {

        }

    }

    private var asyncResultLikes = object :AsyncResult<PostResponse>{
        override fun success(data: PostResponse) {
            showProgress(this@CommunityTypePostsActivity)
            // The response is handled by the postLikeDislikeData observer, which hides the dialog
            // and reloads.
            viewPost.postLikeDislikeApi(data.id.toString())
        }

        override fun error(error: String) {

        }

    }

    private var asyncResultAll = object :AsyncResult<TagsResponse>{
        override fun success(data: TagsResponse) {
            // Ignores the tapped item and reloads the unfiltered community posts, which clears any
            // tag filter.
            postsBasedOnCommunityApi()
        }

        override fun error(error: String) {

        }

    }
    private var asyncResultTag = object :AsyncResult<TagsResponse>{
        override fun success(data: TagsResponse) {
            showProgress(this@CommunityTypePostsActivity)
            // Filters by the tapped tag's id together with the stored country; results arrive in
            // the tagBasedPostsData observer.
            viewPost.tagBasedPostsApi(data.id.toString(),AppController.mInstance.getString("countryName"))
        }

        override fun error(error: String) {

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads when either code is 115, so a screen that was started with 115 and closed with
        // RESULT_CANCELED (0) still reloads through the requestCode branch.
        if (resultCode == 115) {
            postsBasedOnCommunityApi()
        } else if (requestCode == 115) {
            postsBasedOnCommunityApi()
        }
    }
}
