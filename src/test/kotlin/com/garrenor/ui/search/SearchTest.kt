/*
 * Tests for the user search tab and the two post search screens, run under Robolectric against the
 * test backend, whose users and posts the tests read and change directly. seedRome fills the
 * backend through the same posting call the app uses. rows then lays the result list out at a
 * fixed tall size, so each adapter position has a bound holder before its texts are read. Each
 * test logs in, seeds data, launches a screen, types into the search field and waits for the list
 * or the no-record label to settle. Some steps use serve to swap in a canned server answer the
 * backend would not give, such as a user without a name or an empty community map.
 */
package com.garrenor.ui.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrenor.AppTest
import com.garrenor.R
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.ui.home.activity.DashboardActivity
import com.garrenor.ui.post.activity.CommentsActivity
import com.garrenor.ui.profile.activity.OtherUserActivity
import com.garrenor.ui.search.activity.SearchActivity
import com.garrenor.ui.search.activity.SearchPostsActivity
import com.garrenor.ui.setting.activity.RatingActivity
import com.garrenor.util.others.AppController
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

class SearchTest : AppTest() {

    /** Adds a text post as the user with the given token, through the server's addPost call. */
    private fun addPost(token: String, title: String, community: Int, city: String = "Rome", country: String = "Italy") {
        // The thirteen parts are positional. The community number is the sixth, the country alone
        // the eighth and the city the eleventh, so a post's location text reads "city, country".
        // execute runs the call before addPost returns.
        asUser(token) {
            addTextPostApi(part("{\"text\":\"$title\"}"), part(title), part("$city, $country"), part("41.9"), part("12.5"),
                part("$community"), part(""), part(country), part(""), part(""), part(city), part(""), part("0")).execute()
        }
    }

    /** Romeo's seven posts, one for each community; the folklore one lies in "Romeland" only. */
    private fun seedRome(): Int {
        val romeo = signUp("Romeo Rossi", "romeo@example.com")
        // forEachIndexed with i + 1 numbers the communities from 1, so Hostel is 1 and News is 6.
        listOf("Hostel", "Colosseum", "Rome market", "Pizza", "Concert", "News").forEachIndexed { i, title ->
            addPost(romeo.token!!, title, i + 1)
        }
        // Legend is the only post whose city is not Rome. The countries and folklore tabs below
        // find it for "rome" through the country alone.
        addPost(romeo.token!!, "Legend", 7, "Tirana", "Romeland")
        // The id is what the profile click in the post-actions test must carry.
        return romeo.id!!
    }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.search_recycle)

    private fun rows(activity: Activity): List<String> {
        val rv = list(activity)
        // An exact 1080 by 20000 measure makes the list lay out every row, so each position gets a
        // view holder and its text can be read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        // A hidden list counts as no rows, even if its adapter still holds items.
        return if (rv.visibility == View.VISIBLE) texts(rv) else emptyList()
    }

    /**
     * rows is called first only for its layout. The !! fails the test when position i was not laid
     * out.
     */
    private fun row(activity: Activity, i: Int = 0): View { rows(activity); return list(activity).findViewHolderForAdapterPosition(i)!!.itemView }

    private fun noRecord(activity: Activity) = activity.findViewById<View>(R.id.tv_noRecord).visibility == View.VISIBLE

    /**
     * setText triggers the field's text watchers just as typing would.
     */
    private fun type(activity: Activity, text: String) = activity.findViewById<EditText>(R.id.et_search).setText(text)

    @Test
    fun searchTabRecentUsersTypingClearingAndGlobalSearch() {
        val ann = logIn()
        val bob = signUp("Bob Walker", "bob@example.com")
        val carl = signUp("Carl Hiker", "carl@example.com")
        // Bob is put into Ann's recent searches before the dashboard opens, so an empty search box
        // must list him.
        backend.users[ann.id!!]!!.recentSearches.add(bob.id!!)
        val dashboard = launch(DashboardActivity::class.java).get()
        // The search tab is opened, left for home and opened again, so the recent users must also
        // appear on a second visit.
        dashboard.findViewById<View>(R.id.search).performClick()
        dashboard.findViewById<View>(R.id.home).performClick()
        ShadowLooper.idleMainLooper()
        dashboard.findViewById<View>(R.id.search).performClick()
        waitFor("recent users") { rows(dashboard) == listOf("Bob Walker") }

        type(dashboard, "carl")
        waitFor("found users") { rows(dashboard) == listOf("Carl Hiker") }
        // Clearing the field is checked without waiting: the recent users must be back at once.
        type(dashboard, "")
        assertEquals(listOf("Bob Walker"), rows(dashboard))
        type(dashboard, "nobody")
        waitFor("no user found") { noRecord(dashboard) }
        type(dashboard, "")
        assertEquals(listOf("Bob Walker"), rows(dashboard))

        row(dashboard).performClick()
        val profile = waitForStart(dashboard, OtherUserActivity::class.java)
        assertEquals("searchFragment", profile.getStringExtra("fromActivity"))
        launch(OtherUserActivity::class.java, profile)
        // The list still holds a single Bob. Opening his profile from search must not add him
        // twice.
        waitFor("profile opened as a search") { backend.users[ann.id!!]!!.recentSearches == listOf(bob.id) }

        dashboard.findViewById<View>(R.id.tv_clear).performClick()
        waitFor("cleared") { noRecord(dashboard) && rows(dashboard).isEmpty() }
        assertTrue(backend.users[ann.id!!]!!.recentSearches.isEmpty())
        type(dashboard, "carl")
        waitFor("found users") { rows(dashboard) == listOf("Carl Hiker") }
        type(dashboard, "")
        // After clearing, an empty field shows no users at all, not the old recent list.
        assertEquals(emptyList<String>(), rows(dashboard))

        dashboard.findViewById<View>(R.id.et_search).performClick()
        val global = waitForStart(dashboard, SearchPostsActivity::class.java)
        // Carl is added only after the posts search screen has started, so seeing him after the
        // cancelled result proves the recent users are fetched again on return.
        backend.users[ann.id!!]!!.recentSearches.add(carl.id!!)
        shadowOf(dashboard).receiveResult(global, Activity.RESULT_CANCELED, null)
        waitFor("recent users fetched again") { rows(dashboard) == listOf("Carl Hiker") }

        // Each named entry ends in a comma, so the thirteenth entry, which has only an id, follows
        // directly. It makes 13 users, the last without a name.
        val named = (1..12).joinToString("") { "{\"id\":$it,\"name\":\"User $it\"}," }
        serve("searchUser", MockResponse().setHeader("Content-Type", "application/json")
            .setBody("""{"success":true,"code":200,"message":"Users","body":[$named{"id":13}]}"""))
        type(dashboard, "user")
        val rv = list(dashboard)
        waitFor("found users") { rv.adapter?.itemCount == 13 }
        // A 200-pixel viewport holds just a few rows. Scrolling 20 times by 100 pixels brings
        // position 12 into view in a view recycled from an earlier, named row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 200)
        repeat(20) { rv.scrollBy(0, 100) }
        // The last row's name must be empty, not a name left over from the recycled row.
        assertEquals("", rv.findViewHolderForAdapterPosition(12)!!.itemView.findViewById<TextView>(R.id.tv_user_name).text.toString())
    }

    @Test
    fun searchPostsShowsEachCategoryAndPostActionsWork() {
        val ann = logIn()
        val romeo = seedRome()
        val activity = launch(SearchPostsActivity::class.java).get()
        // A search for "rome" matches Romeo, who is shown first under people.
        type(activity, "rome")
        waitFor("people") { rows(activity) == listOf("Romeo Rossi") }
        // Both marketplace tabs show the market post, and both the countries and folklore tabs
        // show Legend.
        val tabs = mapOf(R.id.rl_countries to "Legend", R.id.rl_marketplace_tag to "Rome market",
            R.id.rl_accommodations to "Hostel", R.id.rl_landmarks to "Colosseum", R.id.rl_marketplace_post to "Rome market",
            R.id.rl_foodDistrict to "Pizza", R.id.rl_eventsAndActivities to "Concert", R.id.rl_newsfeed to "News",
            R.id.rl_folklorc to "Legend")
        tabs.forEach { (tab, title) ->
            activity.findViewById<View>(tab).performClick()
            // The post title is the assertion message, which names the tab that failed.
            assertEquals(title, 1, list(activity).adapter!!.itemCount)
            assertTrue(title, texts(row(activity)).contains(title))
        }
        activity.findViewById<View>(R.id.rl_cities).performClick()
        // The cities tab holds all six posts whose city is Rome; Legend, in Tirana, is left out.
        assertEquals(6, list(activity).adapter!!.itemCount)

        // The landmarks tab holds only Colosseum, so row 0 is that post for each action below.
        activity.findViewById<View>(R.id.rl_landmarks).performClick()
        row(activity).findViewById<View>(R.id.profile_img).performClick()
        val profile = waitForStart(activity, OtherUserActivity::class.java)
        assertEquals(romeo, (profile.getSerializableExtra("searchModel") as SearchUserResponse).id)
        row(activity).findViewById<View>(R.id.tv_comment).performClick()
        assertEquals("Colosseum", (waitForStart(activity, CommentsActivity::class.java).getSerializableExtra("postModel") as PostResponse).title)
        row(activity).findViewById<View>(R.id.tv_rating).performClick()
        val rating = waitForStart(activity, RatingActivity::class.java)
        assertEquals(null, rating.getStringExtra("fromActivity"))
        row(activity).findViewById<View>(R.id.tv_likes).performClick()
        // Liking reloads the list, and the count of 1 shows in the row once that reload lands.
        waitFor("liked and reloaded") { texts(row(activity)).contains("1") }
        assertEquals(setOf(ann.id), backend.posts.values.first { it.title == "Colosseum" }.likes)

        activity.findViewById<View>(R.id.back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun searchPostsEmptyPartsAndErrorsShowOnScreen() {
        logIn()
        seedRome()
        val activity = launch(SearchPostsActivity::class.java).get()
        // With the accommodations tab chosen, "pizza" matches nothing there, so the no-record
        // label shows.
        activity.findViewById<View>(R.id.rl_accommodations).performClick()
        type(activity, "pizza")
        waitFor("search answered") { noRecord(activity) }
        activity.findViewById<View>(R.id.rl_foodDistrict).performClick()
        // Switching to the food tab shows the pizza post at once, from the answer already fetched,
        // without a new search.
        assertFalse(noRecord(activity))
        type(activity, "")
        assertTrue(noRecord(activity))

        // A keyword of one space reaches the server, whose error message is shown as a toast.
        type(activity, " ")
        waitFor("server's error as a toast") { lastToast() == "keyword is required" }
        type(activity, "pizza")
        waitFor("food district") { !noRecord(activity) }
        // The canned answer has an empty community map, so even the food tab, which matched
        // "pizza" just before, shows no record.
        serve("searchPosts", MockResponse().setHeader("Content-Type", "application/json")
            .setBody("""{"success":true,"code":200,"message":"Search","body":{"users":[],"communityPosts":{}}}"""))
        type(activity, "pizz")
        waitFor("a category the answer leaves out") { noRecord(activity) }
    }

    @Test
    fun olderSearchScreenShowsItsSevenTabs() {
        logIn()
        seedRome()
        // SearchActivity is started with an empty Intent, carrying no extras.
        val activity = launch(SearchActivity::class.java, Intent()).get()
        type(activity, "romeo")
        waitFor("people") { rows(activity) == listOf("Romeo Rossi") }
        activity.findViewById<View>(R.id.rl_folklorc).performClick()
        // Folklore holds only Legend, which "romeo" does not match.
        assertTrue(noRecord(activity))
        activity.findViewById<View>(R.id.rl_landmarks).performClick()
        type(activity, "colosseum")
        // Posts are listed even when no user matches the keyword.
        waitFor("landmarks, though no user matches") { rows(activity).contains("Colosseum") }
        row(activity).findViewById<View>(R.id.profile_img).performClick()
        // From this screen, the profile is opened with "homeFragment" as fromActivity, not
        // "searchFragment".
        assertEquals("homeFragment", waitForStart(activity, OtherUserActivity::class.java).getStringExtra("fromActivity"))
        activity.findViewById<View>(R.id.rl_people).performClick()
        // The people tab is empty because no user matches "colosseum".
        assertTrue(noRecord(activity))
        // The canned answer has users but no post categories, so landmarks shows no record even
        // for a keyword that matches a user.
        serve("search", MockResponse().setHeader("Content-Type", "application/json")
            .setBody("""{"success":true,"code":200,"message":"Search","body":{"users":[{"id":1,"name":"Romeo Rossi"}]}}"""))
        activity.findViewById<View>(R.id.rl_landmarks).performClick()
        type(activity, "romeo")
        waitFor("a category the answer leaves out") { noRecord(activity) }
        activity.findViewById<View>(R.id.back).performClick()
        assertTrue(activity.isFinishing)
    }
}
