/*
 * Covers the globe tab of DashboardActivity, the folder chain that narrows a community to country,
 * city, title and finally a post, and the community feed with its tag filter. Each step is
 * launched with the intent the previous screen started, so the serializable extras carry the
 * earlier choices down the chain. RecyclerViews get no real layout here, so shown forces a measure
 * and a 1080 by 10000 pixel layout before the rows are read. Some tests change one endpoint's
 * reply with serve, or keep the server's dispatcher and put it back afterwards. Posts are added
 * for a user with a title, optional photos, city, country and community.
 */
package com.garrenor.ui.home

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrenor.R
import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.data.model.countryListingResponse.CountryListingResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.ui.home.activity.CommunityBasedFoldersActivity
import com.garrenor.ui.home.activity.CommunityTypePostsActivity
import com.garrenor.ui.home.activity.CountryBasedFoldersActivity
import com.garrenor.ui.home.activity.DashboardActivity
import com.garrenor.ui.home.activity.GalleryCityActivity
import com.garrenor.ui.home.activity.GalleryCityActivity1
import com.garrenor.ui.post.activity.CommentsActivity
import com.garrenor.ui.post.activity.ViewPostActivity
import com.garrenor.ui.profile.activity.OtherUserActivity
import com.garrenor.ui.setting.activity.RatingActivity
import com.garrenor.util.others.AppController
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The globe tab, the community folders down to a post, and the community feed with its tags. */
class GlobeTest : PostingTest() {

    /**
     * Launches a new dashboard and switches to the globe tab. The idle lets the fragment
     * transaction commit before the tab's views are looked up.
     */
    private fun globeTab(): DashboardActivity {
        val activity = launch(DashboardActivity::class.java).get()
        activity.findViewById<View>(R.id.globe).performClick()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * measure(0, 0) gives no size limit, and the 10000 pixel tall layout lets the RecyclerView
     * bind as many rows as fit. Only rows that fit in that height become children, so very long
     * lists would be cut off.
     */
    private fun shown(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1080, 10000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Reads one TextView per shown row and fails if a row lacks that id.
     */
    private fun names(list: RecyclerView, id: Int) = shown(list).map { it.findViewById<TextView>(id).text.toString() }

    /**
     * Waits for data in the adapter, not for rows on screen; rows only appear once shown lays out
     * the list.
     */
    private fun waitForList(list: RecyclerView, what: String) =
        waitFor(what) { list.visibility == View.VISIBLE && list.adapter != null && list.adapter!!.itemCount > 0 }

    /**
     * Only id and name are set, which is all the folder and feed screens read from the extra in
     * these tests.
     */
    private fun community(id: Int, name: String) = CommunityResponse().apply { this.id = id; this.name = name }

    private fun header(activity: android.app.Activity) = activity.findViewById<TextView>(R.id.textView_header).text.toString()

    @Test
    fun globeTabPicksACountryAndOpensACommunity() {
        logIn()
        val activity = globeTab()
        val picker = activity.findViewById<TextView>(R.id.tv_country_picker)
        // Norway is the country shown before any choice is made.
        assertEquals("Norway", picker.text.toString())
        // The tiles fill in listing order: the first reads Accommodations, the second Landmarks
        // and the seventh Folklore. Waiting on the seventh shows that the whole list has been
        // bound.
        waitFor("tiles") { activity.findViewById<TextView>(R.id.tv_seven).text.toString() == "Folklore" }
        assertEquals("Accommodations", activity.findViewById<TextView>(R.id.tv_one).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_seven).visibility)

        picker.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The picker dialog has a search field and a list, and typing Sweden filters the list so
        // that Sweden is at position 0.
        findEdit(dialog.window!!.decorView)!!.setText("Sweden")
        // performItemClick with a null view, position 0 and id 0 selects the first filtered entry.
        findList(dialog.window!!.decorView)!!.performItemClick(null, 0, 0)
        assertEquals("Sweden", picker.text.toString())
        assertEquals("Sweden", AppController.mInstance.getString("countryName"))
        // The choice is saved as the country name and as the flag's drawable resource id, so later
        // screens can restore both.
        assertEquals(R.drawable.stub_flag, AppController.mInstance.getInt("countryFlag"))
        assertTrue(activity.findViewById<ImageView>(R.id.iv_flag).drawable != null)

        // The second tile opens the folders screen for the community bound to it, here Landmarks.
        activity.findViewById<View>(R.id.rl_two).performClick()
        val started = waitForStart(activity, CommunityBasedFoldersActivity::class.java)
        assertEquals("Landmarks", (started.getSerializableExtra("CommunityModel") as CommunityResponse).name)
        // a new globe tab shows the kept country
        activity.findViewById<View>(R.id.home).performClick()
        // Going to home and back to globe rebuilds the tab, so the picker's text must come from
        // the saved preference.
        activity.findViewById<View>(R.id.globe).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Sweden", activity.findViewById<TextView>(R.id.tv_country_picker).text.toString())
    }

    /**
     * Depth-first search that returns the first EditText in the view tree, or null if there is
     * none.
     */
    private fun findEdit(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEdit(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Same search, for the dialog's ListView.
     */
    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Sends a real touch down and up at the view's centre instead of calling performClick. The
     * tile only responds if the window's touch dispatch would deliver the touch to a listener.
     */
    private fun tap(activity: android.app.Activity, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // getLocationInWindow gives the top-left corner, so a 300 by 100 view at (0, 200) is
        // tapped at (150, 250).
        val x = at[0] + view.width / 2f; val y = at[1] + view.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun tilesWithoutACommunityStayHidden() {
        logIn()
        // Only two communities come back, so only two of the seven tiles have something to show.
        serve("communityListing", MockResponse().setHeader("Content-Type", "application/json")
            .setBody("""{"success":true,"code":200,"message":"ok","body":[{"id":1,"name":"Hotels"},{"id":2,"name":"Sights"}]}"""))
        val activity = globeTab()
        waitFor("tiles") { activity.findViewById<TextView>(R.id.tv_two).text.toString() == "Sights" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_two).visibility)
        // The unused tiles are INVISIBLE rather than GONE, so they still take up their place in
        // the layout.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.rl_three).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.rl_seven).visibility)
    }

    @Test
    fun failedCommunityListShowsTheMessageAndATileTapDoesNothing() {
        logIn()
        // The dispatcher is kept so the real replies can be restored after the failure.
        val real = backend.server.dispatcher
        serve("communityListing", MockResponse().setResponseCode(500).setHeader("Content-Type", "application/json")
            .setBody("""{"success":false,"code":500,"message":"Server busy"}"""))
        val activity = globeTab()
        // The failure toast shows the message from the server's error body.
        waitFor("failure toast") { lastToast() == "Server busy" }
        tap(activity, activity.findViewById(R.id.rl_one))
        // With no community bound, tapping a tile starts nothing.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }
            .none { it.component?.className == CommunityBasedFoldersActivity::class.java.name })
        backend.server.dispatcher = real
        // Leaving the tab and coming back reloads the list, this time from the restored
        // dispatcher.
        activity.findViewById<View>(R.id.home).performClick()
        activity.findViewById<View>(R.id.globe).performClick()
        waitFor("tiles") { activity.findViewById<View>(R.id.rl_one).visibility == View.VISIBLE }
        tap(activity, activity.findViewById(R.id.rl_one))
        assertEquals("Accommodations", (waitForStart(activity, CommunityBasedFoldersActivity::class.java)
            .getSerializableExtra("CommunityModel") as CommunityResponse).name)
    }

    @Test
    fun foldersFollowTheTappedCountryCityAndTitleDownToAPost() {
        logIn()
        val bob = signUp("Bob Walker", "bob@example.com")
        // Only the Landmarks posts in Norway should appear below. The Oslo and Bergen posts do,
        // but the Hotel post (community 1) and the Swedish post do not.
        addPost(bob, "Opera House", city = "Oslo")
        val photos = addPost(bob, "Bryggen", "1,1", city = "Bergen")
        addPost(bob, "Bryggen", city = "Bergen")
        addPost(bob, "Bryggen", "2", city = "Bergen")
        addPost(bob, "Vasa Museum", country = "Sweden", city = "Stockholm")
        addPost(bob, "Hotel", community = 1, city = "Bergen")
        // The country saved here is why the country grid lists only Norway, even though a Swedish
        // post exists.
        AppController.mInstance.setString("countryName", "Norway")

        val landmarks = community(2, "Landmarks")
        val folders = launch(CommunityBasedFoldersActivity::class.java,
            Intent(AppController.mInstance, CommunityBasedFoldersActivity::class.java).putExtra("CommunityModel", landmarks)).get()
        assertEquals("Landmarks", header(folders))
        val countryGrid = folders.findViewById<RecyclerView>(R.id.rv_folders)
        waitForList(countryGrid, "countries")
        assertEquals(listOf("Norway"), names(countryGrid, R.id.tv_country_name))
        shown(countryGrid)[0].performClick()
        val toCities = waitForStart(folders, CountryBasedFoldersActivity::class.java)
        assertEquals("Norway", (toCities.getSerializableExtra("countryListingResponse") as CountryListingResponse).country)

        val cities = launch(CountryBasedFoldersActivity::class.java, toCities).get()
        assertEquals("Norway", header(cities))
        val cityGrid = cities.findViewById<RecyclerView>(R.id.rv_folders)
        // Sorted because the screen does not fix the order of cities.
        assertEquals(listOf("Bergen", "Oslo"), names(cityGrid, R.id.tv_country_name).sorted())
        // The row is picked by its text, since its position is not fixed.
        shown(cityGrid).first { it.findViewById<TextView>(R.id.tv_country_name).text == "Bergen" }.performClick()
        val toTitles = waitForStart(cities, GalleryCityActivity::class.java)
        // The city screen passes the community on, so the next screen still lists Landmarks posts
        // only.
        assertEquals("Landmarks", (toTitles.getSerializableExtra("CommunityModel") as CommunityResponse).name)

        val titles = launch(GalleryCityActivity::class.java, toTitles).get()
        assertEquals("Bergen", header(titles))
        val titleGrid = titles.findViewById<RecyclerView>(R.id.rv_folders)
        waitForList(titleGrid, "titles")
        // The three Bergen posts titled Bryggen are grouped into one title folder.
        assertEquals(listOf("Bryggen"), names(titleGrid, R.id.tv_country_name))
        shown(titleGrid)[0].performClick()
        val toPosts = waitForStart(titles, GalleryCityActivity1::class.java)
        assertEquals("Bryggen", toPosts.getStringExtra("name"))

        val posts = launch(GalleryCityActivity1::class.java, toPosts).get()
        val tiles = posts.findViewById<RecyclerView>(R.id.rv_folders)
        waitForList(tiles, "post tiles")
        val rows = shown(tiles)
        // Each of the three Bryggen posts gets its own tile: a text card, one with a
        // multiple-images mark for the two-photo post, and a single-photo tile.
        assertEquals(3, rows.size)
        val text = rows.single { it.findViewById<View>(R.id.cv_text).visibility == View.VISIBLE }
        assertEquals("Bryggen", text.findViewById<TextView>(R.id.tv_text).text.toString())
        assertEquals(1, rows.count { it.findViewById<View>(R.id.iv_multiple_images).visibility == View.VISIBLE })
        // Tapping the multi-photo tile must open exactly the post that addPost returned for it.
        rows.single { it.findViewById<View>(R.id.iv_multiple_images).visibility == View.VISIBLE }.performClick()
        val view = waitForStart(posts, ViewPostActivity::class.java)
        assertEquals(photos, (view.getSerializableExtra("postModel") as PostResponse).id)
    }

    @Test
    fun emptyCommunityShowsNoFolders() {
        logIn()
        val folders = launch(CommunityBasedFoldersActivity::class.java,
            Intent(AppController.mInstance, CommunityBasedFoldersActivity::class.java).putExtra("CommunityModel", community(5, "Events"))).get()
        // Community 5 has no posts, so the screen shows the no-data text instead of folders.
        waitFor("no data") { folders.findViewById<View>(R.id.tv_noData).visibility == View.VISIBLE }
    }

    @Test
    fun communityPostsFilterByTagAndRowActionsWork() {
        val ann = logIn()
        val bob = signUp("Bob Walker", "bob@example.com")
        // Only the Norway posts of community 1 belong in this feed: the Hotel with two photos and
        // the Cabin. The Swedish Hotel and the Museum in community 2 stay out.
        val hotel = addPost(bob, "Hotel", "1,1", community = 1)
        addPost(bob, "Cabin", community = 1, city = "Bergen")
        addPost(bob, "Hotel", community = 1, country = "Sweden", city = "Stockholm")
        addPost(bob, "Museum", community = 2)
        AppController.mInstance.setString("countryName", "Norway")

        val activity = launch(CommunityTypePostsActivity::class.java, Intent(AppController.mInstance,
            CommunityTypePostsActivity::class.java).putExtra("CommunityModel", community(1, "Accommodations"))).get()
        assertEquals("Accommodations", header(activity))
        val tags = activity.findViewById<RecyclerView>(R.id.rv_tags)
        val list = activity.findViewById<RecyclerView>(R.id.accommodation_recycle)
        waitForList(tags, "tags")
        waitForList(list, "posts")
        // The tags are All followed by the titles in the feed, each title listed once.
        assertEquals(listOf("All", "Hotel", "Cabin"), names(tags, R.id.tv_tag))
        assertEquals(listOf("Cabin", "Hotel"), names(list, R.id.tv_title).sorted())

        // Index 2 is the Cabin tag, which leaves one post in the list.
        shown(tags)[2].performClick()
        waitFor("tag posts") { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Cabin"), names(list, R.id.tv_title))
        // the row may be the one that showed the two photos: the text post's one page shows no dots
        assertEquals(0, shown(list)[0].findViewById<android.view.ViewGroup>(R.id.indicator).childCount)
        // Choosing All again restores both posts.
        shown(tags)[0].performClick()
        waitFor("all posts") { list.adapter!!.itemCount == 2 }

        // A lambda, so every use finds the Hotel row again after the list has rebound its rows.
        val row = { shown(list).first { it.findViewById<TextView>(R.id.tv_title).text == "Hotel" } }
        row().findViewById<View>(R.id.tv_likes).performClick()
        waitFor("liked") { row().findViewById<TextView>(R.id.tv_likes).text.toString() == "1" }
        // The like reached the server, which now lists Ann among the post's likes.
        assertTrue(ann.id in backend.posts[hotel]!!.likes)
        row().findViewById<View>(R.id.profile_img).performClick()
        assertEquals(bob.id, (waitForStart(activity, OtherUserActivity::class.java).getSerializableExtra("searchModel") as SearchUserResponse).id)
        row().findViewById<View>(R.id.tv_comment).performClick()
        assertEquals(hotel, (waitForStart(activity, CommentsActivity::class.java).getSerializableExtra("postModel") as PostResponse).id)
        row().findViewById<View>(R.id.tv_rating).performClick()
        // A post the user has not rated opens the rating screen with no fromActivity extra.
        assertNull(waitForStart(activity, RatingActivity::class.java).getStringExtra("fromActivity"))
    }
}
