/*
 * Connects profile screens to ProfileModel network calls through six LiveData streams: another
 * user's profile, the own profile, profile edit, follower list, following list and
 * follow/unfollow. Each stream is created lazily by its accessor. Each request method builds a
 * delegate with failingTo, checks the network, then starts a new ProfileModel call. Successes come
 * back through this view model's overrides, which mark the response successful and post it.
 * Failures go to that request's own stream, so the accessor must be read before a response
 * arrives.
 */
package com.garrenor.ui.profile.profileViewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garrenor.R
import com.garrenor.data.model.followerListingResponse.FollowerListingResponse
import com.garrenor.data.model.followingListingResponse.FollowingListingResponse
import com.garrenor.data.model.otherProfileResponse.OtherProfileResponse
import com.garrenor.data.model.profileResponse.ProfileResponse
import com.garrenor.data.response.BaseResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.ui.profile.profileModel.ProfileModel
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods
import com.yanzhenjie.album.AlbumFile

/**
 * Implementing ProfileModelDelegate lets this object be the base that failingTo forwards success
 * callbacks to through `by this`.
 */
class ProfileViewModel(application: Application) : AndroidViewModel(application),
    ProfileModel.ProfileModelDelegate
{

    // Reassigned on every request, so it only ever references the ProfileModel of the latest call.
    private lateinit var profileModel: ProfileModel

    /**********************Get Other Profile**************/
    private var otherProfileView: MutableLiveData<DataResponse<OtherProfileResponse>>? = null

    // On the first read this creates the MutableLiveData, and later reads return the same
    // instance, exposed as read-only LiveData.
    val otherProfileData: LiveData<DataResponse<OtherProfileResponse>> get()
    {
        if (otherProfileView == null)
        {
            otherProfileView = MutableLiveData()
        }
        return otherProfileView!!
    }


    fun getOtherProfileApi( userId : String,isSearch: String)
    {
        // The delegate is built before the network check so offline and server failures take the
        // same path: hide progress, toast, then post. With `?.`, a failure on a stream that was
        // never created is only toasted.
        val delegate = failingTo { otherProfileView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork())
        {

            // A new ProfileModel is made for every request, and this view model is passed as its
            // delegate, with failures going to this request's stream. profileModel holds only the
            // most recent one.
            profileModel = ProfileModel()
            profileModel.getOtherProfileApi(userId, isSearch, delegate)

        } else
        {
            // Offline, onFailure runs synchronously here. LiveData's value setter must run on the
            // main thread, so this method must be called from the main thread.
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }

    }

    override fun onResponseGetOtherProfile(response: DataResponse<OtherProfileResponse>) {
        // Success is set here, not by the server reply, and failures are built with false.
        // Observers tell the two apart by this flag.
        response.isSuccessful = true
        // `!!` throws NullPointerException if otherProfileData was never read before this
        // callback. The same holds for every other response override below.
        otherProfileView!!.value = response
    }
    /**********************Get Profile**************/

    private var profileView: MutableLiveData<DataResponse<ProfileResponse>>? = null

    // Same lazy creation as otherProfileData, but backed by profileView.
    val profileData: LiveData<DataResponse<ProfileResponse>> get()
    {
        if (profileView == null)
        {
            profileView = MutableLiveData()
        }
        return profileView!!
    }


    fun getProfileApi()
    {
        val delegate = failingTo { profileView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork())
        {

            // The model call gets only the delegate because it takes no arguments. Its result
            // arrives through onResponseGetProfile.
            profileModel = ProfileModel()
            profileModel.getProfileApi(delegate)

        } else
        {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }

    }

    override fun onResponseGetProfile(response: DataResponse<ProfileResponse>) {
        response.isSuccessful = true
        profileView!!.value = response
    }

    /**********************Edit Profile**************/
    private var editProfileView: MutableLiveData<BaseResponse>? = null

    // Unlike the profile streams, this is a function rather than a property getter. It still
    // returns one shared instance after its first call.
    fun editProfileData(): LiveData<BaseResponse>
    {
        if (editProfileView == null)
        {
            editProfileView = MutableLiveData()
        }
        return editProfileView!!
    }


    // All arguments are passed to ProfileModel.editProfileApi unchanged and in the same order,
    // followed by the delegate.
    fun editProfileApi(albumFiles: ArrayList<AlbumFile>,  name : String,countryCode : String,phone : String,address : String, latitude : String, longitude : String)
    {
        val delegate = failingTo { editProfileView?.value = BaseResponse(it, false) }
        if (AppController.mInstance.hasNetwork())
        {

            profileModel = ProfileModel()
            profileModel.editProfileApi(albumFiles, name,countryCode,phone,address,latitude,longitude, delegate)

        } else
        {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }

    }

    override fun onResponseEditProfile(response: BaseResponse) {
        response.isSuccessful = true
        editProfileView!!.value = response
    }

    /**********************Follower Listing**************/
    private var followerListingView: MutableLiveData<ListResponse<FollowerListingResponse>>? = null

    // Lazily creates the follower stream. ListResponse wraps both a successful list and a failure
    // message.
    fun followerListingData(): LiveData<ListResponse<FollowerListingResponse>>
    {
        if (followerListingView == null)
        {
            followerListingView = MutableLiveData()
        }
        return followerListingView!!
    }


    // userId selects whose followers are fetched. Offline, a ListResponse failure is posted
    // instead.
    fun followerListingApi(userId : String)
    {
        val delegate = failingTo { followerListingView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork())
        {

            profileModel = ProfileModel()
            profileModel.followerListingApi(userId,delegate)

        } else
        {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }

    }

    override fun onResponseFollowerListing(response: ListResponse<FollowerListingResponse>) {
        response.isSuccessful = true
        followerListingView!!.value = response
    }

    /**********************Following Listing**************/
    private var followingListingView: MutableLiveData<ListResponse<FollowingListingResponse>>? = null

    // Lazily creates the following stream, which is separate from the follower stream, so the two
    // lists never overwrite each other.
    fun followingListingData(): LiveData<ListResponse<FollowingListingResponse>>
    {
        if (followingListingView == null)
        {
            followingListingView = MutableLiveData()
        }
        return followingListingView!!
    }


    fun followingListingApi(userId : String)
    {
        val delegate = failingTo { followingListingView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork())
        {

            profileModel = ProfileModel()
            profileModel.followingListingApi(userId,delegate)

        } else
        {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }

    }

    override fun onResponseFollowingListing(response: ListResponse<FollowingListingResponse>) {
        response.isSuccessful = true
        followingListingView!!.value = response
    }

    /**********************Follow User**************/
    private var followUnfollowUserView: MutableLiveData<BaseResponse>? = null

    // One stream serves both follow and unfollow. Observers can't tell from this stream which of
    // the two actions produced a value.
    fun followUnfollowUserData(): LiveData<BaseResponse>
    {
        if (followUnfollowUserView == null)
        {
            followUnfollowUserView = MutableLiveData()
        }
        return followUnfollowUserView!!
    }


    // The same call toggles the follow state for userId. Its result arrives through
    // onResponseFollowUnfollowUser.
    fun followUnfollowUserApi(userId: String)
    {
        val delegate = failingTo { followUnfollowUserView?.value = BaseResponse(it, false) }
        if (AppController.mInstance.hasNetwork())
        {

            profileModel = ProfileModel()
            profileModel.followUnfollowUserApi(userId, delegate)

        } else
        {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }

    }

    override fun onResponseFollowUnfollowUser(response: BaseResponse) {
        response.isSuccessful = true
        followUnfollowUserView!!.value = response
    }



    /********************* Failure**************/
    // The delegate of one request: this view model, except that a failure, after the progress
    // indicator and toast, goes to that request's own stream.
    private fun failingTo(post: (String) -> Unit) =
        object : ProfileModel.ProfileModelDelegate by this {
            // Only onFailure is overridden. Every onResponse callback is forwarded to this view
            // model by the `by this` delegation.
            override fun onFailure(error: String) {
                CommonMethods.hideProgress()
                CommonMethods.showShortToast(error)
                // post is the request's lambda, which writes a failed response built from error
                // into that request's LiveData.
                post(error)
            }
        }

    // This runs the same progress and toast steps as failingTo. For example, if only profileData
    // and followerListingData have been read, an error posts to profileView alone, and the
    // follower list gets nothing.
    override fun onFailure(error: String)
    {
        CommonMethods.hideProgress()
        CommonMethods.showShortToast(error)

        // The requests above report through failingTo; a failure reported here straight to the
        // view model reaches only the first LiveData in this order that has been created.
        if (otherProfileView != null) {
            otherProfileView!!.value = DataResponse(error,false)
        } else if (profileView != null) {
            profileView!!.value = DataResponse(error,false)
        } else if (editProfileView != null) {
            editProfileView!!.value = BaseResponse(error,false)
        } else if (followerListingView != null) {
            followerListingView!!.value = ListResponse(error,false)
        } else if (followingListingView != null) {
            followingListingView!!.value = ListResponse(error,false)
        } else if (followUnfollowUserView != null) {
            followUnfollowUserView!!.value = BaseResponse(error,false)
        }
    }
}
