/*
 * Loads about-us, terms and privacy-policy content, changes a group's privacy, and runs group and
 * journal-sharing requests, turning PrivacyModel callbacks into LiveData that screens observe.
 * Each request has two parts: a getter that creates its MutableLiveData on first use, and an Api
 * method that checks the network, builds a per-request delegate with failingTo and passes it to a
 * new PrivacyModel. On success, the matching onResponse override marks the response successful and
 * stores it. On failure, the delegate's onFailure posts the error to that request's own LiveData.
 * The getter must run before a success arrives, because the onResponse overrides assign through a
 * non-null assertion.
 */
package com.garrenor.ui.privacy.privacyViewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrenor.R
import com.garrenor.data.model.groupDetailResponse.GroupDetailResponse
import com.garrenor.data.model.groupListingResponse.GroupListingResponse
import com.garrenor.data.model.privacyResponse.PrivacyResponse
import com.garrenor.data.response.BaseResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.ui.privacy.privacyModel.PrivacyModel
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods
import com.yanzhenjie.album.AlbumFile

/**
 * The view model is itself the PrivacyModelDelegate. Each onResponse override writes to exactly
 * one LiveData field, and its own onFailure sends an error to the first non-null field in a fixed
 * order.
 */
class PrivacyViewModel(application: Application) : AndroidViewModel(application),
    PrivacyModel.PrivacyModelDelegate {
    /**
     * Each request replaces this with a new PrivacyModel, so it only refers to the model of the
     * latest call. Reading it before any Api method has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var privacyModel: PrivacyModel

    // About Us
    private var aboutUsView: MutableLiveData<DataResponse<PrivacyResponse>>? = null
    /**
     * Creates the LiveData on the first call and returns the same instance afterwards, so
     * observers registered at different times share one stream. Call this before aboutUsApi:
     * otherwise a failure is only toasted and a success throws at the non-null assertion.
     */
    fun aboutUsData(): LiveData<DataResponse<PrivacyResponse>> {
        if (aboutUsView == null) {
            aboutUsView = MutableLiveData()
        }
        return aboutUsView!!
    }

    fun aboutUsApi() {
        // The delegate is built before the network check so that the offline case and a
        // model-reported failure take the same path: hide progress, show a toast, then post
        // DataResponse(message, false). The safe call skips that post if aboutUsData was never
        // called.
        val delegate = failingTo { aboutUsView?.value = DataResponse(it, false) }
        // With no network, no model is created and no request is made. The no_internet message is
        // reported synchronously, before this method returns.
        if (AppController.mInstance.hasNetwork()) {
            privacyModel = PrivacyModel()
            privacyModel.aboutUsApi(delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    /**
     * Reached through the failingTo delegate, which forwards every method except onFailure to this
     * view model. Forcing isSuccessful to true separates this value from the failure values, which
     * are built with false. Assigning value uses setValue, which LiveData only allows on the main
     * thread, so the model must call back there.
     */
    override fun onResponseAboutUs(response: DataResponse<PrivacyResponse>) {
        response.isSuccessful = true
        aboutUsView!!.value = response
    }


    // Terms And Conditions
    private var termsAndConditionsView: MutableLiveData<DataResponse<PrivacyResponse>>? = null
    fun termsAndConditionsData(): LiveData<DataResponse<PrivacyResponse>> {
        if (termsAndConditionsView == null) {
            termsAndConditionsView = MutableLiveData()
        }
        return termsAndConditionsView!!
    }

    fun termsAndConditionsApi() {
        val delegate = failingTo { termsAndConditionsView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            privacyModel = PrivacyModel()
            privacyModel.termsAndConditionsApi(delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseTermsAndConditions(response: DataResponse<PrivacyResponse>) {
        response.isSuccessful = true
        termsAndConditionsView!!.value = response
    }

    private var privacyPolicyView: MutableLiveData<DataResponse<PrivacyResponse>>? = null
    fun privacyPolicyData(): LiveData<DataResponse<PrivacyResponse>> {
        if (privacyPolicyView == null) {
            privacyPolicyView = MutableLiveData()
        }
        return privacyPolicyView!!
    }

    fun privacyPolicyApi() {
        val delegate = failingTo { privacyPolicyView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            privacyModel = PrivacyModel()
            privacyModel.privacyPolicyApi(delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }
    /**
     * Uses the same LiveData and failure handling as privacyPolicyApi, but calls
     * PrivacyModel.privacyPolicy instead. A failure from either request lands in
     * privacyPolicyView, so observers cannot tell which call produced it.
     */
    fun privacyPolicyApi1() {
        val delegate = failingTo { privacyPolicyView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            privacyModel = PrivacyModel()
            privacyModel.privacyPolicy(delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponsePrivacyPolicy(response: DataResponse<PrivacyResponse>) {
        response.isSuccessful = true
        privacyPolicyView!!.value = response
    }

    private var changePrivacyView: MutableLiveData<DataResponse<PrivacyResponse>>? = null
    fun changePrivacyData(): LiveData<DataResponse<PrivacyResponse>> {
        if (changePrivacyView == null) {
            changePrivacyView = MutableLiveData()
        }
        return changePrivacyView!!
    }

    /**
     * type and groupId go to the model unchanged; nothing here checks their content, empty strings
     * included.
     */
    fun changePrivacyApi(type: String, groupId: String) {
        val delegate = failingTo { changePrivacyView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            privacyModel = PrivacyModel()
            privacyModel.changePrivacyApi(type, groupId, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseChangePrivacy(response: DataResponse<PrivacyResponse>) {
        response.isSuccessful = true
        changePrivacyView!!.value = response
    }

    private var groupListingView: MutableLiveData<ListResponse<GroupListingResponse>>? = null
    fun groupListingData(): LiveData<ListResponse<GroupListingResponse>> {
        if (groupListingView == null) {
            groupListingView = MutableLiveData()
        }
        return groupListingView!!
    }

    fun groupListingApi() {
        // Group listing stores a ListResponse rather than a DataResponse, so its failure value is
        // a ListResponse built from the message and false.
        val delegate = failingTo { groupListingView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            privacyModel = PrivacyModel()
            privacyModel.groupListingApi(delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseGroupListing(response: ListResponse<GroupListingResponse>) {
        response.isSuccessful = true
        groupListingView!!.value = response
    }

    private var groupDetailView: MutableLiveData<DataResponse<GroupDetailResponse>>? = null
    fun groupDetailData(): LiveData<DataResponse<GroupDetailResponse>> {
        if (groupDetailView == null) {
            groupDetailView = MutableLiveData()
        }
        return groupDetailView!!
    }

    fun groupDetailApi(groupId: String) {
        val delegate = failingTo { groupDetailView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            privacyModel = PrivacyModel()
            privacyModel.groupDetailApi(groupId, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseGroupDetail(response: DataResponse<GroupDetailResponse>) {
        response.isSuccessful = true
        groupDetailView!!.value = response
    }

    private var addGroupView: MutableLiveData<DataResponse<GroupDetailResponse>>? = null
    fun addGroupData(): LiveData<DataResponse<GroupDetailResponse>> {
        if (addGroupView == null) {
            addGroupView = MutableLiveData()
        }
        return addGroupView!!
    }

    /**
     * Arguments go to the model unchanged. Add and edit both return GroupDetailResponse, but to
     * separate LiveData, so a screen observing one never receives the other's result.
     */
    fun addGroupApi(
        albumFiles: ArrayList<AlbumFile>,
        name: String,
        userIds: String
    ) {
        val delegate = failingTo { addGroupView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            privacyModel = PrivacyModel()
            privacyModel.addGroupApi(albumFiles, name ,userIds, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseAddGroup(response: DataResponse<GroupDetailResponse>) {
        response.isSuccessful = true
        addGroupView!!.value = response
    }

    /**
     * Both delete requests and the journal share use BaseResponse, which carries no payload, for
     * both success and failure.
     */
    private var deleteGroupMemberView: MutableLiveData<BaseResponse>? = null
    fun deleteGroupMemberData(): LiveData<BaseResponse> {
        if (deleteGroupMemberView == null) {
            deleteGroupMemberView = MutableLiveData()
        }
        return deleteGroupMemberView!!
    }

    fun deleteGroupMemberApi(groupId: String, memberId: String) {
        val delegate = failingTo { deleteGroupMemberView?.value = BaseResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            privacyModel = PrivacyModel()
            privacyModel.deleteGroupMemberApi(groupId, memberId, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseDeleteGroupMember(response: BaseResponse) {
        response.isSuccessful = true
        deleteGroupMemberView!!.value = response
    }

    private var deleteGroupView: MutableLiveData<BaseResponse>? = null
    fun deleteGroupData(): LiveData<BaseResponse> {
        if (deleteGroupView == null) {
            deleteGroupView = MutableLiveData()
        }
        return deleteGroupView!!
    }

    fun deleteGroupApi(groupId: String) {
        val delegate = failingTo { deleteGroupView?.value = BaseResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            privacyModel = PrivacyModel()
            privacyModel.deleteGroupApi(groupId, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseDeleteGroup(response: BaseResponse) {
        response.isSuccessful = true
        deleteGroupView!!.value = response
    }

    private var editGroupView: MutableLiveData<DataResponse<GroupDetailResponse>>? = null
    fun editGroupData(): LiveData<DataResponse<GroupDetailResponse>> {
        if (editGroupView == null) {
            editGroupView = MutableLiveData()
        }
        return editGroupView!!
    }

    /**
     * Matches addGroupApi except for the leading id, which the model receives as its first
     * argument.
     */
    fun editGroupApi(
        id: String,
        albumFiles: ArrayList<AlbumFile>,
        name: String,
        userIds: String
    ) {
        val delegate = failingTo { editGroupView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            privacyModel = PrivacyModel()
            privacyModel.editGroupApi(id, albumFiles, name ,userIds, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseEditGroup(response: DataResponse<GroupDetailResponse>) {
        response.isSuccessful = true
        editGroupView!!.value = response
    }

    private var shareJournalView: MutableLiveData<BaseResponse>? = null
    fun shareJournalData(): LiveData<BaseResponse> {
        if (shareJournalView == null) {
            shareJournalView = MutableLiveData()
        }
        return shareJournalView!!
    }

    /**
     * journalId and followerIds are passed to the model as single strings; success and failure
     * both end up in shareJournalView.
     */
    fun shareJournalApi(journalId: String, followerIds: String) {
        val delegate = failingTo { shareJournalView?.value = BaseResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            privacyModel = PrivacyModel()
            privacyModel.shareJournalApi(journalId, followerIds, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseShareJournal(response: BaseResponse) {
        response.isSuccessful = true
        shareJournalView!!.value = response
    }

    /**
     * The delegate of one request: this view model, except that a failure, after the progress
     * indicator and toast, goes to that request's own LiveData.
     */
    private fun failingTo(post: (String) -> Unit) =
        object : PrivacyModel.PrivacyModelDelegate by this {
            // Only the failure callback is replaced. Success callbacks still reach this view
            // model's onResponse overrides through the by-this delegation, so each request's error
            // lands in its own LiveData rather than going through the chain in the onFailure
            // override below.
            override fun onFailure(error: String) {
                CommonMethods.hideProgress()
                CommonMethods.showShortToast(error)
                post(error)
            }
        }

    /**
     * A failure reported straight to the view model hides the progress indicator and shows a
     * toast before any LiveData is touched, so the user sees the message even when no LiveData has
     * been created yet. The requests above report through failingTo instead.
     */
    override fun onFailure(error: String) {
        CommonMethods.hideProgress()
        CommonMethods.showShortToast(error)
        // Only the first initialized LiveData receives the error
        if (aboutUsView != null) {
            aboutUsView!!.value = DataResponse(error, false)
        } else if (termsAndConditionsView != null) {
            termsAndConditionsView!!.value = DataResponse(error, false)
        } else if (privacyPolicyView != null) {
            privacyPolicyView!!.value = DataResponse(error, false)
        } else if (changePrivacyView != null) {
            changePrivacyView!!.value = DataResponse(error, false)
        } else if (groupListingView != null) {
            // This branch builds a ListResponse from the same message, because groupListingView
            // holds that type.
            groupListingView!!.value = ListResponse(error, false)
        } else if (groupDetailView != null) {
            groupDetailView!!.value = DataResponse(error, false)
        } else if (addGroupView != null) {
            addGroupView!!.value = DataResponse(error, false)
        } else if (deleteGroupMemberView != null) {
            deleteGroupMemberView!!.value = BaseResponse(error, false)
        } else if (deleteGroupView != null) {
            deleteGroupView!!.value = BaseResponse(error, false)
        } else if (editGroupView != null) {
            editGroupView!!.value = DataResponse(error, false)
        } else if (shareJournalView != null) {
            shareJournalView!!.value = BaseResponse(error, false)
        }
    }
}
