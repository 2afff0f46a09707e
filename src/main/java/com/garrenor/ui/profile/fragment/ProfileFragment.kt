/*
 * Displays a profile and its posts. On view creation it looks up the views, wires the click
 * handlers, attaches a three-column post grid, subscribes to the view model's profile data and
 * then requests a load behind a progress indicator. A successful response fills the header texts,
 * stores the name, coordinates and image in AppController string storage, refills the shared post
 * list and loads the avatar with Glide. profileResponse holds the latest result and is passed to
 * the edit, followers and following screens. The edit and post-detail screens are started for a
 * result, and a returned result code of 200 reloads the profile.
 */
package com.garrenor.ui.profile.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garrenor.R
import com.garrenor.base.fragment.BaseFragment
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.profileResponse.ProfileResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.ui.post.activity.ViewPostActivity
import com.garrenor.ui.profile.activity.EditProfileActivity
import com.garrenor.ui.profile.activity.FollowersActivity
import com.garrenor.ui.profile.activity.FollowingActivity
import com.garrenor.ui.profile.adapter.ProfileListingAdapter
import com.garrenor.ui.profile.profileViewModel.ProfileViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class ProfileFragment : BaseFragment() {

    private lateinit var viewProfile: ProfileViewModel
    var profileRecycle: RecyclerView? = null
    var ivProfile: ImageView? = null
    var edit: ImageView? = null
    var followers: RelativeLayout? = null
    var following: RelativeLayout? = null
    var tvNoRecord: TextView? = null
    var tvUserName: TextView? = null
    var tvAddress: TextView? = null
    var tvPostCount: TextView? = null
    var tvFollowerCount: TextView? = null
    var tvFollowingCount: TextView? = null
    var rootView: View? = null
    private lateinit var profileListingAdapter: ProfileListingAdapter
    /**
     * The same list instance is given to every adapter built by setAdapters, so clearing and
     * refilling it changes what the grid shows without passing a new list.
     */
    private var profileAdapterList: ArrayList<PostResponse> = ArrayList()
    /**
     * Starts as an empty ProfileResponse so the click handlers have something to send before the
     * first response arrives. It is replaced on each successful response that carries data.
     */
    private var profileResponse = ProfileResponse()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false)
        // Scoping to the fragment lets the view model and its LiveData outlive a recreated view,
        // so a new observer can receive the last value.
        viewProfile = ViewModelProvider(this).get(ProfileViewModel::class.java)
        profileRecycle = rootView!!.findViewById(R.id.profile_recycle)
        ivProfile = rootView!!.findViewById(R.id.ivProfile)
        edit = rootView!!.findViewById(R.id.edit)
        followers = rootView!!.findViewById(R.id.followers)
        following = rootView!!.findViewById(R.id.following)
        tvNoRecord = rootView!!.findViewById(R.id.tv_noRecord)
        tvUserName = rootView!!.findViewById(R.id.tv_userName)
        tvAddress = rootView!!.findViewById(R.id.tv_address)
        tvPostCount = rootView!!.findViewById(R.id.tv_post_count)
        tvFollowerCount = rootView!!.findViewById(R.id.tv_follower_count)
        tvFollowingCount = rootView!!.findViewById(R.id.tv_following_count)
        // These calls use the views found above, so they must stay after the findViewById calls.
        listeners()
        setAdapters()
        getMVVMData()
        getProfileApi()
        return rootView
    }

    private fun getProfileApi() {
        // The progress indicator is hidden only in the observer's success branch.
        CommonMethods.showProgress(requireActivity())
        viewProfile.getProfileApi()
    }

    private fun getMVVMData() {
        // The observer is tied to this fragment's view, so it goes when the view goes.
        viewProfile.profileData.observe(
            viewLifecycleOwner
        ) { res: DataResponse<ProfileResponse> ->
            if (res.isSuccessful) {
                CommonMethods.hideProgress()
                if (res.data != null) {
                    // Kept so the click handlers send the most recently loaded profile.
                    profileResponse = res.data!!
                    if (profileResponse.name != null) {
                        AppController.mInstance.setString("name", profileResponse.name!!)
                        tvUserName!!.text = profileResponse.name
                    }
                    if (profileResponse.address != null) {
                        tvAddress!!.text = profileResponse.address
                    }
                    if (profileResponse.posts != null) {
                        // The post count is the size of the returned list, while the follower and
                        // following numbers are printed directly with toString.
                        tvPostCount!!.text = profileResponse.posts!!.size.toString()
                    }
                    if (profileResponse.followers != null) {
                        tvFollowerCount!!.text = profileResponse.followers.toString()
                    }
                    if (profileResponse.followings != null) {
                        tvFollowingCount!!.text = profileResponse.followings.toString()
                    }
                    // The coordinates are stored as strings under the keys currentLatitude and
                    // currentLongitude.
                    if (profileResponse.latitude != null) {
                        AppController.mInstance.setString(
                            "currentLatitude",
                            profileResponse.latitude!!
                        )
                    }
                    if (profileResponse.longitude != null) {
                        AppController.mInstance.setString(
                            "currentLongitude",
                            profileResponse.longitude!!
                        )
                    }
                    // A null or empty post list hides the grid and shows the no-record text
                    // instead.
                    if (res.data!!.posts != null && res.data!!.posts!!.isNotEmpty()) {
                        profileRecycle!!.visibility = View.VISIBLE
                        tvNoRecord!!.visibility = View.GONE
                        profileAdapterList.clear()
                        profileAdapterList.addAll(res.data!!.posts!!)
                        profileListingAdapter.notifyDataSetChanged()
                        // This builds a fresh adapter over the same refilled list and reattaches
                        // it along with a new grid layout manager.
                        setAdapters()
                    } else {
                        profileRecycle!!.visibility = View.GONE
                        tvNoRecord!!.visibility = View.VISIBLE
                    }
                    // An empty string counts as no image, so nothing is stored and the avatar
                    // keeps what it already showed.
                    if (profileResponse.image != null && profileResponse.image != "") {
                        AppController.mInstance.setString("photos", profileResponse.image!!)
                        // This guard keeps requireActivity from throwing if the fragment is no
                        // longer attached when the data arrives.
                        if (activity != null) {
                            Glide.with(requireActivity())
                                .load(profileResponse.image)
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.placeholder)
                                .into(ivProfile!!)
                        }
                    }
                }
            }
        }
    }

    private fun listeners() {
        edit!!.setOnClickListener {
            val myIntent = Intent(activity, EditProfileActivity::class.java)
            myIntent.putExtra("profileModel", profileResponse)
            // The request code is 200, but onActivityResult checks only the result code, so a
            // reload depends on the value the edit screen sets.
            startActivityForResult(myIntent, 200)
        }
        followers!!.setOnClickListener {
            val myIntent = Intent(activity, FollowersActivity::class.java)
            myIntent.putExtra("profileModel", profileResponse)
            startActivity(myIntent)
        }
        following!!.setOnClickListener {
            val myIntent = Intent(activity, FollowingActivity::class.java)
            myIntent.putExtra("profileModel", profileResponse)
            startActivity(myIntent)
        }
    }

    private fun setAdapters() {
        // When the fragment is not attached, this whole step is skipped and the recycler view
        // keeps its previous adapter.
        if (activity != null) {
            profileListingAdapter = ProfileListingAdapter(
                requireActivity(),
                profileAdapterList,
                asyncResult
            )
            // Three columns per row.
            profileRecycle!!.layoutManager = GridLayoutManager(
                context,
                3
            )
            profileRecycle!!.adapter = profileListingAdapter
        }
    }

    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // For example, a screen that finishes with setResult(200) triggers a reload, while
        // RESULT_OK (-1) or RESULT_CANCELED (0) does nothing.
        if (resultCode == 200) {
            getProfileApi()
        }
    }

    /**
     * This callback is passed to each adapter. Its success method receives a post and opens the
     * post detail screen for it.
     */
    private var asyncResult: AsyncResult<PostResponse> =
        object : AsyncResult<PostResponse> {
            override fun success(data: PostResponse) {
                val myIntent = Intent(activity, ViewPostActivity::class.java)
                myIntent.putExtra("postModel", data)
                myIntent.putExtra("fromActivity", "profileFragment")
                // This is also started for a result, so a result code of 200 from the post screen
                // reloads the profile as well.
                startActivityForResult(myIntent, 200)
            }

            // Errors are ignored.
            override fun error(error: String) {}
        }
}
