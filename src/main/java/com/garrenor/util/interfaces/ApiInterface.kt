/*
 * Declares the app's REST endpoints as a Retrofit service interface. Each method maps to one path
 * and HTTP verb and returns an unexecuted Call. That Call's body is decoded into BaseResponse,
 * DataResponse<T> for a single object, or ListResponse<T> for a list. Plain values are sent as
 * form fields under @FormUrlEncoded, and uploads are sent as multipart, where callers wrap text
 * values as RequestBody and files as MultipartBody.Part. The base URL and the body converter come
 * from the Retrofit instance that creates this interface. deviceType is sent as a header for
 * loginAPI and socialLoginApi but as a multipart part for signupApi.
 */
package com.garrenor.util.interfaces

import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.data.model.folderResponse.FolderResponse
import com.garrenor.data.model.followerListingResponse.FollowerListingResponse
import com.garrenor.data.model.followingListingResponse.FollowingListingResponse
import com.garrenor.data.model.groupDetailResponse.GroupDetailResponse
import com.garrenor.data.model.groupListingResponse.GroupListingResponse
import com.garrenor.data.model.journalDetailResponse.JournalDetailResponse
import com.garrenor.data.model.journalListingResponse.JournalListingResponse
import com.garrenor.data.model.likesResponse.LikesResponse
import com.garrenor.data.model.loginResponse.LoginResponse
import com.garrenor.data.model.notificationResponse.NotificationResponse
import com.garrenor.data.model.otherProfileResponse.OtherProfileResponse
import com.garrenor.data.model.postResponse.PostComment
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.privacyResponse.PrivacyResponse
import com.garrenor.data.model.profileResponse.ProfileResponse
import com.garrenor.data.model.searchPostResponse.SearchPostResponse
import com.garrenor.data.model.searchResponse.SearchResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.data.model.signUpResponse.SignUpResponse
import com.garrenor.data.model.tagsResponse.TagsResponse
import com.garrenor.data.model.travelStatsResponse.TravelStatsResponse
import com.garrenor.data.response.BaseResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.data.response.ListResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part

interface ApiInterface {

    //Login
    @FormUrlEncoded
    @PUT("login")
    fun loginAPI(
        @Header("deviceType") deviceType: String?,
        @Field("email") email: String?,
        @Field("password") password: String?,
        @Field("deviceToken") deviceToken: String?
    ): Call<DataResponse<LoginResponse>>

    /* Social login api */
    @FormUrlEncoded
    @POST("socialLogin")
    fun socialLoginApi(
        @Header("deviceType") deviceType: String?,
        @Field("socialId") socialId: String?,
        @Field("socialType") socialType: String?,
        @Field("name") name: String?,
        @Field("email") email: String?,
        @Field("profileImage") profileImage: String?,
        @Field("deviceToken") deviceToken: String?,
        @Field("latitude") latitude: String?,
        @Field("longitude") longitude: String?
    ): Call<DataResponse<LoginResponse>>

    //Sign up
    @Multipart
    @POST("signup")
    fun signupApi(
        @Part("name") name: RequestBody?, @Part("email") email: RequestBody?,
        @Part("password") password: RequestBody?,
        @Part("countryCode") countryCode: RequestBody?, @Part("phone") phone: RequestBody?,
        @Part("address") address: RequestBody?,
        @Part("latitude") latitude: RequestBody?, @Part("longitude") longitude: RequestBody?,
        @Part("deviceType") deviceType: RequestBody?,
        @Part("deviceToken") deviceToken: RequestBody?, @Part image: MultipartBody.Part?
    ): Call<DataResponse<SignUpResponse>>

    /* Forgot password api */
    @PUT("forgotPassword")
    @FormUrlEncoded
    fun forgotPasswordApi(
        @Field("email") email: String?
    ): Call<BaseResponse>


    /* Get profile api */
    @GET("getProfile")
    fun getProfileApi(): Call<DataResponse<ProfileResponse>>

    /* Travel stats api */
    @GET("travelStats")
    fun travelStatsApi(): Call<DataResponse<TravelStatsResponse>>

    /* Edit profile api */
    @Multipart
    @PUT("editProfile")
    fun editProfileApi(
        @Part("name") name: RequestBody?, @Part("countryCode") countryCode: RequestBody?,
        @Part("phone") phone: RequestBody?, @Part("address") address: RequestBody?,
        @Part("latitude") latitude: RequestBody?, @Part("longitude") longitude: RequestBody?,
        @Part mediaArrayBody: List<MultipartBody.Part?>?
    ): Call<BaseResponse>

    /* Change password api */
    @PUT("changePassword")
    @FormUrlEncoded
    fun changePasswordApi(
        @Field("oldPassword") oldPassword: String?,
        @Field("newPassword") newPassword: String?
    ): Call<BaseResponse>


    /* Notifications on off api */
    @PUT("notificationsOnOff")
    @FormUrlEncoded
    fun notificationsOnOffApi(
        @Field("type") type: String?
    ): Call<DataResponse<LoginResponse>>


    /* Community listing api */
    @GET("communityListing")
    fun communityListingApi(): Call<ListResponse<CommunityResponse>>


    /* Search user api */
    @FormUrlEncoded
    @POST("searchUser")
    fun searchUserApi(
        @Field("keyWord") keyWord: String
    ): Call<ListResponse<SearchUserResponse>>

    /* Clear recent searched user api */
    @HTTP(method = "DELETE", path = "clearRecentSearchedUsers", hasBody = false)
    fun clearRecentSearchedUsersApi(): Call<BaseResponse>

    /* Recent searched user api */
    @GET("recentSearchedUsers")
    fun recentSearchedUsersApi(): Call<ListResponse<SearchUserResponse>>

    /* Follow Unfollow user api */
    @FormUrlEncoded
    @POST("followUnfollowUser")
    fun followUnfollowUserApi(
        @Field("userId") userId: String
    ): Call<BaseResponse>

    /* Post like dislike api */
    @FormUrlEncoded
    @POST("likeDislikePost")
    fun postLikeDislikeApi(
        @Field("postId") postId: String
    ): Call<BaseResponse>

    /* Comment api */
    @FormUrlEncoded
    @POST("addPostComment")
    fun addPostCommentApi(
        @Field("postId") postId: String,
        @Field("comment") comment: String
    ): Call<DataResponse<PostComment>>

    /* Community based post folders api */
    @FormUrlEncoded
    @POST("communityBasedPostFolders")
    fun communityBasedPostFoldersApi(
        @Field("communityId") communityId: String,
        @Field("country") country: String?,
        @Field("city") city: String?
    ): Call<DataResponse<FolderResponse>>


    /* Add Update post ratting api */

    @FormUrlEncoded
    @POST("addUpdatePostRating")
    fun addUpdatePostRatingApi(
        @Field("postId") postId: String,
        @Field("rating") rating: String?
    ): Call<BaseResponse>

    /* Add photo post api */
    @Multipart
    @POST("addPost")
    fun addPostApi(
        @Part("title") title: RequestBody?, @Part("location") location: RequestBody?,
        @Part("latitude") latitude: RequestBody?, @Part("longitude") longitude: RequestBody?,
        @Part("communityId") communityId: RequestBody?, @Part("description") description: RequestBody?,
        @Part("country") country: RequestBody?,
        @Part("countryCode") countryCode: RequestBody?,
        @Part("address") address: RequestBody?,
        @Part("city") city: RequestBody?,
        @Part("pinCode") pinCode: RequestBody?,
        @Part("mediaType") mediaType: RequestBody?,
        @Part mediaArrayBody: List<MultipartBody.Part?>?,
        @Part thumbnailArrayBody: List<MultipartBody.Part?>?
    ): Call<DataResponse<PostResponse>>

    /* Add text post api */
    @Multipart
    @POST("addPost")
    fun addTextPostApi(
        @Part("textJson") textJson: RequestBody?,
        @Part("title") title: RequestBody?,
        @Part("location") location: RequestBody?,
        @Part("latitude") latitude: RequestBody?,
        @Part("longitude") longitude: RequestBody?,
        @Part("communityId") communityId: RequestBody?,
        @Part("description") description: RequestBody?, @Part("country") country: RequestBody?,
        @Part("countryCode") countryCode: RequestBody?,
        @Part("address") address: RequestBody?,
        @Part("city") city: RequestBody?,
        @Part("pinCode") pinCode: RequestBody?,
        @Part("mediaType") mediaType: RequestBody?
    ): Call<DataResponse<PostResponse>>

    /* Edit post api */
    @Multipart
    @PUT("editPost")
    fun editPostApi(
        @Part("id") postId: RequestBody?, @Part("title") title: RequestBody?,
        @Part("location") location: RequestBody?,
        @Part("latitude") latitude: RequestBody?, @Part("longitude") longitude: RequestBody?,
        @Part("communityId") communityId: RequestBody?,
        @Part("description") description: RequestBody?, @Part("country") country: RequestBody?,
        @Part("countryCode") countryCode: RequestBody?,
        @Part("address") address: RequestBody?,
        @Part("city") city: RequestBody?,
        @Part("pinCode") pinCode: RequestBody?,
        @Part("mediaType") mediaType: RequestBody?,
        @Part mediaArrayBody: List<MultipartBody.Part?>?,
        @Part thumbnailArrayBody: List<MultipartBody.Part?>?
    ): Call<DataResponse<PostResponse>>

    /* Edit text post api */
    @Multipart
    @PUT("editPost")
    fun editTextPostApi(
        @Part("id") postId: RequestBody?,
        @Part("textJson") textJson: RequestBody?, @Part("title") title: RequestBody?,
        @Part("location") location: RequestBody?,
        @Part("latitude") latitude: RequestBody?, @Part("longitude") longitude: RequestBody?,
        @Part("communityId") communityId: RequestBody?,
        @Part("description") description: RequestBody?, @Part("country") country: RequestBody?,
        @Part("countryCode") countryCode: RequestBody?,
        @Part("address") address: RequestBody?,
        @Part("city") city: RequestBody?,
        @Part("pinCode") pinCode: RequestBody?,
        @Part("mediaType") mediaType: RequestBody?
    ): Call<DataResponse<PostResponse>>

    /* Delete post api */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "deletePost", hasBody = true)
    fun deletePostApi(
        @Field("postId") postId: String?
    ): Call<BaseResponse>

    /* Report post api */
    @FormUrlEncoded
    @POST("reportPost")
    fun reportPostApi(
        @Field("postId") postId: String,
        @Field("reason") reason: String?
    ): Call<BaseResponse>


    /* Home posts api */
    @GET("homePostListing")
    fun homePostListingApi(): Call<ListResponse<PostResponse>>

    /* Popular posts api */
    @GET("popularPostListing")
    fun popularPostListingApi(): Call<ListResponse<PostResponse>>

    /* Journal listing api */
    @GET("journalListing")
    fun journalListingApi(): Call<ListResponse<JournalListingResponse>>

    /* Tag suggestion api */
    @FormUrlEncoded
    @POST("tagSuggestion")
    fun tagSuggestionApi(
        @Field("keyword") keyword: String?
    ): Call<ListResponse<TagsResponse>>

    /* Get tags api */
    @FormUrlEncoded
    @POST("getTags")
    fun getTagsApi(
        @Field("communityId") communityId: String?,
        @Field("country") country: String?
    ): Call<ListResponse<TagsResponse>>


    /* Tag based posts api */
    @FormUrlEncoded
    @POST("tagBasedPosts")
    fun tagBasedPostsApi(
        @Field("tagId") tagId: String?,
        @Field("country") country: String?
    ): Call<ListResponse<PostResponse>>

    /* City based posts api */
    @FormUrlEncoded
    @POST("cityBasedRadiusPosts")
    fun cityBasedRadiusPostsApi(
        @Field("city") city: String?,
        @Field("latitude") latitude: String?,
        @Field("longitude") longitude: String?,
        @Field("range") range: String?
    ): Call<ListResponse<PostResponse>>

    /* Community based posts api */
    @FormUrlEncoded
    @POST("postsBasedOnCommunity")
    fun postsBasedOnCommunityApi(
        @Field("communityId") communityId: String,
        @Field("country") country: String?
    ): Call<ListResponse<PostResponse>>

    /* Search api */
    @FormUrlEncoded
    @POST("search")
    fun searchApi(
        @Field("keyword") keyword: String
    ): Call<DataResponse<SearchResponse>>

    /* Search posts api */
    @FormUrlEncoded
    @POST("searchPosts")
    fun searchPostApi(
        @Field("keyword") keyword: String
    ): Call<DataResponse<SearchPostResponse>>

    /* Add group api */
    @Multipart
    @POST("addGroup")
    fun addGroupApi(
        @Part("name") name: RequestBody?, @Part("userIds") userIds: RequestBody?,
        @Part mediaArrayBody: List<MultipartBody.Part?>?
    ): Call<DataResponse<GroupDetailResponse>>

    /* Edit group api */
    @Multipart
    @PUT("editGroup")
    fun editGroupApi(
        @Part("id") id: RequestBody?,
        @Part("name") name: RequestBody?, @Part("userIds") userIds: RequestBody?,
        @Part mediaArrayBody: List<MultipartBody.Part?>?
    ): Call<DataResponse<GroupDetailResponse>>

    /* Delete group api */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "deleteGroup", hasBody = true)
    fun deleteGroupApi(
        @Field("groupId") groupId: String?
    ): Call<BaseResponse>

    /* Group detail api */
    @FormUrlEncoded
    @POST("groupDetail")
    fun groupDetailApi(
        @Field("groupId") groupId: String
    ): Call<DataResponse<GroupDetailResponse>>

    /* Group listing api */
    @GET("groupListing")
    fun groupListingApi(): Call<ListResponse<GroupListingResponse>>

    /* Delete group member api */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "deleteGroupMember", hasBody = true)
    fun deleteGroupMemberApi(
        @Field("groupId") groupId: String?,
        @Field("memberId") memberId: String?
    ): Call<BaseResponse>

    /* Logout api */
    @PUT("logout")
    fun logoutApi(): Call<BaseResponse>

    /* Privacy policy api */
    @GET("privacyPolicy")
    fun privacyPolicy(): Call<DataResponse<PrivacyResponse>>

    /* Terms and conditions api */
    @GET("termsAndConditions")
    fun termsAndConditionsApi(): Call<DataResponse<PrivacyResponse>>

    /* About us api */
    @GET("aboutUs")
    fun aboutUsApi(): Call<DataResponse<PrivacyResponse>>

    /* Change privacy api */
    @FormUrlEncoded
    @POST("changePrivacy")
    fun changePrivacyApi(
        @Field("type") type: String?,
        @Field("groupId") groupId: String?
    ): Call<DataResponse<PrivacyResponse>>

    /**
     * Requests the same privacyPolicy path and decodes the same DataResponse<PrivacyResponse> as
     * privacyPolicy() declared earlier; the two differ only in name, so an endpoint change must be
     * made on both. PrivacyResponse is also the body type for termsAndConditionsApi, aboutUsApi
     * and changePrivacyApi, so changing that model changes how all five responses are decoded.
     */
    @GET("privacyPolicy")
    fun privacyPolicyApi(): Call<DataResponse<PrivacyResponse>>


    /* Journal detail api */
    @FormUrlEncoded
    @POST("journalDetail")
    fun journalDetailApi(
        @Field("journalId") journalId: String
    ): Call<DataResponse<JournalDetailResponse>>


    /* Journals shared with me api */
    @GET("sharedJournalsToMeListing")
    fun friendsJournalListingApi(): Call<ListResponse<JournalListingResponse>>


    /* End journal api */
    @FormUrlEncoded
    @PUT("endJournal")
    fun endJournalApi(
        @Field("journalId") journalId: String?
    ): Call<DataResponse<JournalListingResponse>>

    /* Get other user profile api */
    @FormUrlEncoded
    @POST("getOtherUserProfile")
    fun getOtherProfileApi(
        @Field("userId") userId: String,
        @Field("isSearch") isSearch: String?
    ): Call<DataResponse<OtherProfileResponse>>

    /* Users posts api */
    @FormUrlEncoded
    @POST("userPosts")
    fun userPostsApi(
        @Field("userId") userId: String
    ): Call<ListResponse<PostResponse>>


    /* Follower listing api */
    @FormUrlEncoded
    @POST("followerListing")
    fun followerListingApi(
        @Field("userId") userId: String
    ): Call<ListResponse<FollowerListingResponse>>


    /* Following listing api */
    @FormUrlEncoded
    @POST("followingListing")
    fun followingListingApi(
        @Field("userId") userId: String
    ): Call<ListResponse<FollowingListingResponse>>


    /* Likes listing api */
    @FormUrlEncoded
    @POST("likesListing")
    fun likesListingApi(
        @Field("postId") postId: String?
    ): Call<ListResponse<LikesResponse>>


    /* Post detail api */
    @FormUrlEncoded
    @POST("postDetail")
    fun postDetailApi(
        @Field("postId") postId: String?
    ): Call<DataResponse<PostResponse>>


    /* Notification listing api */
    @GET("notificationListing")
    fun notificationListingApi(): Call<ListResponse<NotificationResponse>>

    /* delete account api */
    @DELETE("deleteAccount")
    fun deleteAccount(): Call<BaseResponse>


    /* share journal api */
    @FormUrlEncoded
    @POST("shareJournal")
    fun shareJournalApi(
        @Field("journalId") journalId: String?,
        @Field("followerIds") followerIds: String?
    ): Call<BaseResponse>
}
