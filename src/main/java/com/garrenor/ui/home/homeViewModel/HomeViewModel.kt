/*
 * Connects the home screen to HomeModel. Each *Api method checks connectivity, creates a fresh
 * HomeModel and passes itself as the delegate. Results are pushed into lazily created
 * MutableLiveData that the *Data getters expose. A listing's *Data getter must have been called
 * before its result arrives, because the success handlers dereference the LiveData with !!. When
 * offline, the no_internet string goes through the same onFailure path as a server error.
 */
package com.garrenor.ui.home.homeViewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrenor.R
import com.garrenor.data.model.notificationResponse.NotificationResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.ui.home.homeModel.HomeModel
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class HomeViewModel(application: Application) : AndroidViewModel(application), HomeModel.HomeModelDelegate {
    /**
     * Replaced on every request, so it only refers to the most recently started model.
     */
    private lateinit var homeModel: HomeModel

    /**
     * Stays null until homePostListingData is first called; onFailure uses this null check to
     * decide where a failure is reported.
     */
    private var homePostListingView: MutableLiveData<ListResponse<PostResponse>>? = null

    fun homePostListingData(): LiveData<ListResponse<PostResponse>> {
        if (homePostListingView == null)
            homePostListingView = MutableLiveData()
        return homePostListingView!!
    }

    fun homePostListingApi() {
        // With no network, no request is made and the failure path runs right away.
        if (AppController.mInstance.hasNetwork()) {
            homeModel = HomeModel()
            homeModel.homePostListingApi(this)
        } else {
            onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseHomePostListing(response: ListResponse<PostResponse>) {
        // The success flag is set here on the client side, so observers can tell this value apart
        // from the failure payloads built in onFailure.
        response.isSuccessful = true
        homePostListingView!!.value = response
    }

    private var notificationView: MutableLiveData<ListResponse<NotificationResponse>>? = null

    fun notificationListingData(): LiveData<ListResponse<NotificationResponse>> {
        if (notificationView == null)
            notificationView = MutableLiveData()
        return notificationView!!
    }

    fun notificationListingApi() {
        if (AppController.mInstance.hasNetwork()) {
            homeModel = HomeModel()
            homeModel.notificationListingApi(this)
        } else {
            onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseNotificationListing(response: ListResponse<NotificationResponse>) {
        response.isSuccessful = true
        notificationView!!.value = response
    }

    // Failures go to the post listing if it is observed, otherwise to notifications
    override fun onFailure(error: String) {
        // Hides any progress indicator shown before the request and tells the user the error
        // through a toast.
        CommonMethods.hideProgress()
        CommonMethods.showShortToast(error)
        if (homePostListingView != null) {
            // ListResponse(error, false) carries isSuccessful = false, so observers that check the
            // flag skip the data. If both LiveData exist and the notification request fails, the
            // failure still lands here, on the post listing.
            homePostListingView!!.value = ListResponse(error, false)
        }else if (notificationView != null) {
            notificationView!!.value = ListResponse(error, false)
        }
    }
}
