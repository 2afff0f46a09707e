/*
 * Turns PostModel's callback-style requests into LiveData streams that screens observe, with one
 * stream for each of the twenty-five request kinds. A screen should call a stream's getter before
 * the matching request method: success callbacks dereference the stream with !!, while a failure
 * on a stream that was never created reaches only the toast. Successes and failures come back
 * through a per-request object built by failingTo, which passes every callback except onFailure on
 * to this ViewModel through Kotlin interface delegation. All stream writes assign LiveData.value,
 * which the library allows only on the main thread, so both the request methods and PostModel's
 * callbacks must run there.
 */
package com.garrenor.ui.post.postViewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garrenor.R
import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.data.model.folderResponse.FolderResponse
import com.garrenor.data.model.journalDetailResponse.JournalDetailResponse
import com.garrenor.data.model.journalListingResponse.JournalListingResponse
import com.garrenor.data.model.likesResponse.LikesResponse
import com.garrenor.data.model.postResponse.PostComment
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.tagsResponse.TagsResponse
import com.garrenor.data.model.travelStatsResponse.TravelStatsResponse
import com.garrenor.data.response.BaseResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.ui.post.postModel.PostModel
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods
import com.yanzhenjie.album.AlbumFile

/**
 * Holds one LiveData per PostModel endpoint (posts, comments, likes, ratings, reports, journals,
 * tags, communities, folders). Every endpoint follows the same pattern. A getter creates its
 * stream on first use. An xxxApi() method checks connectivity and starts the request with the
 * delegate from failingTo. An onResponse callback marks the response successful and posts it. A
 * failure goes to the stream of the request that failed.
 */
class PostViewModel(application: Application) : AndroidViewModel(application),
    PostModel.PostModelDelegate {
    /**
     * Every request method assigns this field and then calls it in the next statement, so the
     * lateinit field is never read before it is set; nothing else in the class reads it.
     */
    private lateinit var postModel: PostModel

    /**
     * Each stream starts null and is created only by its getter, so a non-null field means some
     * observer asked for it. A failure is posted only to a stream that exists. The success
     * callbacks rely on it through their !! operator. Nothing in this class sets these fields back
     * to null.
     */
    private var addPostView: MutableLiveData<DataResponse<PostResponse>>? = null
    /**
     * Returns the same instance on every call, so several observers share one stream. An observer
     * attached later is handed the last posted response straight away, because LiveData replays
     * its current value to a new active observer.
     */
    fun addPostData(): LiveData<DataResponse<PostResponse>> {
        if (addPostView == null)
            addPostView = MutableLiveData()

        // The cast only turns the nullable field into a non-null reference. It cannot fail here,
        // because the field was set just above if it was null. The LiveData return type keeps
        // callers from setting values themselves.
        return addPostView as MutableLiveData<DataResponse<PostResponse>>
    }

    /**
     * pathArray is nullable and goes on as it is, with no check here; none of the eleven string
     * arguments is validated or trimmed either. All twelve reach PostModel in the same order they
     * arrive.
     */
    fun addPostApi(
        pathArray: ArrayList<AlbumFile>?,
        title: String,
        location: String,
        latitude: String,
        longitude: String,
        communityId: String,
        description: String,
        country: String,
        countryCode: String,
        fullAddress: String,
        city: String,
        pinCode: String
    ) {
        // When offline, no request is started, no PostModel is created and postModel keeps its
        // previous value. The error goes through the delegate's onFailure, so it reaches
        // addPostView. Every xxxApi() method below repeats this check.
        val delegate = failingTo { addPostView?.value = DataResponse(it, false) }
        // Connectivity is checked once, at the moment of the call; a connection lost after this
        // check is not seen here.
        if (AppController.mInstance.hasNetwork()) {
            // Each request gets a fresh PostModel, and this field keeps only the latest one. An
            // earlier request still in flight keeps its delegate and still calls back. So two
            // overlapping calls of the same kind both post to the same LiveData, in whatever order
            // they finish.
            postModel = PostModel()
            // The delegate goes last. A success callback PostModel makes on it reaches
            // onResponseAddPost on this ViewModel through the delegation in failingTo, while a
            // failure runs the delegate's own onFailure.
            postModel.addPostApi(
                pathArray,
                title,
                location,
                latitude,
                longitude,
                communityId,
                description,
                country,
                countryCode,
                fullAddress,
                city,
                pinCode,
                delegate
            )
        } else {
            // The offline failure is delivered synchronously: the toast appears and, if
            // addPostView exists, its active observers receive the error before addPostApi
            // returns.
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseAddPost(response: DataResponse<PostResponse>) {
        // Overwrites whatever flag the response arrived with, so observers can tell it apart from
        // the DataResponse(error, false) objects set on failure.
        response.isSuccessful = true
        // Setting value replaces any earlier response on this stream, including an earlier error,
        // so observers only ever see the latest outcome.
        addPostView!!.value = response
    }

    /**
     * Kept apart from addPostView even though both carry DataResponse<PostResponse>, so observers
     * of text posts never receive a media post's result and the reverse.
     */
    private var addTextPostView: MutableLiveData<DataResponse<PostResponse>>? = null
    fun addTextPostData(): LiveData<DataResponse<PostResponse>> {
        if (addTextPostView == null)
            addTextPostView = MutableLiveData()

        return addTextPostView as MutableLiveData<DataResponse<PostResponse>>
    }

    /**
     * Follows the same flow as addPostApi, with a textJson string in place of the nullable
     * AlbumFile list. textJson is not parsed or checked here before it is forwarded.
     */
    fun addTextPostApi(
        textJson: String,
        title: String,
        location: String,
        latitude: String,
        longitude: String,
        communityId: String,
        description: String,
        country: String,
        countryCode: String,
        fullAddress: String,
        city: String,
        pinCode: String
    ) {
        // The delegate is built before the network check, so the offline branch and a failed
        // PostModel request both end in the same failure handling.
        val delegate = failingTo { addTextPostView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.addTextPostApi(
                textJson,
                title,
                location,
                latitude,
                longitude,
                communityId,
                description,
                country,
                countryCode,
                fullAddress,
                city,
                pinCode,
                delegate
            )
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseAddTextPost(response: DataResponse<PostResponse>) {
        response.isSuccessful = true
        // If addTextPostData() was never called before this response arrives, the !! throws inside
        // the callback.
        addTextPostView!!.value = response
    }

    /**
     * Separate from addPostView although the types match, so the result of an edit reaches only
     * editPostData() observers.
     */
    private var editPostView: MutableLiveData<DataResponse<PostResponse>>? = null
    fun editPostData(): LiveData<DataResponse<PostResponse>> {
        if (editPostView == null)
            editPostView = MutableLiveData()

        return editPostView as MutableLiveData<DataResponse<PostResponse>>
    }

    /**
     * postId is added in front of the twelve addPostApi arguments; all thirteen are forwarded
     * unchanged and in the same order.
     */
    fun editPostApi(
        postId: String,
        pathArray: ArrayList<AlbumFile>?,
        title: String,
        location: String,
        latitude: String,
        longitude: String,
        communityId: String,
        description: String,
        country: String,
        countryCode: String,
        fullAddress: String,
        city: String,
        pinCode: String
    ) {
        val delegate = failingTo { editPostView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.editPostApi(
                postId,
                pathArray,
                title,
                location,
                latitude,
                longitude,
                communityId,
                description,
                country,
                countryCode,
                fullAddress,
                city,
                pinCode,
                delegate
            )
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseEditPost(response: DataResponse<PostResponse>) {
        response.isSuccessful = true
        editPostView!!.value = response
    }

    /**
     * Its own stream, so a text-post edit result never reaches editPostView or the add streams.
     */
    private var editTextPostView: MutableLiveData<DataResponse<PostResponse>>? = null
    fun editTextPostData(): LiveData<DataResponse<PostResponse>> {
        if (editTextPostView == null)
            editTextPostView = MutableLiveData()

        return editTextPostView as MutableLiveData<DataResponse<PostResponse>>
    }

    /**
     * Combines editPostApi's leading postId with addTextPostApi's textJson in place of an image
     * list; the thirteen arguments reach PostModel unchanged.
     */
    fun editTextPostApi(
        postId: String,
        textJson: String,
        title: String,
        location: String,
        latitude: String,
        longitude: String,
        communityId: String,
        description: String,
        country: String,
        countryCode: String,
        fullAddress: String,
        city: String,
        pinCode: String
    ) {
        val delegate = failingTo { editTextPostView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.editTextPostApi(
                postId,
                textJson,
                title,
                location,
                latitude,
                longitude,
                communityId,
                description,
                country,
                countryCode,
                fullAddress,
                city,
                pinCode,
                delegate
            )
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseEditTextPost(response: DataResponse<PostResponse>) {
        response.isSuccessful = true
        // A later edit response replaces this value, so an observer has to act on each response as
        // it arrives rather than read it back afterwards.
        editTextPostView!!.value = response
    }

    /**
     * Holds a plain BaseResponse, so a success here carries only what BaseResponse holds and no
     * updated post.
     */
    private var postLikeDislikeView: MutableLiveData<BaseResponse>? = null
    fun postLikeDislikeData(): LiveData<BaseResponse> {
        if (postLikeDislikeView == null)
            postLikeDislikeView = MutableLiveData()

        return postLikeDislikeView as MutableLiveData<BaseResponse>
    }

    /**
     * Takes only postId, so nothing in this class chooses between like and dislike.
     */
    fun postLikeDislikeApi(postId: String) {
        // The failure value must match each stream's type, which is why this branch builds a
        // BaseResponse rather than a DataResponse.
        val delegate = failingTo { postLikeDislikeView?.value = BaseResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.postLikeDislikeApi(postId, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponsePostLikeDislike(response: BaseResponse) {
        response.isSuccessful = true
        postLikeDislikeView!!.value = response
    }

    /**
     * Deleting here does not touch userPostsView or any other listing stream; those keep their old
     * list until a new listing request completes.
     */
    private var deletePostView: MutableLiveData<BaseResponse>? = null
    fun deletePostData(): LiveData<BaseResponse> {
        if (deletePostView == null)
            deletePostView = MutableLiveData()

        return deletePostView as MutableLiveData<BaseResponse>
    }

    fun deletePostApi(postId: String) {
        // Offline, the error reaches deletePostView only if deletePostData() has been called,
        // because the write goes through ?.; otherwise only the toast shows.
        val delegate = failingTo { deletePostView?.value = BaseResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.deletePostApi(postId, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseDeletePost(response: BaseResponse) {
        response.isSuccessful = true
        deletePostView!!.value = response
    }

    /**
     * Holds one post at a time; a detail request for a second post replaces the first post's
     * response on this stream.
     */
    private var postDetailView: MutableLiveData<DataResponse<PostResponse>>? = null
    fun postDetailData(): LiveData<DataResponse<PostResponse>> {
        if (postDetailView == null)
            postDetailView = MutableLiveData()

        return postDetailView as MutableLiveData<DataResponse<PostResponse>>
    }

    fun postDetailApi(postId: String) {
        val delegate = failingTo { postDetailView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.postDetailApi(postId, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponsePostDetail(response: DataResponse<PostResponse>) {
        response.isSuccessful = true
        postDetailView!!.value = response
    }

    /**
     * Its request takes no arguments, so repeated calls ask for the same listing and each result
     * replaces the last.
     */
    private var communityListingView: MutableLiveData<ListResponse<CommunityResponse>>? = null
    fun communityListingData(): LiveData<ListResponse<CommunityResponse>> {
        if (communityListingView == null)
            communityListingView = MutableLiveData()

        return communityListingView as MutableLiveData<ListResponse<CommunityResponse>>
    }

    fun communityListingApi() {
        val delegate = failingTo { communityListingView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.communityListingApi(delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseCommunityListing(response: ListResponse<CommunityResponse>) {
        response.isSuccessful = true
        communityListingView!!.value = response
    }

    private var userPostsView: MutableLiveData<ListResponse<PostResponse>>? = null
    fun userPostsData(): LiveData<ListResponse<PostResponse>> {
        if (userPostsView == null)
            userPostsView = MutableLiveData()

        return userPostsView as MutableLiveData<ListResponse<PostResponse>>
    }

    /**
     * userId is forwarded as given; an empty string is not rejected here and still starts a
     * request when online.
     */
    fun userPostsApi(userId: String) {
        val delegate = failingTo { userPostsView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.userPostsApi(userId, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseUserPosts(response: ListResponse<PostResponse>) {
        response.isSuccessful = true
        userPostsView!!.value = response
    }

    /**
     * Lists likes for one post and stays separate from postLikeDislikeView, which receives the
     * result of the like or dislike action itself.
     */
    private var likesListingView: MutableLiveData<ListResponse<LikesResponse>>? = null
    fun likesListingData(): LiveData<ListResponse<LikesResponse>> {
        if (likesListingView == null)
            likesListingView = MutableLiveData()

        return likesListingView as MutableLiveData<ListResponse<LikesResponse>>
    }

    fun likesListingApi(postId: String) {
        val delegate = failingTo { likesListingView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.likesListingApi(postId, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseLikesListing(response: ListResponse<LikesResponse>) {
        response.isSuccessful = true
        likesListingView!!.value = response
    }

    /**
     * Unlike the other DataResponse streams it carries a PostComment rather than a PostResponse.
     */
    private var addPostCommentView: MutableLiveData<DataResponse<PostComment>>? = null
    fun addPostCommentData(): LiveData<DataResponse<PostComment>> {
        if (addPostCommentView == null)
            addPostCommentView = MutableLiveData()

        return addPostCommentView as MutableLiveData<DataResponse<PostComment>>
    }

    /**
     * comment is passed on without a blank check, so an empty comment still reaches PostModel when
     * the device is online.
     */
    fun addPostCommentApi(postId: String, comment: String) {
        val delegate = failingTo { addPostCommentView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.addPostCommentApi(postId, comment, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseAddPostComment(response: DataResponse<PostComment>) {
        response.isSuccessful = true
        addPostCommentView!!.value = response
    }

    /**
     * Adding and updating share this one stream and this one request method; nothing here tells
     * the two cases apart.
     */
    private var addUpdatePostRatingView: MutableLiveData<BaseResponse>? = null
    fun addUpdatePostRatingData(): LiveData<BaseResponse> {
        if (addUpdatePostRatingView == null)
            addUpdatePostRatingView = MutableLiveData()

        return addUpdatePostRatingView as MutableLiveData<BaseResponse>
    }

    /**
     * rating arrives as a String and is neither parsed nor range-checked here before it is
     * forwarded.
     */
    fun addUpdatePostRatingApi(postId: String, rating: String) {
        val delegate = failingTo { addUpdatePostRatingView?.value = BaseResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.addUpdatePostRatingApi(postId, rating, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseAddUpdatePostRating(response: BaseResponse) {
        response.isSuccessful = true
        addUpdatePostRatingView!!.value = response
    }

    private var reportPostView: MutableLiveData<BaseResponse>? = null
    fun reportPostData(): LiveData<BaseResponse> {
        if (reportPostView == null)
            reportPostView = MutableLiveData()

        return reportPostView as MutableLiveData<BaseResponse>
    }

    /**
     * reason is forwarded unchanged; the BaseResponse that comes back carries no post data.
     */
    fun reportPostApi(postId: String, reason: String) {
        val delegate = failingTo { reportPostView?.value = BaseResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.reportPostApi(postId, reason, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseReportPost(response: BaseResponse) {
        response.isSuccessful = true
        reportPostView!!.value = response
    }

    /**
     * Its arguments, communityId and country, match getTagsApi's, but the two results go to
     * different streams.
     */
    private var postsBasedOnCommunityView: MutableLiveData<ListResponse<PostResponse>>? = null
    fun postsBasedOnCommunityData(): LiveData<ListResponse<PostResponse>> {
        if (postsBasedOnCommunityView == null)
            postsBasedOnCommunityView = MutableLiveData()

        return postsBasedOnCommunityView as MutableLiveData<ListResponse<PostResponse>>
    }

    fun postsBasedOnCommunityApi(communityId: String, country: String) {
        val delegate = failingTo { postsBasedOnCommunityView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.postsBasedOnCommunityApi(communityId, country, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponsePostsBasedOnCommunity(response: ListResponse<PostResponse>) {
        response.isSuccessful = true
        postsBasedOnCommunityView!!.value = response
    }

    /**
     * Shares its type with friendsJournalListingView, yet the two requests never set each other's
     * stream.
     */
    private var journalListingView: MutableLiveData<ListResponse<JournalListingResponse>>? = null
    fun journalListingData(): LiveData<ListResponse<JournalListingResponse>> {
        if (journalListingView == null)
            journalListingView = MutableLiveData()

        return journalListingView as MutableLiveData<ListResponse<JournalListingResponse>>
    }

    fun journalListingApi() {
        val delegate = failingTo { journalListingView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.journalListingApi(delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseJournalListing(response: ListResponse<JournalListingResponse>) {
        response.isSuccessful = true
        journalListingView!!.value = response
    }

    private var journalDetailView: MutableLiveData<DataResponse<JournalDetailResponse>>? = null
    fun journalDetailData(): LiveData<DataResponse<JournalDetailResponse>> {
        if (journalDetailView == null)
            journalDetailView = MutableLiveData()

        return journalDetailView as MutableLiveData<DataResponse<JournalDetailResponse>>
    }

    fun journalDetailApi(journalId: String) {
        val delegate = failingTo { journalDetailView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.journalDetailApi(journalId, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseJournalDetail(response: DataResponse<JournalDetailResponse>) {
        response.isSuccessful = true
        journalDetailView!!.value = response
    }

    /**
     * Ending a journal yields a single JournalListingResponse inside a DataResponse, not a list;
     * journalListingView is not updated by this request.
     */
    private var endJournalView: MutableLiveData<DataResponse<JournalListingResponse>>? = null
    fun endJournalData(): LiveData<DataResponse<JournalListingResponse>> {
        if (endJournalView == null)
            endJournalView = MutableLiveData()

        return endJournalView as MutableLiveData<DataResponse<JournalListingResponse>>
    }

    /**
     * journalId is forwarded as given. journalDetailApi takes the same kind of argument, but its
     * result goes to journalDetailView.
     */
    fun endJournalApi(journalId: String) {
        val delegate = failingTo { endJournalView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.endJournalApi(journalId, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseEndJournal(response: DataResponse<JournalListingResponse>) {
        response.isSuccessful = true
        endJournalView!!.value = response
    }

    private var travelStatsView: MutableLiveData<DataResponse<TravelStatsResponse>>? = null
    fun travelStatsData(): LiveData<DataResponse<TravelStatsResponse>> {
        if (travelStatsView == null)
            travelStatsView = MutableLiveData()

        return travelStatsView as MutableLiveData<DataResponse<TravelStatsResponse>>
    }

    /**
     * Takes no arguments, so every call asks for the same statistics and each result replaces the
     * previous one.
     */
    fun travelStatsApi() {
        val delegate = failingTo { travelStatsView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.travelStatsApi(delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseTravelStats(response: DataResponse<TravelStatsResponse>) {
        response.isSuccessful = true
        travelStatsView!!.value = response
    }

    private var getTagsView: MutableLiveData<ListResponse<TagsResponse>>? = null
    fun getTagsData(): LiveData<ListResponse<TagsResponse>> {
        if (getTagsView == null)
            getTagsView = MutableLiveData()

        return getTagsView as MutableLiveData<ListResponse<TagsResponse>>
    }

    /**
     * communityId and country are forwarded in that order, the same order postsBasedOnCommunityApi
     * uses.
     */
    fun getTagsApi(communityId: String, country: String) {
        val delegate = failingTo { getTagsView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.getTagsApi(communityId, country, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseGetTags(response: ListResponse<TagsResponse>) {
        response.isSuccessful = true
        getTagsView!!.value = response
    }

    private var tagBasedPostsView: MutableLiveData<ListResponse<PostResponse>>? = null
    fun tagBasedPostsData(): LiveData<ListResponse<PostResponse>> {
        if (tagBasedPostsView == null)
            tagBasedPostsView = MutableLiveData()

        return tagBasedPostsView as MutableLiveData<ListResponse<PostResponse>>
    }

    /**
     * Pairs a tagId with country, where the community requests pair communityId with country.
     */
    fun tagBasedPostsApi(tagId: String, country: String) {
        val delegate = failingTo { tagBasedPostsView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.tagBasedPostsApi(tagId, country, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseTagBasedPosts(response: ListResponse<PostResponse>) {
        response.isSuccessful = true
        tagBasedPostsView!!.value = response
    }

    private var tagSuggestionView: MutableLiveData<ListResponse<TagsResponse>>? = null
    fun tagSuggestionData(): LiveData<ListResponse<TagsResponse>> {
        if (tagSuggestionView == null)
            tagSuggestionView = MutableLiveData()

        return tagSuggestionView as MutableLiveData<ListResponse<TagsResponse>>
    }

    /**
     * Each keyword starts its own request. Example: calls for "pa" and then "par" both set
     * tagSuggestionView, and if the "pa" response arrives second, the stream ends on the "pa"
     * results.
     */
    fun tagSuggestionApi(keyword: String) {
        val delegate = failingTo { tagSuggestionView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.tagSuggestionApi(keyword, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseTagSuggestion(response: ListResponse<TagsResponse>) {
        response.isSuccessful = true
        tagSuggestionView!!.value = response
    }

    private var popularPostListingView: MutableLiveData<ListResponse<PostResponse>>? = null
    fun popularPostListingData(): LiveData<ListResponse<PostResponse>> {
        if (popularPostListingView == null)
            popularPostListingView = MutableLiveData()

        return popularPostListingView as MutableLiveData<ListResponse<PostResponse>>
    }

    /**
     * Takes no arguments; each completed call replaces the popular list on this stream.
     */
    fun popularPostListingApi() {
        val delegate = failingTo { popularPostListingView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.popularPostListingApi(delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponsePopularPostListing(response: ListResponse<PostResponse>) {
        response.isSuccessful = true
        popularPostListingView!!.value = response
    }

    private var friendsJournalListingView: MutableLiveData<ListResponse<JournalListingResponse>>? =
        null

    fun friendsJournalListingData(): LiveData<ListResponse<JournalListingResponse>> {
        if (friendsJournalListingView == null)
            friendsJournalListingView = MutableLiveData()

        return friendsJournalListingView as MutableLiveData<ListResponse<JournalListingResponse>>
    }

    /**
     * Takes no arguments; its result never reaches journalListingView, even though both streams
     * hold the same type.
     */
    fun friendsJournalListingApi() {
        val delegate = failingTo { friendsJournalListingView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.friendsJournalListingApi(delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseFriendsJournalListing(response: ListResponse<JournalListingResponse>) {
        response.isSuccessful = true
        friendsJournalListingView!!.value = response
    }

    /**
     * Holds a single FolderResponse in a DataResponse, not a list.
     */
    private var communityBasedPostFoldersView: MutableLiveData<DataResponse<FolderResponse>>? = null
    fun communityBasedPostFoldersData(): LiveData<DataResponse<FolderResponse>> {
        if (communityBasedPostFoldersView == null)
            communityBasedPostFoldersView = MutableLiveData()

        return communityBasedPostFoldersView as MutableLiveData<DataResponse<FolderResponse>>
    }

    /**
     * communityId, country and city are forwarded in that order, with no check here that any of
     * them is non-empty.
     */
    fun communityBasedPostFoldersApi(communityId: String, country: String, city: String) {
        val delegate = failingTo { communityBasedPostFoldersView?.value = DataResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.communityBasedPostFoldersApi(communityId, country, city, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }

    override fun onResponseCommunityBasedPostFolders(response: DataResponse<FolderResponse>) {
        response.isSuccessful = true
        communityBasedPostFoldersView!!.value = response
    }

    private var cityBasedRadiusPostsView: MutableLiveData<ListResponse<PostResponse>>? =
        null

    fun cityBasedRadiusPostsData(): LiveData<ListResponse<PostResponse>> {
        if (cityBasedRadiusPostsView == null)
            cityBasedRadiusPostsView = MutableLiveData()

        return cityBasedRadiusPostsView as MutableLiveData<ListResponse<PostResponse>>
    }

    /**
     * city, latitude, longitude and range are all strings passed on unchanged; no numeric
     * conversion or bounds check happens here.
     */
    fun cityBasedRadiusPostsApi(city: String, latitude: String, longitude: String, range: String) {
        val delegate = failingTo { cityBasedRadiusPostsView?.value = ListResponse(it, false) }
        if (AppController.mInstance.hasNetwork()) {
            postModel = PostModel()
            postModel.cityBasedRadiusPostsApi(city, latitude, longitude, range, delegate)
        } else {
            delegate.onFailure(AppController.mInstance.getString(R.string.no_internet))
        }
    }


    override fun onResponseCityBasedRadiusPosts(response: ListResponse<PostResponse>) {
        response.isSuccessful = true
        // Like every success callback, this sets the whole response at once; the previous list on
        // this stream is replaced, not merged.
        cityBasedRadiusPostsView!!.value = response
    }

    /**
     * The delegate of one request: this ViewModel, except that a failure hides the progress, shows
     * the toast and is then posted to that request's own stream.
     */
    private fun failingTo(post: (String) -> Unit): PostModel.PostModelDelegate =
        object : PostModel.PostModelDelegate by this {
            // Only onFailure is overridden; every onResponseXxx call on this object goes to this
            // ViewModel through the by-this delegation.
            override fun onFailure(error: String) {
                CommonMethods.hideProgress()
                CommonMethods.showShortToast(error)
                // post is the lambda the request method supplied, so the error goes to that
                // request's stream. Because the progress is hidden and the toast shown first, an
                // observer reacting to the error already sees the progress gone.
                post(error)
            }
        }

    // The requests report failures through failingTo's delegates, not here. This delivers the
    // error only to the first LiveData that has been requested, in declaration order
    override fun onFailure(error: String) {
        // The progress indicator is hidden and the toast shown for every failure.
        CommonMethods.hideProgress()
        CommonMethods.showShortToast(error)

        // The branch taken depends only on which getters have ever been called, never on which
        // request failed. If no getter was called at all, the error is only shown as a toast.
        if (addPostView != null)
            // Example: if a screen has called only postDetailData() and likesListingData(), an
            // error here goes to postDetailView, which is declared first, and likesListingView
            // receives nothing.
            addPostView!!.value = DataResponse(error, false)
        else if (addTextPostView != null)
            addTextPostView!!.value = DataResponse(error, false)
        else if (editPostView != null)
            editPostView!!.value = DataResponse(error, false)
        else if (editTextPostView != null)
            editTextPostView!!.value = DataResponse(error, false)
        else if (postLikeDislikeView != null)
            // From here the response type changes to match each stream: BaseResponse for action
            // streams, ListResponse for listing streams, DataResponse for single-item streams.
            postLikeDislikeView!!.value = BaseResponse(error, false)
        else if (deletePostView != null)
            deletePostView!!.value = BaseResponse(error, false)
        else if (postDetailView != null)
            postDetailView!!.value = DataResponse(error, false)
        else if (communityListingView != null)
            communityListingView!!.value = ListResponse(error, false)
        else if (userPostsView != null)
            userPostsView!!.value = ListResponse(error, false)
        else if (likesListingView != null)
            likesListingView!!.value = ListResponse(error, false)
        else if (addPostCommentView != null)
            addPostCommentView!!.value = DataResponse(error, false)
        else if (addUpdatePostRatingView != null)
            addUpdatePostRatingView!!.value = BaseResponse(error, false)
        else if (reportPostView != null)
            reportPostView!!.value = BaseResponse(error, false)
        else if (postsBasedOnCommunityView != null)
            postsBasedOnCommunityView!!.value = ListResponse(error, false)
        else if (journalListingView != null)
            journalListingView!!.value = ListResponse(error, false)
        else if (journalDetailView != null)
            journalDetailView!!.value = DataResponse(error, false)
        else if (endJournalView != null)
            endJournalView!!.value = DataResponse(error, false)
        else if (travelStatsView != null)
            travelStatsView!!.value = DataResponse(error, false)
        else if (getTagsView != null)
            getTagsView!!.value = ListResponse(error, false)
        else if (tagBasedPostsView != null)
            tagBasedPostsView!!.value = ListResponse(error, false)
        else if (tagSuggestionView != null)
            tagSuggestionView!!.value = ListResponse(error, false)
        else if (popularPostListingView != null)
            popularPostListingView!!.value = ListResponse(error, false)
        else if (friendsJournalListingView != null)
            friendsJournalListingView!!.value = ListResponse(error, false)
        else if (communityBasedPostFoldersView != null)
            communityBasedPostFoldersView!!.value = DataResponse(error, false)
        else if (cityBasedRadiusPostsView != null)
            // The last branch: cityBasedRadiusPostsView receives the error only when none of the
            // twenty-four streams declared before it exists.
            cityBasedRadiusPostsView!!.value = ListResponse(error, false)
    }
}
