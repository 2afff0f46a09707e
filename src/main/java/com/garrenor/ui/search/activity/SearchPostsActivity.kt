/*
 * Runs a search screen over users and posts. Typing in the search field sends a lowercased query
 * to the search view model after a half-second pause, and each successful response is kept and
 * shown under one of eleven tabs. All tabs share one recycler. Selecting a tab clears every
 * selection flag, sets its own, outlines it, and fills the recycler from the stored response with
 * either the user adapter or the post adapter. When a new response arrives, the observer clicks
 * the active tab again so its list shows the new data. Post cards call back here to open a
 * profile, comments or rating, or to like a post, and most of these end by running the search
 * again.
 */
package com.garrenor.ui.search.activity

import android.content.Intent
import android.os.Bundle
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
import com.garrenor.data.model.searchPostResponse.SearchPostResponse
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

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class SearchPostsActivity : BaseActivity() {
    @BindView(R.id.et_search)
    lateinit var etSearch: EditText
    @BindView(R.id.back)
    lateinit var back: ImageView
    /**
     * Paired with searchRecycle: every branch in this class that hides the recycler shows this
     * text, and every branch that shows the recycler hides it.
     */
    @BindView(R.id.tv_noRecord)
    lateinit var tvNoRecord: TextView
    /**
     * The eleven tab layouts. The first four (people, countries, cities, marketplace tag) read
     * lists at the top level of the search response. The other seven read lists nested under its
     * communityPosts object.
     */
    @BindView(R.id.rl_people)
    lateinit var rlPeople: RelativeLayout
    @BindView(R.id.rl_countries)
    lateinit var rlCountries: RelativeLayout
    @BindView(R.id.rl_cities)
    lateinit var rlCities: RelativeLayout
    @BindView(R.id.rl_marketplace_tag)
    lateinit var rlMarketplaceTag: RelativeLayout
    @BindView(R.id.rl_accommodations)
    lateinit var rlAccommodations: RelativeLayout
    @BindView(R.id.rl_landmarks)
    lateinit var rlLandmarks: RelativeLayout
    @BindView(R.id.rl_marketplace_post)
    lateinit var rlMarketplacePost: RelativeLayout
    @BindView(R.id.rl_foodDistrict)
    lateinit var rlFoodDistrict: RelativeLayout
    @BindView(R.id.rl_eventsAndActivities)
    lateinit var rlEventsAndActivities: RelativeLayout
    @BindView(R.id.rl_newsfeed)
    lateinit var rlNewsFeed: RelativeLayout
    @BindView(R.id.rl_folklorc)
    lateinit var rlFolklorc: RelativeLayout
    /**
     * The one recycler shared by every tab. Its adapter and layout manager are replaced whenever a
     * tab is filled, so it only ever shows the last list that was set.
     */
    @BindView(R.id.search_recycle)
    lateinit var searchRecycle: RecyclerView
    /**
     * Selection flags, one per tab. The tab listeners keep at most one of them true by clearing
     * all of them first. The response observer reads them to decide which tab to click again.
     */
    private var isPeopleSelected = false
    private var isCountrySelected = false
    private var isCitySelected = false
    private var isMarketPlaceTagSelected = false
    private var isAccommodationsSelected = false
    private var isLandmarksSelected = false
    private var isMarketPlacePostSelected = false
    private var isFoodDistrictSelected = false
    private var isEventsAndActivitiesSelected = false
    private var isNewsFeedSelected = false
    private var isFolklorcSelected = false
    /**
     * Both adapters are lateinit and only created by the set*Adapter methods. A tab listener's
     * notifyDataSetChanged call therefore always follows the assignment made just before it.
     */
    private lateinit var searchFriendsListingAdapter: SearchFriendsListingAdapter
    private lateinit var communityTypePostsAdapter: CommunityTypePostsAdapter
    private lateinit var viewSearch: SearchViewModel
    private lateinit var viewPost: PostViewModel
    /**
     * The latest successful search data, replaced as a whole by the observer. Tab clicks read
     * their list from here, not from the network, so switching tabs sends no request.
     */
    private var searchPostResponse = SearchPostResponse()
    /**
     * initView has to run first because getMVVMData observes viewSearch and viewPost at once.
     * These are lateinit, and reading them before assignment throws
     * UninitializedPropertyAccessException.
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
            // A cancelled java.util.Timer cannot schedule again, so each keystroke cancels the
            // pending timer and replaces it. For example, typing three letters at 0, 100 and 200
            // ms cancels the first two tasks, and a single search fires at about 700 ms.
            private var timer = Timer()
            private val DELAY: Long = 500

            // Runs the search only once typing has paused for DELAY ms
            override fun afterTextChanged(editable: Editable) {
                // Clearing the field does not touch the timer. A search that is still pending is
                // instead blocked by the check inside the task.
                if (editable.isNotEmpty()) {
                    timer.cancel()
                    timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            // The editable passed to afterTextChanged is the field's own text
                            // buffer, so this check, made when the delay runs out, sees any
                            // clearing that happened during the wait and skips the request.
                            if (editable.isNotEmpty()) {
                                // The task runs later on the Timer's own thread, so the call is
                                // posted to the UI thread, where it reads the field's current text
                                // instead of a captured copy. It is lowercased with the default
                                // locale before being sent.
                                runOnUiThread { viewSearch.searchPostApi(etSearch.text.toString().lowercase(Locale.getDefault())) }
                            }
                        }
                    }, DELAY)
                } else {
                    // An empty list makes both helpers hide the recycler and show the no-record
                    // text. The second call's adapter is the one left in place.
                    val list = ArrayList<SearchUserResponse>()
                    setUserAdapters(list)
                    setAdapters(list)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Registers two observers tied to this activity's lifecycle. One applies search results to the
     * active tab. The other runs the search again after a like or dislike.
     */
    private fun getMVVMData() {
        // Only successful responses are handled. A failed one changes nothing on screen, so the
        // previous list and any shown progress stay as they were.
        viewSearch.searchPostData().observe(this
        ) { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                if (response.data != null) {
                    // Must be stored before the performClick calls below, because the tab
                    // listeners read their lists from this field, not from the response.
                    searchPostResponse = response.data!!
                    // If the user cleared the field before the response arrived, the result is
                    // dropped from view and the no-record text is shown.
                    if (etSearch.length() != 0) {
                        // Shown by default. The active tab's branch below may hide it again when
                        // that tab's list is missing or empty.
                        searchRecycle.visibility = View.VISIBLE
                        tvNoRecord.visibility = View.GONE
                        // Re-clicking the active tab rebuilds its list from the new response and
                        // keeps its highlight. A missing list shows the no-record text, as an empty
                        // one does.
                        if (isPeopleSelected) {
                            // With People active, a non-empty users list is handed to the People
                            // listener. This rebuilds the user adapter from the stored response
                            // and keeps People highlighted.
                            when {
                                response.data != null -> when {
                                    !response.data!!.users.isNullOrEmpty() -> rlPeople.performClick()
                                    else -> {
                                        searchRecycle.visibility = View.GONE
                                        tvNoRecord.visibility = View.VISIBLE
                                    }
                                }
                                else -> {
                                    searchRecycle.visibility = View.GONE
                                    tvNoRecord.visibility = View.VISIBLE
                                }
                            }
                        } else if (isCountrySelected) {
                            // The countries, cities and marketplace-tag branches follow the same
                            // rule as People. Each checks its own top-level list and clicks its
                            // own tab, or shows the no-record text.
                            when {
                                response.data != null -> when {
                                    !response.data!!.countries.isNullOrEmpty() -> rlCountries.performClick()
                                    else -> {
                                        searchRecycle.visibility = View.GONE
                                        tvNoRecord.visibility = View.VISIBLE
                                    }
                                }
                                else -> {
                                    searchRecycle.visibility = View.GONE
                                    tvNoRecord.visibility = View.VISIBLE
                                }
                            }
                        } else if (isCitySelected) {
                            when {
                                response.data != null -> {
                                    when {
                                        !response.data!!.cities.isNullOrEmpty() -> rlCities.performClick()
                                        else -> {
                                            searchRecycle.visibility = View.GONE
                                            tvNoRecord.visibility = View.VISIBLE
                                        }
                                    }
                                }
                                else -> {
                                    searchRecycle.visibility = View.GONE
                                    tvNoRecord.visibility = View.VISIBLE
                                }
                            }
                        } else if (isMarketPlaceTagSelected) {
                            when {
                                response.data != null -> when {
                                    !response.data!!.marketplace.isNullOrEmpty() -> rlMarketplaceTag.performClick()
                                    else -> {
                                        searchRecycle.visibility = View.GONE
                                        tvNoRecord.visibility = View.VISIBLE
                                    }
                                }
                                else -> {
                                    searchRecycle.visibility = View.GONE
                                    tvNoRecord.visibility = View.VISIBLE
                                }
                            }
                        }
                        // The seven community tabs are only checked when communityPosts is
                        // present. If it is absent, the visibility set above stands and the
                        // recycler keeps its current adapter. Because at most one flag is true, at
                        // most one tab across both chains is clicked.
                        if (response.data!!.communityPosts != null) {
                            if (isAccommodationsSelected) {
                                when {
                                    response.data != null -> when {
                                        // Each community branch checks only its own nested list.
                                        // For example, with Landmarks active and an empty
                                        // landmarks list, the recycler is hidden even if
                                        // accommodations has entries.
                                        !response.data!!.communityPosts!!.accommodations.isNullOrEmpty() -> rlAccommodations.performClick()
                                        else -> {
                                            searchRecycle.visibility = View.GONE
                                            tvNoRecord.visibility = View.VISIBLE
                                        }
                                    }
                                    else -> {
                                        searchRecycle.visibility = View.GONE
                                        tvNoRecord.visibility = View.VISIBLE
                                    }
                                }
                            } else if (isLandmarksSelected) {
                                when {
                                    response.data != null -> when {
                                        !response.data!!.communityPosts!!.landmarks.isNullOrEmpty() -> rlLandmarks.performClick()
                                        else -> {
                                            searchRecycle.visibility = View.GONE
                                            tvNoRecord.visibility = View.VISIBLE
                                        }
                                    }
                                    else -> {
                                        searchRecycle.visibility = View.GONE
                                        tvNoRecord.visibility = View.VISIBLE
                                    }
                                }
                            } else if (isMarketPlacePostSelected) {
                                when {
                                    response.data != null -> when {
                                        !response.data!!.communityPosts!!.marketplace.isNullOrEmpty() -> rlMarketplacePost.performClick()
                                        else -> {
                                            searchRecycle.visibility = View.GONE
                                            tvNoRecord.visibility = View.VISIBLE
                                        }
                                    }
                                    else -> {
                                        searchRecycle.visibility = View.GONE
                                        tvNoRecord.visibility = View.VISIBLE
                                    }
                                }
                            } else if (isFoodDistrictSelected) {
                                when {
                                    response.data != null -> when {
                                        !response.data!!.communityPosts!!.foodDistrict.isNullOrEmpty() -> rlFoodDistrict.performClick()
                                        else -> {
                                            searchRecycle.visibility = View.GONE
                                            tvNoRecord.visibility = View.VISIBLE
                                        }
                                    }
                                    else -> {
                                        searchRecycle.visibility = View.GONE
                                        tvNoRecord.visibility = View.VISIBLE
                                    }
                                }
                            } else if (isEventsAndActivitiesSelected) {
                                when {
                                    response.data != null -> when {
                                        !response.data!!.communityPosts!!.eventsAndActivities.isNullOrEmpty() -> rlEventsAndActivities.performClick()
                                        else -> {
                                            searchRecycle.visibility = View.GONE
                                            tvNoRecord.visibility = View.VISIBLE
                                        }
                                    }
                                    else -> {
                                        searchRecycle.visibility = View.GONE
                                        tvNoRecord.visibility = View.VISIBLE
                                    }
                                }
                            } else if (isNewsFeedSelected) {
                                when {
                                    response.data != null -> when {
                                        !response.data!!.communityPosts!!.newsfeed.isNullOrEmpty() -> rlNewsFeed.performClick()
                                        else -> {
                                            searchRecycle.visibility = View.GONE
                                            tvNoRecord.visibility = View.VISIBLE
                                        }
                                    }
                                    else -> {
                                        searchRecycle.visibility = View.GONE
                                        tvNoRecord.visibility = View.VISIBLE
                                    }
                                }
                            } else if (isFolklorcSelected) {
                                when {
                                    response.data != null -> when {
                                        !response.data!!.communityPosts!!.folklorc.isNullOrEmpty() -> rlFolklorc.performClick()
                                        else -> {
                                            searchRecycle.visibility = View.GONE
                                            tvNoRecord.visibility = View.VISIBLE
                                        }
                                    }
                                    else -> {
                                        searchRecycle.visibility = View.GONE
                                        tvNoRecord.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    } else {
                        searchRecycle.visibility = View.GONE
                        tvNoRecord.visibility = View.VISIBLE
                    }
                }
            }
        }
        // A successful like or dislike hides the progress shown by asyncResultLikes. It then
        // repeats the search with the current text, and the search observer above refreshes the
        // active tab with the new counts.
        viewPost.postLikeDislikeData().observe(this
        ) { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                // Lowercased the same way as the typed search, so the repeated request matches the
                // one on screen.
                viewSearch.searchPostApi(etSearch.text.toString().lowercase(Locale.getDefault()))
            }
        }
    }

    private fun initView() {
        // Both view models are scoped to this activity through ViewModelProvider, so they are kept
        // across configuration changes.
        viewSearch = ViewModelProvider(this)[SearchViewModel::class.java]
        viewPost = ViewModelProvider(this)[PostViewModel::class.java]
        // People is the default tab. Its background is not set here, because backgroundChange only
        // runs when a tab is clicked.
        isPeopleSelected = true
        CommonMethods.showKeyboard(this)
    }

    /**
     * Every tab listener follows the same order: clear all flags, set its own, outline itself,
     * then rebuild the recycler only when the field has text and its list in searchPostResponse is
     * not null. If the list is null, the recycler keeps the previous tab's adapter.
     */
    private fun listeners() {
        back.setOnClickListener {
            // The keyboard is hidden before finish so it does not stay open over the screen shown
            // next.
            CommonMethods.hideKeyboard(this@SearchPostsActivity)
            finish()
        }
        rlPeople.setOnClickListener {
            resetSelected()
            isPeopleSelected = true
            backgroundChange(
                rlPeople,
                rlCountries,
                rlCities,
                rlMarketplaceTag,
                rlAccommodations,
                rlLandmarks,
                rlMarketplacePost,
                rlFoodDistrict,
                rlEventsAndActivities,
                rlNewsFeed,
                rlFolklorc
            )
            // People is the only tab that fills the recycler with the user adapter. Every other
            // tab uses the post adapter.
            if (etSearch.length() != 0 && searchPostResponse.users != null) {
                setUserAdapters(searchPostResponse.users!!)
                // Notifies the adapter that setUserAdapters has just created and attached.
                searchFriendsListingAdapter.notifyDataSetChanged()
            }
        }
        rlCountries.setOnClickListener {
            resetSelected()
            isCountrySelected = true
            backgroundChange(
                rlCountries,
                rlPeople,
                rlCities,
                rlMarketplaceTag,
                rlAccommodations,
                rlLandmarks,
                rlMarketplacePost,
                rlFoodDistrict,
                rlEventsAndActivities,
                rlNewsFeed,
                rlFolklorc
            )
            // The top-level countries list holds PostResponse items, so it is shown with the same
            // post adapter as the community tabs.
            if (etSearch.length() != 0 && searchPostResponse.countries != null) {
                setPostsAdapter(searchPostResponse.countries!!)
                communityTypePostsAdapter.notifyDataSetChanged()
            }
        }
        rlCities.setOnClickListener {
            resetSelected()
            isCitySelected = true
            backgroundChange(
                rlCities,
                rlCountries,
                rlPeople,
                rlMarketplaceTag,
                rlAccommodations,
                rlLandmarks,
                rlMarketplacePost,
                rlFoodDistrict,
                rlEventsAndActivities,
                rlNewsFeed,
                rlFolklorc
            )
            if (etSearch.length() != 0 && searchPostResponse.cities != null) {
                setPostsAdapter(searchPostResponse.cities!!)
                communityTypePostsAdapter.notifyDataSetChanged()
            }
        }
        rlMarketplaceTag.setOnClickListener {
            resetSelected()
            isMarketPlaceTagSelected = true
            backgroundChange(
                rlMarketplaceTag,
                rlCities,
                rlCountries,
                rlPeople,
                rlAccommodations,
                rlLandmarks,
                rlMarketplacePost,
                rlFoodDistrict,
                rlEventsAndActivities,
                rlNewsFeed,
                rlFolklorc
            )
            // Reads the top-level marketplace list. The marketplace-post tab below reads
            // communityPosts.marketplace instead, so the two tabs can show different lists.
            if (etSearch.length() != 0 && searchPostResponse.marketplace != null) {
                setPostsAdapter(searchPostResponse.marketplace!!)
                communityTypePostsAdapter.notifyDataSetChanged()
            }
        }
        rlAccommodations.setOnClickListener {
            resetSelected()
            isAccommodationsSelected = true
            // Only the first argument is outlined. The order of the other ten does not affect the
            // result.
            backgroundChange(
                rlAccommodations,
                rlMarketplacePost,
                rlLandmarks,
                rlFoodDistrict,
                rlEventsAndActivities,
                rlNewsFeed,
                rlFolklorc,
                rlMarketplaceTag,
                rlCities,
                rlCountries,
                rlPeople
            )
            // Safe calls cover a missing communityPosts as well as a missing accommodations list.
            // Either one skips the rebuild.
            if (etSearch.length() != 0 && searchPostResponse.communityPosts?.accommodations != null) {
                setPostsAdapter(searchPostResponse.communityPosts!!.accommodations!!)
                communityTypePostsAdapter.notifyDataSetChanged()
            }
        }
        rlLandmarks.setOnClickListener {
            resetSelected()
            isLandmarksSelected = true
            backgroundChange(
                rlLandmarks,
                rlAccommodations,
                rlMarketplacePost,
                rlFoodDistrict,
                rlEventsAndActivities,
                rlNewsFeed,
                rlFolklorc,
                rlMarketplaceTag,
                rlCities,
                rlCountries,
                rlPeople
            )
            if (etSearch.length() != 0 && searchPostResponse.communityPosts?.landmarks != null) {
                setPostsAdapter(searchPostResponse.communityPosts!!.landmarks!!)
                communityTypePostsAdapter.notifyDataSetChanged()
            }
        }
        rlMarketplacePost.setOnClickListener {
            resetSelected()
            isMarketPlacePostSelected = true
            backgroundChange(
                rlMarketplacePost,
                rlLandmarks,
                rlAccommodations,
                rlFoodDistrict,
                rlEventsAndActivities,
                rlNewsFeed,
                rlFolklorc,
                rlMarketplaceTag,
                rlCities,
                rlCountries,
                rlPeople
            )
            // The nested marketplace list under communityPosts, as opposed to the top-level one
            // read by the marketplace-tag tab.
            if (etSearch.length() != 0 && searchPostResponse.communityPosts?.marketplace != null) {
                setPostsAdapter(searchPostResponse.communityPosts!!.marketplace!!)
                communityTypePostsAdapter.notifyDataSetChanged()
            }
        }
        rlFoodDistrict.setOnClickListener {
            resetSelected()
            isFoodDistrictSelected = true
            backgroundChange(
                rlFoodDistrict,
                rlLandmarks,
                rlAccommodations,
                rlMarketplacePost,
                rlEventsAndActivities,
                rlNewsFeed,
                rlFolklorc,
                rlMarketplaceTag,
                rlCities,
                rlCountries,
                rlPeople
            )
            if (etSearch.length() != 0 && searchPostResponse.communityPosts?.foodDistrict != null) {
                setPostsAdapter(searchPostResponse.communityPosts!!.foodDistrict!!)
                communityTypePostsAdapter.notifyDataSetChanged()
            }
        }
        rlEventsAndActivities.setOnClickListener {
            resetSelected()
            isEventsAndActivitiesSelected = true
            backgroundChange(
                rlEventsAndActivities,
                rlFoodDistrict,
                rlLandmarks,
                rlAccommodations,
                rlMarketplacePost,
                rlNewsFeed,
                rlFolklorc,
                rlMarketplaceTag,
                rlCities,
                rlCountries,
                rlPeople
            )
            if (etSearch.length() != 0 && searchPostResponse.communityPosts?.eventsAndActivities != null) {
                setPostsAdapter(searchPostResponse.communityPosts!!.eventsAndActivities!!)
                communityTypePostsAdapter.notifyDataSetChanged()
            }
        }
        rlNewsFeed.setOnClickListener {
            resetSelected()
            isNewsFeedSelected = true
            backgroundChange(
                rlNewsFeed,
                rlEventsAndActivities,
                rlFoodDistrict,
                rlLandmarks,
                rlAccommodations,
                rlMarketplacePost,
                rlFolklorc,
                rlMarketplaceTag,
                rlCities,
                rlCountries,
                rlPeople
            )
            if (etSearch.length() != 0 && searchPostResponse.communityPosts?.newsfeed != null) {
                setPostsAdapter(searchPostResponse.communityPosts!!.newsfeed!!)
                communityTypePostsAdapter.notifyDataSetChanged()
            }
        }
        rlFolklorc.setOnClickListener {
            resetSelected()
            isFolklorcSelected = true
            backgroundChange(
                rlFolklorc,
                rlNewsFeed,
                rlEventsAndActivities,
                rlFoodDistrict,
                rlLandmarks,
                rlAccommodations,
                rlMarketplacePost,
                rlMarketplaceTag,
                rlCities,
                rlCountries,
                rlPeople
            )
            if (etSearch.length() != 0 && searchPostResponse.communityPosts?.folklorc != null) {
                setPostsAdapter(searchPostResponse.communityPosts!!.folklorc!!)
                communityTypePostsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Clears all eleven flags. Callers must set their own flag afterwards, or the response
     * observer will click no tab at all.
     */
    private fun resetSelected() {
        isPeopleSelected = false
        isCountrySelected = false
        isCitySelected = false
        isMarketPlaceTagSelected = false
        isAccommodationsSelected = false
        isLandmarksSelected = false
        isMarketPlacePostSelected = false
        isFoodDistrictSelected = false
        isEventsAndActivitiesSelected = false
        isNewsFeedSelected = false
        isFolklorcSelected = false
    }

    // Highlights the first tab and resets the other ten
    private fun backgroundChange(
        rl1: RelativeLayout,
        rl2: RelativeLayout,
        rl3: RelativeLayout,
        rl4: RelativeLayout,
        rl5: RelativeLayout,
        rl6: RelativeLayout,
        rl7: RelativeLayout,
        rl8: RelativeLayout,
        rl9: RelativeLayout,
        rl10: RelativeLayout,
        rl11: RelativeLayout
    ) {
        // rl1 gets the brown outline as the selected tab. Every other argument gets the plain
        // outline, so passing all eleven tabs on each call clears the old highlight.
        rl1.background = ContextCompat.getDrawable(this, R.drawable.round_outline_brown)
        rl2.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl3.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl4.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl5.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl6.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl7.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl8.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl9.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl10.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
        rl11.background = ContextCompat.getDrawable(this, R.drawable.round_outline)
    }

    /**
     * Copies the input into a new list owned by the adapter. An empty input shows the no-record
     * text instead of the recycler. A new adapter and layout manager are attached on every call,
     * replacing the previous ones.
     */
    internal fun setUserAdapters(users: List<SearchUserResponse>) {
        val list = ArrayList<SearchUserResponse>()
        list.addAll(users)
        when {
            list.size == 0 -> {
                searchRecycle.visibility = View.GONE
                tvNoRecord.visibility = View.VISIBLE
            }
            else -> {
                searchRecycle.visibility = View.VISIBLE
                tvNoRecord.visibility = View.GONE
            }
        }
        // Taps on a user row are passed to asyncResult, which opens that user's profile.
        searchFriendsListingAdapter = SearchFriendsListingAdapter(this, list, asyncResult)
        searchRecycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        searchRecycle.adapter = searchFriendsListingAdapter
    }

    /**
     * Does the same work as setUserAdapters: copy, toggle visibility by size, and attach a fresh
     * user adapter with a new layout manager.
     */
    internal fun setAdapters(users: List<SearchUserResponse>) {
        val list = ArrayList<SearchUserResponse>()
        list.addAll(users)
        when {
            list.size == 0 -> {
                searchRecycle.visibility = View.GONE
                tvNoRecord.visibility = View.VISIBLE
            }
            else -> {
                searchRecycle.visibility = View.VISIBLE
                tvNoRecord.visibility = View.GONE
            }
        }
        searchFriendsListingAdapter = SearchFriendsListingAdapter(this, list, asyncResult)
        searchRecycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        searchRecycle.adapter = searchFriendsListingAdapter
    }

    /**
     * Builds the post list the same way the user helpers build theirs. An empty list shows the
     * no-record text, otherwise the recycler is shown.
     */
    private fun setPostsAdapter(posts: List<PostResponse>) {
        val list = ArrayList<PostResponse>()
        list.addAll(posts)
        when {
            list.size == 0 -> {
                searchRecycle.visibility = View.GONE
                tvNoRecord.visibility = View.VISIBLE
            }
            else -> {
                searchRecycle.visibility = View.VISIBLE
                tvNoRecord.visibility = View.GONE
            }
        }
        // The four callbacks handle profile, comments, rating and like taps on a post card, in the
        // order the adapter's constructor takes them.
        communityTypePostsAdapter = CommunityTypePostsAdapter(this, list, asyncResultProfile, asyncResultComments, asyncResultRating, asyncResultLikes,false)
        searchRecycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        searchRecycle.adapter = communityTypePostsAdapter
    }

    /**
     * Opens the tapped user's profile, passing the whole search model and marking the source as
     * the search screen. Errors are ignored.
     */
    private val asyncResult: AsyncResult<SearchUserResponse> = object : AsyncResult<SearchUserResponse> {
        override fun success(data: SearchUserResponse) {
            val intent = Intent(this@SearchPostsActivity, OtherUserActivity::class.java)
            intent.putExtra("searchModel", data)
            intent.putExtra("fromActivity", "searchFragment")
            startActivity(intent)
        }

        override fun error(error: String) {}
    }
    private val asyncResultProfile: AsyncResult<PostResponse> = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {
            val intent = Intent(this@SearchPostsActivity, OtherUserActivity::class.java)
            // A post only carries its author's id, so a new SearchUserResponse with just that id
            // set is passed as the profile model.
            val userModel = SearchUserResponse()
            userModel.id = data.userId
            intent.putExtra("searchModel", userModel)
            intent.putExtra("fromActivity", "homeFragment")
            startActivity(intent)
        }

        override fun error(error: String) {}
    }
    private val asyncResultComments: AsyncResult<PostResponse> = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {
            val intent = Intent(this@SearchPostsActivity, CommentsActivity::class.java)
            intent.putExtra("postModel", data)
            // Request code 115 is shared with the rating screen. When the comments screen closes,
            // onActivityResult runs the search again.
            startActivityForResult(intent, 115)
        }

        override fun error(error: String) {}
    }
    /**
     * Picks the rating screen's mode. The author of the post always gets the view-ratings mode.
     * Others get the rate mode, with a result, when isRating is 0, and the view mode for any other
     * value. A null isRating opens nothing.
     */
    private val asyncResultRating: AsyncResult<PostResponse> = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {
            // Compares the post's userId, as text, with the id stored in AppController. For
            // example, a userId of 42 matches a stored "42".
            if (data.userId.toString() == AppController.mInstance.getString("id")) {
                val intent = Intent(this@SearchPostsActivity, RatingActivity::class.java)
                intent.putExtra("postModel", data)
                intent.putExtra("fromActivity", "showRating")
                startActivity(intent)
            } else if (data.isRating != null) {
                if (data.isRating == 0) {
                    val intent = Intent(this@SearchPostsActivity, RatingActivity::class.java)
                    intent.putExtra("postModel", data)
                    // Started for a result under code 115, so submitting a rating reruns the
                    // search when this screen returns.
                    startActivityForResult(intent, 115)
                } else {
                    val intent = Intent(this@SearchPostsActivity, RatingActivity::class.java)
                    intent.putExtra("postModel", data)
                    intent.putExtra("fromActivity", "showRating")
                    startActivity(intent)
                }
            }
        }

        override fun error(error: String) {}
    }
    private val asyncResultLikes: AsyncResult<PostResponse> = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {
            // The progress shown here is hidden by the postLikeDislikeData observer in getMVVMData
            // when the call succeeds.
            CommonMethods.showProgress(this@SearchPostsActivity)
            // The post id is sent as a string. The follow-up search is triggered from the
            // observer, not here.
            viewPost.postLikeDislikeApi(data.id.toString())
        }

        override fun error(error: String) {}
    }

    override fun onBackPressed() {
        // The super call handles the back action first, and the keyboard is hidden after it.
        super.onBackPressed()
        CommonMethods.hideKeyboard(this)
    }

    override fun getContentId(): Int {
        // Layout resource that this screen's content is built from.
        return R.layout.activity_search_posts
    }

    // Reloads the search after returning from comments or rating
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 115 covers both the comments and the rating-with-result launches.
        // resultCode is not checked, so the search runs again even if the screen was cancelled.
        if (requestCode == 115) {
            // The new response goes through the searchPostData observer, which clicks the active
            // tab again with fresh data.
            viewSearch.searchPostApi(etSearch.text.toString().lowercase(Locale.getDefault()))
        }
    }
}
