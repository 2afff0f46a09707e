/*
 * Shows another user's profile: header details, a three-column grid of their posts, and a follow
 * toggle. onCreate reads the user from the launching intent, wires clicks, attaches the grid
 * adapter, subscribes to two ViewModel LiveData streams and then requests the profile. Each
 * profile response fills the header, refills the shared post list and is cached so the follow,
 * followers and following actions can use its id. A follow or unfollow response triggers a fresh
 * profile request, and so does returning from a child activity with result code 200.
 */
package com.garrenor.ui.profile.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.bumptech.glide.Glide
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.otherProfileResponse.OtherProfileResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.profileResponse.ProfileResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.ui.post.activity.ViewPostActivity
import com.garrenor.ui.profile.adapter.OtherProfileListingAdapter
import com.garrenor.ui.profile.profileViewModel.ProfileViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class OtherUserActivity : BaseActivity() {
    private lateinit var viewProfile: ProfileViewModel
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * sees new posts without being handed a new list.
     */
    private var otherProfileAdapterList: ArrayList<PostResponse> = ArrayList()
    private lateinit var otherProfileListingAdapter: OtherProfileListingAdapter
    /**
     * Stays an empty default when no "searchModel" extra is present; its id is the user the
     * profile request is made for.
     */
    private var searchUserResponse: SearchUserResponse = SearchUserResponse()
    private var fromActivity: String = ""
    /**
     * Latest loaded profile; it is a freshly constructed default until the first successful
     * response arrives, and the follow, followers and following handlers read its id.
     */
    private var otherProfileResponse: OtherProfileResponse = OtherProfileResponse()

    override fun getContentId(): Int {
        return R.layout.activity_other_user
    }

    /**
     * Passed to the adapter; on success it opens the tapped post in ViewPostActivity with request
     * code 200, and errors are ignored.
     */
    private val asyncResult: AsyncResult<PostResponse> =
        object : AsyncResult<PostResponse> {
            override fun success(data: PostResponse) {
                val i = Intent(this@OtherUserActivity, ViewPostActivity::class.java)
                i.putExtra("postModel", data)
                i.putExtra("fromActivity", "profileFragment")
                startActivityForResult(i, 200)
            }

            override fun error(error: String) {
            }
        }

    @BindView(R.id.profile_recycle)
    lateinit var profileRecycle: RecyclerView

    @BindView(R.id.tv_follower_count)
    lateinit var tvFollowerCount: TextView

    @BindView(R.id.tv_post_count)
    lateinit var tvPostCount: TextView

    @BindView(R.id.tv_following_count)
    lateinit var tvFollowingCount: TextView

    @BindView(R.id.tv_address)
    lateinit var tvAddress: TextView

    @BindView(R.id.tv_user_name)
    lateinit var tvUserName: TextView

    @BindView(R.id.iv_profile)
    lateinit var ivProfile: ImageView

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.tv_follow)
    lateinit var tvFollow: TextView

    @BindView(R.id.tv_noRecord)
    lateinit var tvNoRecord: TextView

    @BindView(R.id.followers)
    lateinit var followers: RelativeLayout

    @BindView(R.id.following)
    lateinit var following: RelativeLayout


    /**
     * initView must run first because it creates viewProfile and reads the intent extras that the
     * later steps depend on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        getOtherUserProfileApi()
    }

    /**
     * Shows the progress dialog, then asks the ViewModel for the profile of searchUserResponse.id.
     * The second argument is "1" only when fromActivity equals "searchFragment" with
     * case-sensitive matching (ignoreCase is false), otherwise "0". The result arrives through
     * otherProfileData.
     */
    private fun getOtherUserProfileApi() {
        CommonMethods.showProgress(this@OtherUserActivity)
        if (fromActivity.equals("searchFragment", false)
        ) {
            viewProfile.getOtherProfileApi(searchUserResponse.id.toString(), "1")
        } else {
            viewProfile.getOtherProfileApi(searchUserResponse.id.toString(), "0")
        }
    }

    private fun getMVVMData() {
        // On a successful response with data, the header is filled and the post list is swapped; a
        // null or empty posts list hides the grid and shows the no-record text instead.
        viewProfile.otherProfileData.observe(this@OtherUserActivity, { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                if (response.data != null) {
                    otherProfileResponse = response.data!!
                    setData(response.data!!)
                    if (response.data!!.posts?.isNotEmpty() == true) {
                        profileRecycle.visibility = View.VISIBLE
                        tvNoRecord.visibility = View.GONE
                        // Clearing before adding keeps the same list object the adapter holds and
                        // drops posts from any earlier load, so reloads do not duplicate entries.
                        otherProfileAdapterList.clear()
                        otherProfileAdapterList.addAll(response.data!!.posts!!)
                        otherProfileListingAdapter.notifyDataSetChanged()
                        setAdapters()
                    } else {
                        profileRecycle.visibility = View.GONE
                        tvNoRecord.visibility = View.VISIBLE
                    }
                }
            }
        })
        // A successful toggle reloads the whole profile so the counts refresh. The button label is
        // set only when the message matches one of two exact strings; any other message leaves the
        // label for setData to update from isFollowed.
        viewProfile.followUnfollowUserData().observe(this@OtherUserActivity, { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                getOtherUserProfileApi()
                if (response.message.equals("User followed successfully.")) {
                    tvFollow.text = "Unfollow"
                } else if (response.message.equals("User unfollowed successfully.")) {
                    tvFollow.text = "Follow"
                }
            }
        })
    }

    /**
     * Each field is applied only when non-null, so a missing field keeps whatever the view showed
     * before. The image loads only for a non-empty URL, showing the placeholder while loading and
     * on error. An isFollowed of 0 shows "Follow", and any other non-null value shows "Unfollow".
     */
    private fun setData(otherProfileResponse: OtherProfileResponse) {
        if (otherProfileResponse.image != null && otherProfileResponse.image != "") {
            Glide.with(this).load(otherProfileResponse.image).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).into(ivProfile)
        }
        if (otherProfileResponse.name != null) {
            tvUserName.text = otherProfileResponse.name.toString()
        }
        if (otherProfileResponse.address != null) {
            tvAddress.text = otherProfileResponse.address.toString()
        }
        if (otherProfileResponse.postsCount != null) {
            tvPostCount.text = otherProfileResponse.postsCount.toString()
        }
        if (otherProfileResponse.followers != null) {
            tvFollowerCount.text = otherProfileResponse.followers.toString()
        }
        if (otherProfileResponse.followings != null) {
            tvFollowingCount.text = otherProfileResponse.followings.toString()
        }
        if (otherProfileResponse.isFollowed != null) {
            if (otherProfileResponse.isFollowed == 0) {
                tvFollow.text = "Follow"
            } else {
                tvFollow.text = "Unfollow"
            }
        }
    }

    private fun initView() {
        viewProfile = ViewModelProvider(this).get(ProfileViewModel::class.java)
        // bringToFront raises the back and follow views above their siblings in their parent, so
        // they are drawn on top and receive taps.
        back.bringToFront()
        tvFollow.bringToFront()
        if (intent.getSerializableExtra("searchModel") != null) {
            searchUserResponse = intent.getSerializableExtra("searchModel") as SearchUserResponse
        }
        if (intent.getStringExtra("fromActivity") != null) {
            fromActivity = intent.getStringExtra("fromActivity") ?: ""
        }
        // No follow button on one's own profile
        if (searchUserResponse.id.toString() == AppController.mInstance.getString("id")) {
            tvFollow.visibility = View.GONE
        } else {
            tvFollow.visibility = View.VISIBLE
        }
        // Runs after the own-profile check, so for role "2" the button stays hidden whoever's
        // profile this is.
        if (AppController.mInstance.getString("role") == "2") {
            tvFollow.visibility = View.GONE
        }
    }

    private fun listeners() {
        back.setOnClickListener {
            finish()
        }
        tvFollow.setOnClickListener {
            followUnfollowUserApi()
        }
        // FollowersActivity receives a ProfileResponse that carries only the viewed user's id,
        // copied from the loaded profile.
        followers.setOnClickListener {
            val intent = Intent(this, FollowersActivity::class.java)
            val profileResponse = ProfileResponse()
            profileResponse.id = otherProfileResponse.id
            intent.putExtra("profileModel", profileResponse)
            startActivity(intent)
        }
        following.setOnClickListener {
            val intent = Intent(this, FollowingActivity::class.java)
            val profileResponse = ProfileResponse()
            profileResponse.id = otherProfileResponse.id
            intent.putExtra("profileModel", profileResponse)
            startActivity(intent)
        }
    }

    /**
     * Uses the id from the loaded profile rather than from the intent; the outcome arrives through
     * followUnfollowUserData.
     */
    private fun followUnfollowUserApi() {
        CommonMethods.showProgress(this@OtherUserActivity)
        viewProfile.followUnfollowUserApi(otherProfileResponse.id.toString())
    }

    /**
     * Each call builds a new adapter over the same shared list and sets a three-column grid
     * layout.
     */
    private fun setAdapters() {
        otherProfileListingAdapter =
            OtherProfileListingAdapter(this, otherProfileAdapterList, asyncResult)
        profileRecycle.layoutManager = GridLayoutManager(this, 3)
        profileRecycle.adapter = otherProfileListingAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checks the result code, not the request code, so any child activity that finishes with
        // result code 200 triggers a profile reload.
        if (resultCode == 200) {
            getOtherUserProfileApi()
        }
    }
}
