/*
 * Shows the followers of the profile passed in the starting Intent, loading them through
 * ProfileViewModel and listing them with FollowersAdapter. onCreate reads the view model and
 * profile, wires the back button and attaches an adapter over an empty list. It then subscribes to
 * the follower LiveData and only after that sends the request, so the observer exists before a
 * response can arrive. Each response hides the progress dialog, then either refills the shared
 * list or shows the no-data text. An entry the adapter reports to asyncResult opens
 * OtherUserActivity with request code 115, and coming back from that request reloads the list.
 */
package com.garrenor.ui.profile.activity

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
import com.garrenor.data.model.followerListingResponse.FollowerListingResponse
import com.garrenor.data.model.profileResponse.ProfileResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.ui.profile.adapter.FollowersAdapter
import com.garrenor.ui.profile.profileViewModel.ProfileViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.CommonMethods

class FollowersActivity : BaseActivity() {

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.followers_recycle)
    lateinit var followersRecycle: RecyclerView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    /**
     * Shared with every FollowersAdapter built here; it is cleared and refilled on each non-empty
     * successful response.
     */
    private var followersAdapterList: ArrayList<FollowerListingResponse> = ArrayList()

    private lateinit var followersAdapter: FollowersAdapter
    private lateinit var viewProfile: ProfileViewModel

    /**
     * Stays an empty ProfileResponse when the Intent carries no "profileModel" extra.
     */
    private var profileResponse: ProfileResponse = ProfileResponse()

    override fun getContentId(): Int {
        return R.layout.activity_followers
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewProfile is assigned here, and getMVVMData and followerListingApi need it.
        // setAdapters must run before the observer fires, because the observer calls
        // followersAdapter.
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        followerListingApi()
    }

    private fun followerListingApi() {
        // The dialog shown here is hidden only by the observer in getMVVMData.
        CommonMethods.showProgress(this)
        viewProfile.followerListingApi(profileResponse.id.toString())
    }

    private fun getMVVMData() {
        viewProfile.followerListingData()
            .observe(this, object : Observer<ListResponse<FollowerListingResponse>> {
                override fun onChanged(response: ListResponse<FollowerListingResponse>) {
                    // Hidden on every response, failed ones included. A failed response changes
                    // nothing else on screen.
                    CommonMethods.hideProgress()
                    if (response.isSuccessful) {
                        // Null or empty data hides the list and shows tvNoData, but earlier
                        // entries stay in followersAdapterList.
                        if (response.data != null && response.data!!.size != 0) {
                            followersRecycle.visibility = View.VISIBLE
                            tvNoData.visibility = View.GONE
                            followersAdapterList.clear()
                            followersAdapterList.addAll(response.data!!)
                            followersAdapter.notifyDataSetChanged()
                            // Replaces the adapter with a new one over the same list and attaches
                            // it again.
                            setAdapters()
                        } else {
                            followersRecycle.visibility = View.GONE
                            tvNoData.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    private fun initView() {
        viewProfile = ViewModelProvider(this).get(ProfileViewModel::class.java)
        if (intent.getSerializableExtra("profileModel") != null) {
            // The extra is read a second time and cast to ProfileResponse.
            profileResponse = intent.getSerializableExtra("profileModel") as ProfileResponse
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
        followersAdapter = FollowersAdapter(this, followersAdapterList, asyncResult)
        followersRecycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        followersRecycle.adapter = followersAdapter
    }

    /**
     * A property initializer, so it is set when the activity is constructed, before onCreate
     * passes it to setAdapters.
     */
    private var asyncResult = object : AsyncResult<FollowerListingResponse> {
        override fun success(data: FollowerListingResponse) {
            val intent = Intent(this@FollowersActivity, OtherUserActivity::class.java)
            // Only the id is copied into the SearchUserResponse that OtherUserActivity receives.
            val response = SearchUserResponse()
            response.id = data.id
            intent.putExtra("searchModel", response)
            intent.putExtra("fromActivity", "homeFragment")
            startActivityForResult(intent, 115)
        }

        // Errors are ignored.
        override fun error(error: String) {

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is reloaded whatever the result code, so a plain back press from
        // OtherUserActivity also refetches.
        if (requestCode == 115) {
            followerListingApi()
        }
    }
}
