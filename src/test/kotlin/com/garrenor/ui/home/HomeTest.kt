/*
 * Exercises DashboardActivity: switching tabs in its container, the double back press to exit, the
 * home feed and its row actions, the notifications screen and the More menu. Feed rows are found
 * by forcing a layout and matching title text, and are looked up again after each wait because a
 * reload rebinds them. A result from a started screen is delivered with receiveResult and a result
 * code of 115, after which the feed shows the backend's current posts. The assertions read the
 * backend's posts, likes, ratings, reports and notifications to check what the app sent.
 */
package com.garrenor.ui.home

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garrenor.R
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.ui.home.activity.DashboardActivity
import com.garrenor.ui.home.activity.NotificationActivity
import com.garrenor.ui.home.fragment.GlobeFragment
import com.garrenor.ui.home.fragment.HomeFragment
import com.garrenor.ui.home.fragment.MoreFragment
import com.garrenor.ui.post.activity.AddPostActivity
import com.garrenor.ui.post.activity.AddTextPostActivity
import com.garrenor.ui.post.activity.CommentsActivity
import com.garrenor.ui.post.activity.EditPostActivity
import com.garrenor.ui.post.activity.EditTextPostActivity
import com.garrenor.ui.post.activity.FeaturedPostsActivity
import com.garrenor.ui.post.activity.MyGalleryActivity
import com.garrenor.ui.privacy.activity.AboutUsActivity
import com.garrenor.ui.privacy.activity.TermsConditionActivity
import com.garrenor.ui.profile.activity.OtherUserActivity
import com.garrenor.ui.profile.fragment.ProfileFragment
import com.garrenor.ui.search.fragment.SearchFragment
import com.garrenor.ui.setting.activity.CurrencyConverterActivity
import com.garrenor.ui.setting.activity.JournalActivity
import com.garrenor.ui.setting.activity.RatingActivity
import com.garrenor.ui.setting.activity.SettingActivity
import com.garrenor.ui.setting.activity.TravelStatusActivity
import com.garrenor.util.others.AppController
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Dashboard, home feed, notifications and the More menu, against the backend stand-in. */
class HomeTest : PostingTest() {

    /**
     * Each call launches a new dashboard, which loads the feed afresh.
     */
    private fun dashboard(): DashboardActivity = launch(DashboardActivity::class.java).get()

    /**
     * Returns the fragment now in R.id.container, or null if none has been added.
     */
    private fun shown(activity: DashboardActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun homeList(activity: DashboardActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.home_recycle)
        // childCount > 0 also waits until rows have been laid out, not only until the adapter has
        // data.
        waitFor("home feed") { list.visibility == View.VISIBLE && list.adapter!!.itemCount > 0 && list.childCount > 0 }
        return list
    }

    private fun row(list: RecyclerView, index: Int = 0): View {
        // Forces a layout so that the children exist before one is returned by index.
        list.measure(0, 0); list.layout(0, 0, 1080, 10000)
        return list.getChildAt(index)
    }

    private fun rowOf(list: RecyclerView, title: String): View {
        row(list)
        // Throws if no shown row has that title, which fails the test.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { rowText(it, R.id.tv_title) == title }
    }

    private fun rowText(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun isSelected(tab: View) =
        tab.background.constantState == ContextCompat.getDrawable(tab.context, R.drawable.shape_selector)!!.constantState

    @Test
    fun dashboardTabsSwitchAndBackLeavesFromHome() {
        logIn()
        val activity = dashboard()
        assertTrue(shown(activity) is HomeFragment)
        assertTrue(isSelected(activity.findViewById(R.id.home)))
        val tabs = listOf(R.id.search to SearchFragment::class.java, R.id.profile to ProfileFragment::class.java,
            R.id.globe to GlobeFragment::class.java, R.id.more to MoreFragment::class.java)
        // Every tab swaps in its own fragment and takes the highlight from home.
        for ((id, fragment) in tabs) {
            activity.findViewById<View>(id).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(fragment, shown(activity)!!.javaClass)
            assertTrue(isSelected(activity.findViewById(id)))
            assertFalse(isSelected(activity.findViewById(R.id.home)))
        }
        // Back from any other tab returns to home instead of leaving.
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(shown(activity) is HomeFragment)
        assertTrue(isSelected(activity.findViewById(R.id.home)))
        // The first back press on home only shows a toast and arms the exit.
        activity.onBackPressed()
        assertEquals("press again to exit", lastToast())
        assertFalse(activity.isFinishing)
        // After 3.1 seconds the armed press has lapsed, so the next press only arms again and the
        // one right after it closes the dashboard.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fromActivityExtraGoesOnToSettings() {
        logIn()
        val intent = android.content.Intent(AppController.mInstance, DashboardActivity::class.java).putExtra("fromActivity", "groupSuccessApi")
        val activity = launch(DashboardActivity::class.java, intent).get()
        // The dashboard passes this extra on to SettingActivity unchanged.
        assertEquals("groupSuccessApi", waitForStart(activity, SettingActivity::class.java).getStringExtra("fromActivity"))
    }

    @Test
    fun homeFeedShowsPostsAndLikeFollowsTheCount() {
        val ann = logIn()
        val bob = signUp("Bob Walker", "bob@example.com")
        val postId = addPost(bob, "Fjord cruise", "1,1")
        val activity = dashboard()
        val list = homeList(activity)
        val row = row(list)
        assertEquals("Fjord cruise", rowText(row, R.id.tv_title))
        assertEquals("Bob Walker", rowText(row, R.id.tv_user_name))
        // The post has two photos, so its pager has two pages and the indicator shows two dots.
        assertEquals(2, row.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).adapter!!.count)
        assertEquals(2, row.findViewById<android.view.ViewGroup>(R.id.indicator).childCount)
        assertEquals("0", rowText(row, R.id.tv_likes))
        row.findViewById<View>(R.id.tv_likes).performClick()
        // The row is fetched again inside the wait because the like rebinds it.
        waitFor("like") { rowText(row(list), R.id.tv_likes) == "1" }
        assertTrue(ann.id in backend.posts[postId]!!.likes)
        // A second tap on the same control removes the like, and the count and the server both go
        // back to zero.
        row(list).findViewById<View>(R.id.tv_likes).performClick()
        waitFor("unlike") { rowText(row(list), R.id.tv_likes) == "0" }
        assertTrue(backend.posts[postId]!!.likes.isEmpty())
    }

    @Test
    fun emptyFeedShowsNoDataAndAddButtonsReload() {
        val ann = logIn()
        val activity = dashboard()
        // With no posts the feed shows the no-data text.
        waitFor("no data") { activity.findViewById<View>(R.id.tv_noData).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.add_text_btn).performClick()
        val addText = waitForStart(activity, AddTextPostActivity::class.java)
        activity.findViewById<View>(R.id.add_btn).performClick()
        waitForStart(activity, AddPostActivity::class.java)
        // The post is added on the server directly, so only a reload can show it.
        addPost(ann, "Harbour walk")
        // Delivering the add screen's result makes the dashboard reload the feed, which now shows
        // the new post.
        shadowOf(activity).receiveResult(addText, 115, null)
        assertEquals("Harbour walk", rowText(row(homeList(activity)), R.id.tv_title))
    }

    @Test
    fun rowTapsOpenCommentsRatingAndProfile() {
        val ann = logIn()
        val bob = signUp("Bob Walker", "bob@example.com")
        addPost(bob, "Fjord cruise")
        addPost(ann, "My own trip")
        val activity = dashboard()
        val list = homeList(activity)
        // Another user's post, which Ann has not rated yet.
        val others = rowOf(list, "Fjord cruise")
        others.findViewById<View>(R.id.tv_comment).performClick()
        assertEquals("Fjord cruise", (waitForStart(activity, CommentsActivity::class.java).getSerializableExtra("postModel") as PostResponse).title)
        others.findViewById<View>(R.id.profile_img).performClick()
        val profile = waitForStart(activity, OtherUserActivity::class.java)
        assertEquals(bob.id, (profile.getSerializableExtra("searchModel") as SearchUserResponse).id)
        others.findViewById<View>(R.id.tv_rating).performClick()
        val rate = waitForStart(activity, RatingActivity::class.java)
        assertNull(rate.getStringExtra("fromActivity"))
        // once rated (the rating screen returns), the post opens the read-only view; so does one's own post
        backend.posts.values.first { it.userId == bob.id }.ratings[ann.id!!] = 4f
        // the reloaded feed names no role for the posts' users: the avatar still opens the profile
        val real = backend.server.dispatcher
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = real.dispatch(request).apply {
                // readUtf8 empties the body buffer, so the edited text must be set back as the new
                // body.
                if (request.path!!.endsWith("/homePostListing")) setBody(getBody()!!.readUtf8().replace(",\"role\":0", ""))
            }
        }
        shadowOf(activity).receiveResult(rate, 115, null)
        // The rating set on the server appears in the row once the feed reloads.
        waitFor("rated") { rowText(rowOf(list, "Fjord cruise"), R.id.tv_rating) == "Rating 4.0" }
        rowOf(list, "Fjord cruise").findViewById<View>(R.id.profile_img).performClick()
        assertEquals(bob.id, (waitForStart(activity, OtherUserActivity::class.java).getSerializableExtra("searchModel") as SearchUserResponse).id)
        rowOf(list, "Fjord cruise").findViewById<View>(R.id.tv_rating).performClick()
        // With the post rated, the rating screen opens with fromActivity "showRating".
        assertEquals("showRating", waitForStart(activity, RatingActivity::class.java).getStringExtra("fromActivity"))
        rowOf(list, "My own trip").findViewById<View>(R.id.tv_rating).performClick()
        // One's own post also opens the rating screen with "showRating", even though it was never
        // rated.
        assertEquals("showRating", waitForStart(activity, RatingActivity::class.java).getStringExtra("fromActivity"))
    }

    @Test
    fun ownPostDotsEditAndDelete() {
        val ann = logIn()
        val textId = addPost(ann, "Text note")
        val photoId = addPost(ann, "Photo trip", "1,1")
        val activity = dashboard()
        val list = homeList(activity)
        val photoRow = rowOf(list, "Photo trip")
        // The edit and delete panel is hidden until the dots are tapped.
        assertEquals(View.GONE, photoRow.findViewById<View>(R.id.edit_delete_layout).visibility)
        photoRow.findViewById<View>(R.id.iv_dots).performClick()
        assertEquals(View.VISIBLE, photoRow.findViewById<View>(R.id.edit_delete_layout).visibility)
        photoRow.findViewById<View>(R.id.edit).performClick()
        // A post with photos opens EditPostActivity, and a text post opens EditTextPostActivity,
        // each given the post.
        assertEquals(photoId, (waitForStart(activity, EditPostActivity::class.java).getSerializableExtra("postModel") as PostResponse).id)
        rowOf(list, "Text note").findViewById<View>(R.id.iv_dots).performClick()
        rowOf(list, "Text note").findViewById<View>(R.id.edit).performClick()
        assertEquals(textId, (waitForStart(activity, EditTextPostActivity::class.java).getSerializableExtra("postModel") as PostResponse).id)

        rowOf(list, "Photo trip").findViewById<View>(R.id.iv_dots).performClick()
        rowOf(list, "Photo trip").findViewById<View>(R.id.delete).performClick()
        var dialog: Dialog = ShadowDialog.getLatestDialog()
        // Cancel closes the dialog and keeps the post on the server.
        dialog.findViewById<View>(R.id.cancel).performClick()
        assertTrue(photoId in backend.posts)
        rowOf(list, "Photo trip").findViewById<View>(R.id.iv_dots).performClick()
        rowOf(list, "Photo trip").findViewById<View>(R.id.delete).performClick()
        dialog = ShadowDialog.getLatestDialog()
        // The confirm button inside the dialog also has the id delete, so it is found on the
        // dialog, not on the row.
        dialog.findViewById<View>(R.id.delete).performClick()
        // Waits until the server has dropped the post and the list has shrunk to the one remaining
        // row.
        waitFor("deleted") { photoId !in backend.posts && list.adapter!!.itemCount == 1 }
        assertEquals("Text note", rowText(row(list, 0), R.id.tv_title))
    }

    @Test
    fun reportNeedsAReasonThenHidesThePost() {
        val ann = logIn()
        val bob = signUp("Bob Walker", "bob@example.com")
        val postId = addPost(bob, "Fjord cruise")
        val activity = dashboard()
        val list = homeList(activity)
        val row = row(list)
        row.findViewById<View>(R.id.iv_dots).performClick()
        // On another user's post the dots show the report option instead of edit and delete.
        assertEquals(View.GONE, row.findViewById<View>(R.id.edit_delete_layout).visibility)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_report).visibility)
        row.findViewById<View>(R.id.tv_report).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Submitting with no reason keeps the dialog open and shows a prompt.
        dialog.findViewById<View>(R.id.submit).performClick()
        assertTrue("Please enter reason" in screenTexts(activity))
        assertTrue(dialog.isShowing)
        // The spaces around the reason are trimmed before it is sent, so the server stores "Spam".
        dialog.findViewById<EditText>(R.id.et_reason).setText("  Spam  ")
        dialog.findViewById<View>(R.id.submit).performClick()
        // The reported post leaves the feed, and since it was the only one the no-data text
        // appears.
        waitFor("reported") { activity.findViewById<View>(R.id.tv_noData).visibility == View.VISIBLE }
        assertEquals("Spam", backend.posts[postId]!!.reportedBy[ann.id])
        assertTrue("Report submitted successfully" in screenTexts(activity))
    }

    @Test
    fun failedLikeShowsTheServerMessage() {
        logIn()
        val bob = signUp("Bob Walker", "bob@example.com")
        val postId = addPost(bob, "Fjord cruise")
        val activity = dashboard()
        val list = homeList(activity)
        // The post is removed on the server after the feed has loaded, so the row still offers the
        // like.
        backend.posts.remove(postId)
        row(list).findViewById<View>(R.id.tv_likes).performClick()
        waitFor("failure toast") { lastToast() == "Post not found" }
    }

    @Test
    fun notificationsListWhatTheServerHolds() {
        val ann = logIn()
        val bob = signUp("Bob Walker", "bob@example.com")
        var activity = launch(NotificationActivity::class.java).get()
        // Before any activity there are no notifications, so the no-data text shows.
        waitFor("no data") { activity.findViewById<View>(R.id.tv_noData).visibility == View.VISIBLE }
        val postId = addPost(ann, "My own trip")
        // asUser sends the like with Bob's session, and that like causes the notification for Ann.
        asUser(bob) { api.postLikeDislikeApi(postId.toString()).execute() }
        val home = dashboard()
        // The bell on the dashboard opens the notifications screen.
        home.findViewById<View>(R.id.notification).performClick()
        waitForStart(home, NotificationActivity::class.java)
        // A new NotificationActivity loads the list from the server, which now holds the like.
        activity = launch(NotificationActivity::class.java).get()
        val list = activity.findViewById<RecyclerView>(R.id.notification_recycle)
        waitFor("notifications") { list.visibility == View.VISIBLE && list.childCount == 1 }
        assertEquals("Bob Walker liked your post", list.getChildAt(0).findViewById<TextView>(R.id.tv_message).text.toString())
        val sent = backend.notifications.single()
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tv_time).text.isNotEmpty())
        // The server addressed the one notification to Ann, the post's owner.
        assertEquals(ann.id, sent.userId)
    }

    @Test
    fun moreMenuShowsTheUserAndOpensEachScreen() {
        // The name given at login is the one the More tab shows.
        logIn("Ann Traveller")
        val activity = dashboard()
        activity.findViewById<View>(R.id.more).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Ann Traveller", activity.findViewById<TextView>(R.id.tvUserName).text.toString())
        val rows = listOf(R.id.featured to FeaturedPostsActivity::class.java, R.id.travel_stats to TravelStatusActivity::class.java,
            R.id.gallery to MyGalleryActivity::class.java, R.id.about_us to AboutUsActivity::class.java,
            R.id.terms_condition to TermsConditionActivity::class.java, R.id.privacyPolicy to TermsConditionActivity::class.java,
            R.id.settings to SettingActivity::class.java, R.id.currency to CurrencyConverterActivity::class.java,
            R.id.journal to JournalActivity::class.java)
        val types = mutableListOf<String?>()
        for ((id, screen) in rows) {
            activity.findViewById<View>(id).performClick()
            val started = waitForStart(activity, screen)
            // Terms and privacy policy both open TermsConditionActivity, told apart only by their
            // type extra, which is "0" and "1" in that click order.
            if (screen == TermsConditionActivity::class.java) types.add(started.getStringExtra("type"))
        }
        assertEquals(listOf("0", "1"), types)
    }
}
