/*
 * Exercises the profile screens under Robolectric against the in-memory backend: the own profile
 * tab, editing a profile with a faked location, place and image, follower and following lists,
 * other users' profiles with follow and unfollow, and picture binding in long scrolling lists.
 * Tests seed backend users and posts directly, launch screens with the model extras they read,
 * click views, and check both on-screen texts and backend fields. Started screens are captured
 * from their intents with waitForStart, and results are fed back with receiveResult. `rows` runs
 * pending main-looper work before it reads the children, and `scrollShowsOwnPictures` builds on it
 * to catch recycled rows that keep an earlier item's picture.
 */
package com.garrenor.ui.profile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.garrenor.AppTest
import com.garrenor.R
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.profileResponse.ProfileResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.ui.home.activity.DashboardActivity
import com.garrenor.ui.post.activity.ViewPostActivity
import com.garrenor.ui.profile.activity.EditProfileActivity
import com.garrenor.ui.profile.activity.FollowersActivity
import com.garrenor.ui.profile.activity.FollowingActivity
import com.garrenor.ui.profile.activity.OtherUserActivity
import com.garrenor.util.others.AppController
import com.google.android.libraries.places.widget.PlaceEntryActivity
import com.makeramen.roundedimageview.RoundedDrawable
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.app.album.AlbumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.time.Duration
import java.util.Locale

class ProfileTest : AppTest() {

    private val prefs get() = AppController.mInstance

    /**
     * Runs 50 ms of queued main-looper work, then returns only the attached child views.
     */
    private fun rows(list: RecyclerView): List<View> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun row(list: RecyclerView, text: String): View = rows(list).first { text in texts(it) }

    /**
     * Yields null instead of throwing when the view is not in the current layout, so wait
     * conditions can be checked before a tab's views exist.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    private fun post(id: Int, owner: Int, created: Long, type: String, text: String? = null) =
        Backend.Post(id, owner, created).also {
            // Type "0" is a text post with no URL; any other type gets a media and thumbnail URL
            // on the test server built from the post id, and the media id is the post id plus one.
            val url = if (type == "0") null else backend.server.url("/media/$id.jpg").toString()
            it.media = listOf(Backend.Media(id + 1, type, url, url, text?.let { t -> mapOf("text" to t, "background" to "Blue") }))
            backend.posts[id] = it
        }

    /**
     * Models with only an id set, the form in which the searchModel and profileModel extras are
     * passed here.
     */
    private fun userModel(id: Int?) = SearchUserResponse().also { it.id = id }

    private fun profileModel(id: Int?) = ProfileResponse().also { it.id = id }

    /** A picture that the server serves (a placeholder flag). */
    private val photo get() = backend.server.url("/api/en/countries/flag/NO.png").toString()

    /**
     * Compares the rounded drawable's bitmap with the placeholder resource; a drawable of another
     * type makes the cast throw.
     */
    private fun showsPlaceholder(view: ImageView) = (view.drawable as RoundedDrawable).sourceBitmap
        .sameAs((ContextCompat.getDrawable(view.context, R.drawable.placeholder) as BitmapDrawable).bitmap)

    /**
     * Scrolls the list to its end, each step once the shown pictures have come, so that rows are bound again to
     * later items; then each row shows its own picture, or the placeholder where its item has none.
     */
    private fun scrollShowsOwnPictures(list: RecyclerView, image: Int, hasPicture: (View) -> Boolean) {
        // A row counts as pictured once its image view no longer shows the placeholder.
        fun pictures(view: View) = !showsPlaceholder(view.findViewById(image))
        // Each step waits until every visible row that should be pictured is, then scrolls 60 px;
        // the loop stops when the list cannot scroll further down, and runs at least once even for
        // a list that fits.
        do {
            waitFor("pictures") { rows(list).filter(hasPicture).all { pictures(it) } }
            list.scrollBy(0, 60)
        } while (list.canScrollVertically(1))
        // At the end, pictured must match expected in both directions, so a recycled row still
        // showing an earlier item's image fails the check.
        waitFor("own pictures") { rows(list).all { pictures(it) == hasPicture(it) } }
    }

    @Test
    fun ownProfileTabShowsProfileAndPostsAndOpensTheirScreens() {
        val bob = signUp("Bob Follower", "bob@example.com")
        val cy = signUp("Cy Followed", "cy@example.com")
        val me = logIn()
        // One follower and one followed user give counts of 1 and 1; of the three posts, the text
        // post is newest and the video post oldest.
        backend.users[me.id]!!.followers.add(bob.id!!)
        backend.users[cy.id]!!.followers.add(me.id!!)
        post(900, me.id!!, 1_700_000_200L, "0", "Fjord day")
        post(910, me.id!!, 1_700_000_100L, "1")
        post(920, me.id!!, 1_700_000_000L, "2")

        val home = launch(DashboardActivity::class.java).get()
        home.findViewById<View>(R.id.profile).performClick()
        waitFor("profile") { text(home, R.id.tv_userName) == "Ann Traveller" }
        assertEquals("Oslo, Norway", text(home, R.id.tv_address))
        assertEquals(listOf("3", "1", "1"), listOf(R.id.tv_post_count, R.id.tv_follower_count, R.id.tv_following_count).map { text(home, it) })
        assertEquals("59.91" to "10.75", prefs.getString("currentLatitude") to prefs.getString("currentLongitude"))
        val grid = home.findViewById<RecyclerView>(R.id.profile_recycle)
        assertEquals(3, rows(grid).size)
        // Only the text post puts text into its tile.
        assertEquals(listOf("Fjord day"), rows(grid).flatMap { texts(it) })

        // Row 1 opening post 910, the second newest, shows that the grid is ordered newest first.
        rows(grid)[1].performClick()
        val opened = waitForStart(home, ViewPostActivity::class.java)
        assertEquals(910, (opened.getSerializableExtra("postModel") as PostResponse).id)
        home.findViewById<View>(R.id.followers).performClick()
        assertEquals(me.id, (waitForStart(home, FollowersActivity::class.java).getSerializableExtra("profileModel") as ProfileResponse).id)
        home.findViewById<View>(R.id.following).performClick()
        assertEquals(me.id, (waitForStart(home, FollowingActivity::class.java).getSerializableExtra("profileModel") as ProfileResponse).id)

        home.findViewById<View>(R.id.edit).performClick()
        val edit = waitForStart(home, EditProfileActivity::class.java)
        assertEquals("Ann Traveller", (edit.getSerializableExtra("profileModel") as ProfileResponse).name)
        backend.users[me.id]!!.name = "Ann Lake"
        // Result code 200 from the edit screen makes the tab load the profile again, picking up
        // the name changed in the backend meanwhile.
        shadowOf(home).receiveResult(edit, 200, Intent())
        waitFor("changed profile") { text(home, R.id.tv_userName) == "Ann Lake" }
    }

    /** The platform's Geocoder as it answers for the picked place. */
    @Implements(Geocoder::class)
    class BergenGeocoder {
        /**
         * In tests using this shadow, any coordinates resolve to one address with locality Bergen,
         * country Norway, code NO and postal code 5003.
         */
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.US).also {
                it.locality = "Bergen"; it.countryName = "Norway"; it.countryCode = "NO"; it.postalCode = "5003"
                it.setAddressLine(0, "Bryggen, Bergen, Norway")
            })
    }

    @Test
    @Config(shadows = [BergenGeocoder::class])
    fun editProfileSendsTheNewValues() {
        val me = logIn()
        val context = RuntimeEnvironment.getApplication()
        // Granting fine location and simulating a GPS fix at 1.5, 2.5 gives the edit screen a
        // device location, which it must store as currentLatitude and currentLongitude.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val device = Location(LocationManager.GPS_PROVIDER).also { it.latitude = 1.5; it.longitude = 2.5; it.time = 1 }
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(device)
        // The profile model comes from the API as the logged-in user, so the screen is filled from
        // the server's own fields.
        val profile = api.getProfileApi().execute().body()!!.data!!

        val edit = launch(EditProfileActivity::class.java, Intent().putExtra("profileModel", profile)).get()
        assertEquals("1.5" to "2.5", prefs.getString("currentLatitude") to prefs.getString("currentLongitude"))
        assertEquals("Ann Traveller", edit.findViewById<EditText>(R.id.et_name).text.toString())
        assertEquals("5550100", edit.findViewById<EditText>(R.id.et_phone).text.toString())
        assertTrue(text(edit, R.id.country_code)!!.endsWith("+47"))
        assertEquals("Oslo, Norway", text(edit, R.id.tv_location))

        edit.findViewById<View>(R.id.iv_profile).performClick()
        waitForStart(edit, AlbumActivity::class.java)
        val image = File(edit.cacheDir, "me.png")
        image.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        AlbumActivity.sResult.onAction(arrayListOf(AlbumFile().also { it.path = image.path }))
        waitFor("compressed image") { edit.imagePath.isNotEmpty() }

        edit.findViewById<View>(R.id.tv_location).performClick()
        // The places picker is not run; the test answers it with a result carrying the places.*
        // name, address and coordinates.
        val picker = waitForStart(edit, PlaceEntryActivity::class.java)
        val place = Intent().putExtra("places.name", "Bryggen").putExtra("places.address", "Bryggen, Bergen, Norway")
            .putExtra("places.latitude", 60.39).putExtra("places.longitude", 5.32)
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, place)
        // The location shown is the geocoder's locality for the picked coordinates, not the place
        // name.
        assertEquals("Bergen", text(edit, R.id.tv_location))

        edit.findViewById<EditText>(R.id.et_name).setText("Ann Lake")
        edit.findViewById<EditText>(R.id.et_phone).setText("5550199")
        edit.findViewById<View>(R.id.update).performClick()
        // Success finishes the screen with code 200, the code the profile tab reacts to in the
        // first test.
        waitFor("result") { shadowOf(edit).resultCode == 200 && edit.isFinishing }
        val saved = backend.users[me.id]!!
        // The backend keeps the country code without the plus sign, the geocoder's locality as the
        // address, and the picked coordinates as strings.
        assertEquals(listOf("Ann Lake", "47", "5550199", "Bergen", "60.39", "5.32"),
            listOf(saved.name, saved.countryCode, saved.phone, saved.address, saved.latitude, saved.longitude))
        assertTrue(saved.image!!.endsWith(".jpg"))
    }

    @Test
    fun followerAndFollowingListsAreOfTheirUser() {
        val bob = signUp("Bob Follower", "bob@example.com")
        val cy = signUp("Cy Followed", "cy@example.com")
        val me = logIn()
        backend.users[me.id]!!.followers.add(bob.id!!)
        backend.users[cy.id]!!.followers.add(me.id!!)

        // A list belongs to the user in the profileModel extra, not to the logged-in user: the
        // followed user's follower list shows the logged-in user.
        val followers = launch(FollowersActivity::class.java, Intent().putExtra("profileModel", profileModel(cy.id))).get()
        val list = followers.findViewById<RecyclerView>(R.id.followers_recycle)
        waitFor("followers of Cy") { rows(list).size == 1 }
        row(list, "Ann Traveller").performClick()
        val opened = waitForStart(followers, OtherUserActivity::class.java)
        assertEquals(me.id, (opened.getSerializableExtra("searchModel") as SearchUserResponse).id)

        val following = launch(FollowingActivity::class.java, Intent().putExtra("profileModel", profileModel(me.id))).get()
        val list2 = following.findViewById<RecyclerView>(R.id.following_recycle)
        waitFor("followed by Ann") { rows(list2).size == 1 }
        row(list2, "Cy Followed").performClick()
        val opened2 = waitForStart(following, OtherUserActivity::class.java)
        assertEquals(cy.id, (opened2.getSerializableExtra("searchModel") as SearchUserResponse).id)
        // Rows of the following list open profiles tagged homeFragment, the caller for which no
        // recent search is recorded below.
        assertEquals("homeFragment", opened2.getStringExtra("fromActivity"))
    }

    @Test
    fun longFollowerListsShowEachUsersOwnPicture() {
        val me = logIn()
        // Ann follows and is followed by 16 users; the last four have no picture.
        val names = (1..16).map { i ->
            val user = backend.users[signUp("User $i", "user$i@example.com").id]!!
            // The first twelve of sixteen mutual followers get a served picture and the last four
            // none, enough rows for the list to scroll and reuse views.
            user.image = if (i <= 12) photo else null
            user.followers.add(me.id!!)
            backend.users[me.id]!!.followers.add(user.id)
            user.name
        }
        for ((screen, listId) in listOf(FollowersActivity::class.java to R.id.followers_recycle,
                FollowingActivity::class.java to R.id.following_recycle)) {
            val list = launch(screen, Intent().putExtra("profileModel", profileModel(me.id))).get().findViewById<RecyclerView>(listId)
            waitFor("users") { rows(list).isNotEmpty() }
            // A row should be pictured exactly when its single text is one of the first twelve
            // names; `single` fails if a row shows more or fewer texts.
            scrollShowsOwnPictures(list, R.id.iv_profile) { names.indexOf(texts(it).single()) < 12 }
        }
    }

    @Test
    fun longPostGridsShowEachPostsOwnPicture() {
        val olga = signUp("Olga Other", "olga@example.com")
        val me = logIn()
        // 24 image posts of each user, newest first in the grid; the six oldest have an empty media address.
        for (owner in listOf(olga.id!!, me.id!!)) for (i in 0 until 24) {
            // Ids owner*1000 + 2i leave the odd id after each post for its media, for example post
            // 5006 and media 5007 for owner 5, i = 3; creation time falls as i grows, so i is the
            // grid position.
            val post = Backend.Post(owner * 1000 + i * 2, owner, 1_700_000_000L - i)
            // The 18 newest posts have a picture URL, and the six oldest have an empty one.
            post.media = listOf(Backend.Media(post.id + 1, "1", if (i < 18) photo else "", null, null))
            backend.posts[post.id] = post
        }

        val other = launch(OtherUserActivity::class.java, Intent().putExtra("searchModel", userModel(olga.id))).get()
        val grid = other.findViewById<RecyclerView>(R.id.profile_recycle)
        waitFor("posts") { rows(grid).isNotEmpty() }
        scrollShowsOwnPictures(grid, R.id.iv_post) { grid.getChildAdapterPosition(it) < 18 }

        val home = launch(DashboardActivity::class.java).get()
        home.findViewById<View>(R.id.profile).performClick()
        // The tab's grid may not exist yet just after the click, so a missing list counts as not
        // ready.
        waitFor("own posts") { home.findViewById<RecyclerView>(R.id.profile_recycle)?.let { rows(it).isNotEmpty() } == true }
        val own = home.findViewById<RecyclerView>(R.id.profile_recycle)
        scrollShowsOwnPictures(own, R.id.iv_post) { own.getChildAdapterPosition(it) < 18 }
    }

    @Test
    fun anotherUsersProfileIsFollowedAndUnfollowed() {
        val olga = signUp("Olga Other", "olga@example.com")
        post(900, olga.id!!, 1_700_000_000L, "0", "Hello from Olga")
        val me = logIn()

        val intent = Intent().putExtra("searchModel", userModel(olga.id)).putExtra("fromActivity", "searchFragment")
        val other = launch(OtherUserActivity::class.java, intent).get()
        waitFor("profile") { text(other, R.id.tv_user_name) == "Olga Other" }
        // Opened from search, the viewed profile is recorded as the viewer's recent search.
        assertEquals(listOf(olga.id), backend.users[me.id]!!.recentSearches)
        assertEquals(listOf("1", "0", "Follow"), listOf(R.id.tv_post_count, R.id.tv_follower_count, R.id.tv_follow).map { text(other, it) })
        val grid = other.findViewById<RecyclerView>(R.id.profile_recycle)
        assertEquals(listOf("Hello from Olga"), rows(grid).flatMap { texts(it) })

        other.findViewById<View>(R.id.tv_follow).performClick()
        // Follow must update the count and the button text on screen and the backend follower set,
        // and Unfollow must undo all three.
        waitFor("followed") { text(other, R.id.tv_follower_count) == "1" && text(other, R.id.tv_follow) == "Unfollow" }
        assertEquals(setOf(me.id), backend.users[olga.id]!!.followers)
        other.findViewById<View>(R.id.tv_follow).performClick()
        waitFor("unfollowed") { text(other, R.id.tv_follower_count) == "0" && text(other, R.id.tv_follow) == "Follow" }
        assertTrue(backend.users[olga.id]!!.followers.isEmpty())

        rows(grid)[0].performClick()
        assertEquals(900, (waitForStart(other, ViewPostActivity::class.java).getSerializableExtra("postModel") as PostResponse).id)
        other.findViewById<View>(R.id.following).performClick()
        assertEquals(olga.id, (waitForStart(other, FollowingActivity::class.java).getSerializableExtra("profileModel") as ProfileResponse).id)
    }

    @Test
    fun otherProfileRulesAndAFailedFollow() {
        val olga = signUp("Olga Other", "olga@example.com")
        val me = logIn()

        // Opened from elsewhere than search, no recent search is recorded.
        val fromHome = Intent().putExtra("searchModel", userModel(olga.id)).putExtra("fromActivity", "homeFragment")
        val other = launch(OtherUserActivity::class.java, fromHome).get()
        waitFor("profile") { text(other, R.id.tv_user_name) == "Olga Other" }
        assertTrue(backend.users[me.id]!!.recentSearches.isEmpty())
        assertEquals(View.VISIBLE, other.findViewById<View>(R.id.tv_follow).visibility)

        // With the user removed, the follow fails; the server's message is toasted and the button
        // keeps saying Follow.
        backend.users.remove(olga.id)
        other.findViewById<View>(R.id.tv_follow).performClick()
        waitFor("error toast") { lastToast() == "User not found" }
        assertEquals("Follow", text(other, R.id.tv_follow))

        // One's own profile has no follow button.
        val own = launch(OtherUserActivity::class.java, Intent().putExtra("searchModel", userModel(me.id))).get()
        waitFor("own profile") { text(own, R.id.tv_user_name) == "Ann Traveller" }
        assertEquals(View.GONE, own.findViewById<View>(R.id.tv_follow).visibility)
    }
}
