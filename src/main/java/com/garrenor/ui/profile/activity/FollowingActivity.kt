/*
 * Shows the accounts followed by the profile passed in the starting Intent, fetched through
 * ProfileViewModel and listed by FollowingAdapter. onCreate first takes the view model and
 * profile, sets the back button and attaches an adapter to an empty list. It subscribes to the
 * following LiveData before calling the API, so no response arrives before the observer is
 * registered. A response dismisses the progress dialog and either replaces the list contents or
 * shows the no-data text. When the adapter reports an entry to asyncResult, OtherUserActivity
 * opens under request code 115, and returning from that request fetches the list again.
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
import com.garrenor.data.model.followingListingResponse.FollowingListingResponse
import com.garrenor.data.model.profileResponse.ProfileResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.ui.profile.adapter.FollowingAdapter
import com.garrenor.ui.profile.profileViewModel.ProfileViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.CommonMethods

class FollowingActivity : BaseActivity() {

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.following_recycle)
    lateinit var followingRecycle: RecyclerView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    /**
     * The same list object backs each FollowingAdapter created here; a non-empty successful
     * response clears and refills it.
     */
    private var followingAdapterList: ArrayList<FollowingListingResponse> = ArrayList()

    private lateinit var followingAdapter: FollowingAdapter
    private lateinit var viewProfile: ProfileViewModel

    /**
     * Left as an empty ProfileResponse if the Intent has no "profileModel" extra.
     */
    private var profileResponse: ProfileResponse = ProfileResponse()

    override fun getContentId(): Int {
        return R.layout.activity_following
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView assigns viewProfile, which getMVVMData and followingListingApi use. setAdapters
        // comes before the observer is registered, because the observer touches followingAdapter.
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        followingListingApi()
    }

    private fun followingListingApi() {
        // Only the observer in getMVVMData hides this progress dialog.
        CommonMethods.showProgress(this)
        viewProfile.followingListingApi(profileResponse.id.toString())
    }

    private fun getMVVMData() {
        viewProfile.followingListingData()
            .observe(this, object : Observer<ListResponse<FollowingListingResponse>> {
                override fun onChanged(response: ListResponse<FollowingListingResponse>) {
                    // The dialog is hidden on any response, even an unsuccessful one, which
                    // otherwise leaves the views as they were.
                    CommonMethods.hideProgress()
                    if (response.isSuccessful) {
                        // With null or empty data, tvNoData is shown and the list hidden, though
                        // its old entries remain in followingAdapterList.
                        if (response.data != null && response.data!!.size != 0) {
                            followingRecycle.visibility = View.VISIBLE
                            tvNoData.visibility = View.GONE
                            followingAdapterList.clear()
                            followingAdapterList.addAll(response.data!!)
                            followingAdapter.notifyDataSetChanged()
                            // Builds a new adapter over the same list and sets it on the
                            // RecyclerView again.
                            setAdapters()
                        } else {
                            followingRecycle.visibility = View.GONE
                            tvNoData.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    private fun initView() {
        viewProfile = ViewModelProvider(this).get(ProfileViewModel::class.java)
        if (intent.getSerializableExtra("profileModel") != null) {
            // Reads the extra again and casts it to ProfileResponse.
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
        followingAdapter = FollowingAdapter(this, followingAdapterList, asyncResult)
        followingRecycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        followingRecycle.adapter = followingAdapter
    }

    /**
     * Initialized at construction time, so it exists before onCreate's call to setAdapters hands
     * it to the adapter.
     */
    private var asyncResult = object : AsyncResult<FollowingListingResponse> {
        override fun success(data: FollowingListingResponse) {
            val intent = Intent(this@FollowingActivity, OtherUserActivity::class.java)
            // OtherUserActivity gets only the entry's id, wrapped in a new SearchUserResponse.
            val response = SearchUserResponse()
            response.id = data.id
            intent.putExtra("searchModel", response)
            intent.putExtra("fromActivity", "homeFragment")
            startActivityForResult(intent, 115)
        }

        // Does nothing on error.
        override fun error(error: String) {

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code triggers a reload, including the one from simply leaving
        // OtherUserActivity.
        if (requestCode == 115) {
            followingListingApi()
        }
    }
}
