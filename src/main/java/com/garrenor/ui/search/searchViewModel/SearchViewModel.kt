/*
 * Runs the search screen's five server requests (user search, recent searched users, clearing
 * them, general search and post search) and hands each result to the screen through that request's
 * own LiveData. Each *Data getter creates its LiveData lazily. Each *Api method checks the
 * network, builds a delegate with failingTo and starts the call on a fresh SearchModel. A success
 * comes back through this ViewModel's onResponse* overrides, which mark the response successful
 * and post it. An error goes through the delegate's onFailure to the LiveData of the request that
 * failed.
 */
package com.garrenor.ui.search.searchViewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garrenor.R
import com.garrenor.data.model.searchPostResponse.SearchPostResponse
import com.garrenor.data.model.searchResponse.SearchResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.data.response.BaseResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.ui.search.searchModel.SearchModel
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class SearchViewModel(application: Application) : AndroidViewModel(application), SearchModel.SearchModelDelegate {
    /**
     * Replaced by a new SearchModel on every request made with network, so only the latest model
     * is held; it stays unset if every request so far was made offline.
     */
    private lateinit var searchModel: SearchModel
    /**
     * Null until searchUserData is first called; the success callback dereferences it with !!, so
     * the screen must fetch the LiveData before calling searchUserApi.
     */
    private var searchUserView: MutableLiveData<ListResponse<SearchUserResponse>>? = null
    private var recentSearchedUsersView: MutableLiveData<ListResponse<SearchUserResponse>>? = null
    private var clearRecentSearchedUsersView: MutableLiveData<BaseResponse>? = null
    private var searchView: MutableLiveData<DataResponse<SearchResponse>>? = null
    private var searchPostView: MutableLiveData<DataResponse<SearchPostResponse>>? = null

    fun searchUserData(): LiveData<ListResponse<SearchUserResponse>> {
        // Creates the LiveData once; later calls return the same instance, so observers added at
        // any time share it.
        if (searchUserView == null) searchUserView = MutableLiveData()
        return searchUserView as MutableLiveData<ListResponse<SearchUserResponse>>
    }

    fun searchUserApi(keyWord: String) {
        // Built before the network check so that both the offline branch and a server failure post
        // to searchUserView; because of the ?. an error is dropped if no one has fetched the
        // LiveData yet.
        val delegate = failingTo { searchUserView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            searchModel = SearchModel()
            searchModel.searchUserApi(keyWord, delegate)
        } else {
            // With no network, no request is made. The error goes through this request's own
            // delegate, so it reaches this call's LiveData.
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseSearchUser(response: ListResponse<SearchUserResponse>) {
        // The flag is set here for every success, while each failure path in this class builds its
        // response with false, so observers can tell the two apart by this field.
        response.isSuccessful = true
        searchUserView!!.value = response
    }

    fun recentSearchedUsersData(): LiveData<ListResponse<SearchUserResponse>> {
        if (recentSearchedUsersView == null) recentSearchedUsersView = MutableLiveData()
        return recentSearchedUsersView as MutableLiveData<ListResponse<SearchUserResponse>>
    }

    /**
     * Takes no keyword but otherwise follows the same path as searchUserApi, reporting errors to
     * recentSearchedUsersView.
     */
    fun recentSearchedUsersApi() {
        val delegate = failingTo { recentSearchedUsersView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            searchModel = SearchModel()
            searchModel.recentSearchedUsersApi(delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseRecentSearchedUsers(response: ListResponse<SearchUserResponse>) {
        response.isSuccessful = true
        recentSearchedUsersView!!.value = response
    }

    fun clearRecentSearchedUsersData(): LiveData<BaseResponse> {
        if (clearRecentSearchedUsersView == null) clearRecentSearchedUsersView = MutableLiveData()
        return clearRecentSearchedUsersView as MutableLiveData<BaseResponse>
    }

    fun clearRecentSearchedUsersApi() {
        val delegate = failingTo { clearRecentSearchedUsersView?.value = BaseResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            searchModel = SearchModel()
            searchModel.clearRecentSearchedUsersApi(delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseClearRecentSearchedUsers(response: BaseResponse) {
        response.isSuccessful = true
        clearRecentSearchedUsersView!!.value = response
    }

    fun searchData(): LiveData<DataResponse<SearchResponse>> {
        if (searchView == null) searchView = MutableLiveData()
        return searchView as MutableLiveData<DataResponse<SearchResponse>>
    }

    fun searchApi(keyWord: String) {
        // An offline call still posts, replacing whatever search result searchView last held with
        // an error response whose flag is false.
        val delegate = failingTo { searchView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            searchModel = SearchModel()
            searchModel.searchApi(keyWord, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseSearch(response: DataResponse<SearchResponse>) {
        response.isSuccessful = true
        searchView!!.value = response
    }

    fun searchPostData(): LiveData<DataResponse<SearchPostResponse>> {
        if (searchPostView == null) searchPostView = MutableLiveData()
        return searchPostView as MutableLiveData<DataResponse<SearchPostResponse>>
    }

    fun searchPostApi(keyWord: String) {
        val delegate = failingTo { searchPostView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            searchModel = SearchModel()
            searchModel.searchPostApi(keyWord, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseSearchPost(response: DataResponse<SearchPostResponse>) {
        response.isSuccessful = true
        searchPostView!!.value = response
    }

    /**
     * This ViewModel as one request's delegate: its onFailure hides the progress and shows the
     * toast as onFailure below does, then posts the error to that request's own LiveData.
     */
    private fun failingTo(postFailure: (String) -> Unit) = object : SearchModel.SearchModelDelegate by this {
        override fun onFailure(error: String) {
            CommonMethods.hideProgress()
            CommonMethods.showShortToast(error)
            postFailure(error)
        }
    }

    override fun onFailure(error: String) {
        CommonMethods.hideProgress()
        CommonMethods.showShortToast(error)
        // The requests pass their own delegate (failingTo), so only a caller that passes
        // this ViewModel itself lands here, and then the first observed LiveData receives the error
        when {
            searchUserView != null -> searchUserView!!.value = ListResponse(error, false)
            recentSearchedUsersView != null -> recentSearchedUsersView!!.value = ListResponse(error, false)
            clearRecentSearchedUsersView != null -> clearRecentSearchedUsersView!!.value = BaseResponse(error, false)
            searchView != null -> searchView!!.value = DataResponse(error, false)
            searchPostView != null -> searchPostView!!.value = DataResponse(error, false)
        }
    }
}
