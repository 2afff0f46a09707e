/*
 * A search screen with seven category tabs: text typed in the search box is lowercased and sent to
 * SearchViewModel.searchApi, and the searchData observer caches the returned SearchResponse and
 * shows the list for the selected tab. Tab clicks change the selection flags, highlight the tapped
 * tab and rebuild the RecyclerView from the cached response, without a new request. People results
 * go through SearchFriendsListingAdapter and the other six categories through
 * CommunityTypePostsAdapter. Taps inside either adapter come back through AsyncResult callbacks
 * that open profile, comments or rating screens or send a like request. initView must run before
 * addWatcher and getMVVMData, because both use the view models it creates.
 */
package com.garrenor.ui.search.activity

import android.os.Bundle
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.searchResponse.SearchResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.ui.home.adapter.CommunityTypePostsAdapter
import com.garrenor.ui.post.activity.CommentsActivity
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.ui.profile.activity.OtherUserActivity
import com.garrenor.ui.search.adapter.SearchFriendsListingAdapter
import com.garrenor.ui.search.searchViewModel.SearchViewModel
import com.garrenor.ui.setting.activity.RatingActivity
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

import java.util.ArrayList
import java.util.Locale

class SearchActivity: BaseActivity() {

    @BindView(R.id.rl_people)
    lateinit var rlPeople : RelativeLayout
    @BindView(R.id.rl_accommodations)
    lateinit var rlAccommodations : RelativeLayout
    @BindView(R.id.rl_folklorc)
    lateinit var rlFolklorc : RelativeLayout
    @BindView(R.id.rl_newsfeed)
    lateinit var rlNewsFeed : RelativeLayout
    @BindView(R.id.rl_foodDistrict)
    lateinit var rlFoodDistrict : RelativeLayout
    @BindView(R.id.rl_eventsAndActivities)
    lateinit var rlEventsAndActivities : RelativeLayout
    @BindView(R.id.rl_landmarks)
    lateinit var rlLandmarks : RelativeLayout

    @BindView(R.id.et_search)
    lateinit var etSearch : EditText
    @BindView(R.id.back)
    lateinit var back : ImageView
    @BindView(R.id.search_recycle)
    lateinit var searchRecycle : RecyclerView
    @BindView(R.id.tv_noRecord)
    lateinit var tvNoRecord : TextView

    /**
     * Tab selection flags. After initView or any tab click exactly one is true, because each click
     * calls resetSelected before setting its own flag; the observer tests them in a fixed order,
     * People first.
     */
    private var isAccommodationsSelected : Boolean= false
    private var isFolklorcSelected : Boolean= false
    private var isNewsFeedSelected : Boolean= false
    private var isFoodDistrictSelected : Boolean= false
    private var isEventsAndActivitiesSelected : Boolean= false
    private var isLandmarksSelected : Boolean= false
    private var isPeopleSelected : Boolean= false
    /**
     * Latest successful search result, kept so a tab switch can show another category's list
     * without sending a new request; it starts as a default-constructed SearchResponse until the
     * first response arrives.
     */
    private var searchResponse : SearchResponse= SearchResponse()

    private lateinit var viewSearch : SearchViewModel
    private lateinit var viewPost : PostViewModel
    /**
     * Both adapters are replaced on every setAdapters or setPostsAdapter call, and each
     * notifyDataSetChanged call in this class runs right after one of those setters, so the
     * lateinit fields are already assigned when it is read.
     */
    private lateinit var searchFriendsListingAdapter : SearchFriendsListingAdapter
    private lateinit var communityTypePostsAdapter : CommunityTypePostsAdapter

    override fun getContentId(): Int {
        return R.layout.activity_search
    }

    /**
     * Order matters: initView creates the view models that the text watcher and the LiveData
     * observers use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        listeners()
        addWatcher()
        getMVVMData()
    }

    private fun addWatcher() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            // Each edit that leaves text in the field sends a new request with the whole field
            // lowercased in the default locale, and the result comes back through the searchData
            // observer. Clearing the field calls setAdapters with an empty list instead, so the
            // no-record text shows and an empty people adapter is installed, whatever tab is
            // selected.
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()){
                    viewSearch.searchApi(etSearch.text.toString().toLowerCase(Locale.getDefault()))
                }else{
                    setAdapters(ArrayList())
                }
            }
        })
    }

    private fun getMVVMData() {
        // Only successful responses with non-null data change the screen. If the field was emptied
        // after the request went out, the no-record text is shown, so a late response cannot
        // refill a list the user has cleared.
        viewSearch.searchData().observe(this, { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                response.data?.let { data ->
                    searchResponse = data
                    if (etSearch.length() != 0){
                        // The selected tab's own list decides whether results are shown: each
                        // adapter setter below shows the no-record text for an empty or missing list.
                        if (response.data != null){
                            // These visibility values are provisional: the adapter setter called
                            // next sets them again from the size of the chosen list.
                            searchRecycle.visibility = View.VISIBLE
                            tvNoRecord.visibility = View.GONE
                            if (isPeopleSelected){
                                setAdapters(searchResponse.users.orEmpty())
                                searchFriendsListingAdapter.notifyDataSetChanged()
                            }else if (isAccommodationsSelected){
                                setPostsAdapter(searchResponse.accommodations.orEmpty())
                                communityTypePostsAdapter.notifyDataSetChanged()
                            }else if (isLandmarksSelected){
                                setPostsAdapter(searchResponse.landmarks.orEmpty())
                                communityTypePostsAdapter.notifyDataSetChanged()
                            }else if (isFoodDistrictSelected){
                                setPostsAdapter(searchResponse.foodDistrict.orEmpty())
                                communityTypePostsAdapter.notifyDataSetChanged()
                            }else if (isEventsAndActivitiesSelected){
                                setPostsAdapter(searchResponse.eventsAndActivities.orEmpty())
                                communityTypePostsAdapter.notifyDataSetChanged()
                            }else if (isNewsFeedSelected){
                                setPostsAdapter(searchResponse.newsfeed.orEmpty())
                                communityTypePostsAdapter.notifyDataSetChanged()
                            }else if (isFolklorcSelected){
                                setPostsAdapter(searchResponse.folklorc.orEmpty())
                                communityTypePostsAdapter.notifyDataSetChanged()
                            }
                        }else{
                            searchRecycle.visibility = View.GONE
                            tvNoRecord.visibility = View.VISIBLE
                        }
                    }else{
                        searchRecycle.visibility = View.GONE
                        tvNoRecord.visibility = View.VISIBLE
                    }
                }
            }
        })

        // Only hides the progress indicator shown by asyncResultLikes; the post list is not
        // rebuilt or refreshed here.
        viewPost.postLikeDislikeData().observe(this, { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
            }
        })

    }

    private fun initView() {
        // Both view models are scoped to this activity, so their LiveData is observed with this
        // activity as lifecycle owner.
        viewSearch = ViewModelProvider(this).get(SearchViewModel::class.java)
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
        // People is the default tab, so until another tab is tapped the observer fills the list
        // from users.
        isPeopleSelected = true
        CommonMethods.showKeyboard(this)
    }

    private fun listeners() {
        back.setOnClickListener {
            CommonMethods.hideKeyboard(this)
            finish()
        }
         // Every tab listener follows the same pattern. The list is rebuilt only when the field
         // has text and the cached list for that tab is non-null; otherwise the highlight moves
         // but the previous tab's rows stay on screen. Example: after searching "abc" on People,
         // tapping Landmarks while landmarks is null keeps the user rows visible.
         rlPeople.setOnClickListener {
            resetSelected()
            isPeopleSelected = true
             backgroundChange(rlPeople, rlAccommodations, rlLandmarks, rlFoodDistrict, rlEventsAndActivities, rlNewsFeed, rlFolklorc)
             if (etSearch.length() != 0 && searchResponse.users != null){
                 searchResponse.users?.let { setAdapters(it) }
                 searchFriendsListingAdapter.notifyDataSetChanged()
             }
        }
         rlAccommodations.setOnClickListener {
            resetSelected()
            isAccommodationsSelected = true
             backgroundChange(rlAccommodations, rlPeople, rlLandmarks, rlFoodDistrict, rlEventsAndActivities, rlNewsFeed, rlFolklorc)
             if (etSearch.length() != 0 && searchResponse.accommodations != null){
                 searchResponse.accommodations?.let { setPostsAdapter(it) }
                 communityTypePostsAdapter.notifyDataSetChanged()
             }
        }
         rlLandmarks.setOnClickListener {
            resetSelected()
            isLandmarksSelected = true
             backgroundChange(rlLandmarks, rlAccommodations, rlPeople, rlFoodDistrict, rlEventsAndActivities, rlNewsFeed, rlFolklorc)
             if (etSearch.length() != 0 && searchResponse.landmarks != null){
                 searchResponse.landmarks?.let { setPostsAdapter(it) }
                 communityTypePostsAdapter.notifyDataSetChanged()
             }
        }
         rlFoodDistrict.setOnClickListener {
            resetSelected()
            isFoodDistrictSelected = true
             backgroundChange(rlFoodDistrict, rlLandmarks, rlAccommodations, rlPeople, rlEventsAndActivities, rlNewsFeed, rlFolklorc)
             if (etSearch.length() != 0 && searchResponse.foodDistrict != null){
                 searchResponse.foodDistrict?.let { setPostsAdapter(it) }
                 communityTypePostsAdapter.notifyDataSetChanged()
             }
        }
         rlEventsAndActivities.setOnClickListener {
            resetSelected()
            isEventsAndActivitiesSelected = true
             backgroundChange(rlEventsAndActivities, rlFoodDistrict, rlLandmarks, rlAccommodations, rlPeople, rlNewsFeed, rlFolklorc)
             if (etSearch.length() != 0 && searchResponse.eventsAndActivities != null){
                 searchResponse.eventsAndActivities?.let { setPostsAdapter(it) }
                 communityTypePostsAdapter.notifyDataSetChanged()
             }
        }
         rlNewsFeed.setOnClickListener {
            resetSelected()
            isNewsFeedSelected = true
             backgroundChange(rlNewsFeed, rlEventsAndActivities, rlFoodDistrict, rlLandmarks, rlAccommodations, rlPeople, rlFolklorc)
             if (etSearch.length() != 0 && searchResponse.newsfeed != null){
                 searchResponse.newsfeed?.let { setPostsAdapter(it) }
                 communityTypePostsAdapter.notifyDataSetChanged()
             }
        }
         rlFolklorc.setOnClickListener {
            resetSelected()
            isFolklorcSelected = true
             backgroundChange(rlFolklorc, rlNewsFeed, rlEventsAndActivities, rlFoodDistrict, rlLandmarks, rlAccommodations, rlPeople)
             if (etSearch.length() != 0 && searchResponse.folklorc != null){
                 searchResponse.folklorc?.let { setPostsAdapter(it) }
                 communityTypePostsAdapter.notifyDataSetChanged()
             }
        }
    }

    /**
     * Clears all seven flags so a tab listener can then set exactly one.
     */
    private fun resetSelected() {
        isPeopleSelected = false
        isAccommodationsSelected = false
        isLandmarksSelected = false
        isFoodDistrictSelected = false
        isEventsAndActivitiesSelected = false
        isNewsFeedSelected = false
        isFolklorcSelected = false
    }

    // Highlights the first tab and resets the outline of the others
    private fun backgroundChange(
        rl1: RelativeLayout,
        rl2: RelativeLayout,
        rl3: RelativeLayout,
        rl4: RelativeLayout,
        rl5: RelativeLayout,
        rl6: RelativeLayout,
        rl7: RelativeLayout
    ) {
        // The first argument gets the brown outline and the other six the plain one, so each
        // caller passes the tapped tab first; the order of the remaining six makes no difference.
        rl1.background = ContextCompat.getDrawable(this, R.drawable.round_outline_brown)
        rl2.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl3.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl4.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl5.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl6.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl7.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
    }

    /**
     * The users are copied into a new ArrayList that the adapter receives. An empty copy hides the
     * RecyclerView and shows the no-record text. A new adapter and layout manager are built on
     * every call, so the list starts again from the top.
     */
    private fun setAdapters(users : List<SearchUserResponse>){
        val list = ArrayList<SearchUserResponse>()
        list.addAll(users)
        if (list.size == 0){
            searchRecycle.visibility = View.GONE
            tvNoRecord.visibility = View.VISIBLE
        }else{
            searchRecycle.visibility = View.VISIBLE
            tvNoRecord.visibility = View.GONE
        }
        searchFriendsListingAdapter = SearchFriendsListingAdapter(this, list, asyncResult)
        searchRecycle.apply {
            layoutManager = LinearLayoutManager(this@SearchActivity, LinearLayoutManager.VERTICAL, false)
            adapter = searchFriendsListingAdapter
        }
    }

    /**
     * Tapping a user row opens OtherUserActivity with the full search model and the marker
     * "searchFragment"; errors are ignored.
     */
    private var asyncResult = object : AsyncResult<SearchUserResponse> {
        override fun success(data: SearchUserResponse) {
            val intent = Intent(this@SearchActivity, OtherUserActivity::class.java)
            intent.putExtra("searchModel", data)
            intent.putExtra("fromActivity", "searchFragment")
            startActivity(intent)
        }

        override fun error(error: String) {

        }
    }

    /**
     * Same copy, empty check and rebuild as setAdapters, but for posts of the six non-people
     * categories; all four post callbacks are passed to the adapter.
     */
    private fun setPostsAdapter(posts : List<PostResponse>){
        val list = ArrayList<PostResponse>()
        list.addAll(posts)
        if (list.size == 0){
            searchRecycle.visibility = View.GONE
            tvNoRecord.visibility = View.VISIBLE
        }else{
            searchRecycle.visibility = View.VISIBLE
            tvNoRecord.visibility = View.GONE
        }
        communityTypePostsAdapter = CommunityTypePostsAdapter(this, list, asyncResultProfile, asyncResultComments, asyncResultRating, asyncResultLikes, false,)
        searchRecycle.apply {
            layoutManager = LinearLayoutManager(this@SearchActivity, LinearLayoutManager.VERTICAL, false)
            adapter = communityTypePostsAdapter
        }
    }

    /**
     * Opens the poster's profile from a post. Only the id is copied from the post's userId into a
     * new SearchUserResponse, and the marker "homeFragment" is sent instead of "searchFragment".
     */
    private val asyncResultProfile = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {
            val intent = Intent(this@SearchActivity, OtherUserActivity::class.java)
            val model = SearchUserResponse()
            model.id = data.userId
            intent.putExtra("searchModel", model)
            intent.putExtra("fromActivity", "homeFragment")
            startActivity(intent)
        }

        override fun error(error: String) {

        }
    }

    private var asyncResultComments = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {
            val intent = Intent(this@SearchActivity, CommentsActivity::class.java)
            intent.putExtra("postModel", data)
            // Comments and the rating form both start with request code 115, so a result handler
            // cannot tell them apart by the code alone.
            startActivityForResult(intent, 115)
        }

        override fun error(error: String) {

        }
    }

    private var asyncResultRating = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {
            // The post owner is compared with the stored id as strings. For your own post the
            // rating screen opens in "showRating" mode. For another user's post, isRating 0 opens
            // the form for a result, any other non-null value opens "showRating", and a null
            // isRating does nothing.
            if (data.userId.toString() != AppController.mInstance.getString("id")){
                data.isRating?.let {
                    if (data.isRating == 0) {
                        val intent = Intent(this@SearchActivity, RatingActivity::class.java)
                        intent.putExtra("postModel", data)
                        startActivityForResult(intent, 115)
                    } else {
                        val intent = Intent(this@SearchActivity, RatingActivity::class.java)
                        intent.putExtra("postModel", data)
                        intent.putExtra("fromActivity", "showRating")
                        startActivity(intent)
                    }
                }
            }else{
                val intent = Intent(this@SearchActivity, RatingActivity::class.java)
                intent.putExtra("postModel", data)
                intent.putExtra("fromActivity", "showRating")
                startActivity(intent)
            }
        }

        override fun error(error: String) {

        }
    }

    private var asyncResultLikes = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {
            // The progress indicator shown here is hidden by the postLikeDislikeData observer once
            // a successful response arrives.
            CommonMethods.showProgress(this@SearchActivity)
            viewPost.postLikeDislikeApi(data.id.toString())
        }

        override fun error(error: String) {

        }
    }

    /**
     * The keyboard is hidden after super.onBackPressed, matching the back arrow's
     * hideKeyboard-then-finish behaviour.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        CommonMethods.hideKeyboard(this)
    }
}
