/*
 * Drives the comment, like, rating, report, featured-post and gallery screens under Robolectric
 * against the test backend. Each test signs up other users, logs in, and creates posts with
 * postAs. It seeds likes, comments or ratings through API calls made with asUser, then launches a
 * screen and waits for the expected texts. Started activities are only recorded, so a test either
 * checks the recorded intent or launches it itself to go on. Assertions then check both the screen
 * and the backend's post record.
 */
package com.garrenor.ui.post

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.garrenor.AppTest
import com.garrenor.R
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.ui.post.activity.AddPostActivity
import com.garrenor.ui.post.activity.CommentsActivity
import com.garrenor.ui.post.activity.FeaturedPostsActivity
import com.garrenor.ui.post.activity.LikesActivity
import com.garrenor.ui.post.activity.MyGalleryActivity
import com.garrenor.ui.post.activity.ViewPostActivity
import com.garrenor.ui.profile.activity.OtherUserActivity
import com.garrenor.ui.setting.activity.RatingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Comments, likes, ratings, reports, featured posts and my gallery. */
class PostSocialTest : AppTest() {

    /**
     * Only the id is set on the PostResponse, and it is put under the "postModel" key the post
     * screens take their post from.
     */
    private fun postModel(post: Backend.Post) = Intent().putExtra("postModel", PostResponse().apply { id = post.id })

    /**
     * Throws if no view holder is bound at that position, so callers wait for the adapter to fill
     * first.
     */
    private fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun commentsAreListedAndAdded() {
        val bob = signUp("Bob Walker", "bob@example.com")
        logIn()
        val post = postAs(bob, "Fisketorget", "Fresh fish")
        asUser(bob) { addPostCommentApi(post.id.toString(), "Try the salmon").execute() }
        // Bob's seeded comment must be listed before any interaction, which shows the screen loads
        // existing comments.
        val a = launch(CommentsActivity::class.java, postModel(post)).get()
        waitFor("comments") { "Try the salmon" in screenTexts(a) }
        // Sending with an empty field is refused with a message and adds no comment.
        a.v<View>(R.id.send).performClick()
        assertTrue("Please enter comment" in screenTexts(a))
        // The surrounding spaces are trimmed, so the list and the backend hold "Lovely place" and
        // the count becomes 2.
        a.v<EditText>(R.id.et_comment).setText("  Lovely place ")
        a.v<View>(R.id.send).performClick()
        waitFor("new comment") { "Lovely place" in screenTexts(a) && "Comments 2" in screenTexts(a) }
        assertEquals(listOf("Try the salmon", "Lovely place"), post.comments.map { it.text })
        // The input is cleared after a successful send.
        assertEquals("", a.v<EditText>(R.id.et_comment).text.toString())
    }

    @Test
    fun anotherUsersPostIsReportedWithAReason() {
        val bob = signUp("Bob Walker", "bob@example.com")
        val me = logIn()
        val post = postAs(bob, "Fisketorget", "Fresh fish")
        val a = launch(CommentsActivity::class.java, postModel(post)).get()
        waitFor("post") { "Fresh fish" in screenTexts(a) }
        // On someone else's post the dots menu keeps the edit/delete options hidden and leaves
        // only reporting.
        a.v<View>(R.id.iv_dots).performClick()
        assertEquals(View.GONE, a.v<View>(R.id.editDeleteLayout).visibility)
        a.v<View>(R.id.tv_report).performClick()
        // The report screen is the latest dialog; submitting it empty is refused before the reason
        // is filled in.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.submit).performClick()
        assertTrue("Please enter reason" in screenTexts(a))
        dialog.findViewById<EditText>(R.id.et_reason).setText("Spam")
        dialog.findViewById<View>(R.id.submit).performClick()
        waitFor("reported") { "Report submitted successfully" in screenTexts(a) }
        // reportedBy maps the reporter's user id to the reason given.
        assertEquals(mapOf(me.id to "Spam"), post.reportedBy)
    }

    @Test
    fun likesListShowsWhoLikedAndOpensTheirProfile() {
        val bob = signUp("Bob Walker", "bob@example.com")
        val carl = signUp("Carl Hiker", "carl@example.com")
        val me = logIn()
        val post = postAs(me, "Fisketorget", "Fresh fish")
        // Bob likes first and Carl second.
        listOf(bob, carl).forEach { u -> asUser(u) { postLikeDislikeApi(post.id.toString()).execute() } }
        val a = launch(LikesActivity::class.java, postModel(post)).get()
        waitFor("likes") { screenTexts(a).containsAll(listOf("Bob Walker", "Carl Hiker")) }
        // Row 1 is expected to be Carl, so the list follows like order; the profile intent carries
        // his SearchUserResponse under "searchModel".
        a.v<RecyclerView>(R.id.likes_recycle).row(1).performClick()
        val profile = waitForStart(a, OtherUserActivity::class.java)
        assertEquals(carl.id, (profile.getSerializableExtra("searchModel") as SearchUserResponse).id)
    }

    @Test
    fun anotherUsersPostIsRatedOnce() {
        val bob = signUp("Bob Walker", "bob@example.com")
        val me = logIn()
        val post = postAs(bob, "Fisketorget", "Fresh fish")
        val view = launch(ViewPostActivity::class.java, postModel(post)).get()
        // With no ratings yet the post shows "Rating 0.0" and can be rated.
        waitFor("post") { "Rating 0.0" in screenTexts(view) }
        view.v<View>(R.id.tv_ratings).performClick()
        val rating = waitForStart(view, RatingActivity::class.java)
        // A missing "fromActivity" extra puts the rating screen in its rate-this-post mode.
        assertNull(rating.getStringExtra("fromActivity"))
        // The recorded intent is launched as a real activity so the rating screen can be used.
        val a = launch(RatingActivity::class.java, rating).get()
        a.v<View>(R.id.tv_submit).performClick()
        // A rating of zero is refused with a message.
        assertTrue("Please rate atleast one" in screenTexts(a))
        a.v<RatingBar>(R.id.rating_bar).rating = 4f
        a.v<View>(R.id.tv_submit).performClick()
        // Submitting 4 stars stores {me → 4} and then shows a confirmation dialog with a done
        // button.
        waitFor("confirmation") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.done) != null }
        assertEquals(mapOf(me.id to 4f), post.ratings)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.done).performClick()
        // Done finishes the screen with result code 115.
        assertEquals(115, shadowOf(a).resultCode)
        // Result code 115 is passed back to the post view, which then shows the new average of
        // 4.0.
        shadowOf(view).receiveResult(rating, 115, Intent())
        waitFor("rating shown") { "Rating 4.0" in screenTexts(view) }
        view.v<View>(R.id.tv_ratings).performClick()
        // Once the user has rated, tapping the rating opens the screen in "showRating" mode
        // instead.
        assertEquals("showRating", waitForStart(view, RatingActivity::class.java).getStringExtra("fromActivity"))
    }

    @Test
    fun ownPostShowsItsAverageReadOnly() {
        val bob = signUp("Bob Walker", "bob@example.com")
        val me = logIn()
        val post = postAs(me, "Fisketorget", "Fresh fish")
        // Bob rates the post 3.5, so the owner's view shows an average of 3.5.
        asUser(bob) { addUpdatePostRatingApi(post.id.toString(), "3.5").execute() }
        val view = launch(ViewPostActivity::class.java, postModel(post)).get()
        waitFor("post") { "Rating 3.5" in screenTexts(view) }
        view.v<View>(R.id.tv_ratings).performClick()
        val a = launch(RatingActivity::class.java, waitForStart(view, RatingActivity::class.java)).get()
        val bar = a.v<RatingBar>(R.id.rating_bar)
        // For the owner the bar shows the average as a read-only indicator, and the submit button
        // is gone.
        assertEquals(listOf(3.5f, true, View.GONE), listOf(bar.rating, bar.isIndicator, a.v<View>(R.id.tv_submit).visibility))
        a.v<View>(R.id.back).performClick()
        // Going back also returns result code 115.
        assertEquals(115, shadowOf(a).resultCode)
    }

    @Test
    fun featuredPostsAreTheMostLiked() {
        val bob = signUp("Bob Walker", "bob@example.com")
        val carl = signUp("Carl Hiker", "carl@example.com")
        logIn()
        // The likes end up as once = 1, twice = 2 and the third post = 0.
        val once = postAs(bob, "Fisketorget", "Fresh fish")
        val twice = postAs(carl, "Floyen", "Funicular")
        postAs(bob, "Unliked", "Nobody")
        asUser(carl) { postLikeDislikeApi(once.id.toString()).execute() }
        listOf(bob, carl).forEach { u -> asUser(u) { postLikeDislikeApi(twice.id.toString()).execute() } }
        val a = launch(FeaturedPostsActivity::class.java).get()
        val list = a.v<RecyclerView>(R.id.accommodation_recycle)
        // Two items are listed, so the unliked post is left out.
        waitFor("featured") { list.adapter?.itemCount == 2 }
        // The most-liked post, Floyen with 2 likes, comes first.
        assertEquals("Floyen", list.row(0).findViewById<TextView>(R.id.tv_title).text)
        // The author image opens the author's profile, which is Carl's for Floyen.
        list.row(0).findViewById<View>(R.id.profile_img).performClick()
        val profile = waitForStart(a, OtherUserActivity::class.java)
        assertEquals(carl.id, (profile.getSerializableExtra("searchModel") as SearchUserResponse).id)
    }

    @Test
    fun galleryShowsMyPostsAsTiles() {
        val bob = signUp("Bob Walker", "bob@example.com")
        val me = logIn()
        // Bob's post is not counted, so the grid holds only the two posts of the logged-in user.
        postAs(bob, "Not mine", "Bob's")
        val mine = listOf(postAs(me, "Bryggen"), postAs(me, "Fisketorget", "Fresh fish"))
        val a = launch(MyGalleryActivity::class.java).get()
        val grid = a.v<RecyclerView>(R.id.gallery_recycle)
        waitFor("tiles") { grid.adapter?.itemCount == 2 }
        // The tile order is not checked, only that the opened post is one of the user's own.
        grid.row(1).performClick()
        val opened = waitForStart(a, ViewPostActivity::class.java).getSerializableExtra("postModel") as PostResponse
        assertTrue(opened.id in mine.map { it.id })
        // The add image on the gallery opens the add-post screen.
        a.v<View>(R.id.add_img).performClick()
        waitForStart(a, AddPostActivity::class.java)
    }
}
