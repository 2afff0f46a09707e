/*
 * Robolectric UI tests for adding, viewing, editing and deleting posts, checked against the
 * backend's stored post records. A shadowed Geocoder answers every reverse lookup with one Bergen
 * address, so city, country, postcode and address are predictable. Media comes from calling
 * Album's static result callback directly. The place comes as an activity result from the places
 * entry screen. The community is chosen once the spinner's eight entries have loaded. Several
 * tests launch a recorded edit or rating intent themselves. One test swaps the mock server's
 * dispatcher to fail a single endpoint.
 */
package com.garrenor.ui.post

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import com.appunite.appunitevideoplayer.PlayerActivity
import com.garrenor.AppTest
import com.garrenor.R
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.ui.post.activity.AddPostActivity
import com.garrenor.ui.post.activity.AddTextPostActivity
import com.garrenor.ui.post.activity.CommentsActivity
import com.garrenor.ui.post.activity.EditPostActivity
import com.garrenor.ui.post.activity.EditTextPostActivity
import com.garrenor.ui.post.activity.ViewPostActivity
import com.google.android.libraries.places.widget.PlaceEntryActivity
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.app.album.AlbumActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.util.Locale
import javax.imageio.ImageIO

/** Adding, viewing, editing and deleting posts. */
@Config(shadows = [PostTest.BergenGeocoder::class])
class PostTest : AppTest() {

    /** The device's Geocoder answers every point with one address in Bergen. */
    @Implements(Geocoder::class)
    class BergenGeocoder {
        /**
         * Robolectric runs this in place of Geocoder.getFromLocation. It returns one address
         * whatever maxResults is, keeping the coordinates it was asked about.
         */
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.US).apply {
                locality = "Bergen"; countryName = "Norway"; countryCode = "NO"; postalCode = "5003"
                setAddressLine(0, "Bryggen 1, 5003 Bergen, Norway"); this.latitude = latitude; this.longitude = longitude
            })
    }

    /**
     * Writes a real 120×90 JPEG, with one pixel set, into the app's cache dir so the media code
     * can decode it.
     */
    private fun image(name: String): File = File(RuntimeEnvironment.getApplication().cacheDir, name).also {
        ImageIO.write(BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB).apply { setRGB(5, 5, 0xff8800) }, "jpg", it)
    }

    /**
     * Builds the AlbumFile the picker would return, with its type, file path and thumbnail path.
     */
    private fun albumFile(type: Int, path: String, thumb: String) =
        AlbumFile().apply { mediaType = type; this.path = path; thumbPath = thumb }

    /** Taps the media row, and Album hands back a photo and a video (with the thumbnails it makes). */
    private fun pickMedia(a: AddPostActivity) {
        // Position 0 of the media row is the add-media tile that opens the album picker.
        a.v<RecyclerView>(R.id.rv_post_images).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val album = waitForStart(a, AlbumActivity::class.java)
        // The picker is asked for at most 10 files and is allowed to use the camera.
        assertEquals(listOf(10, true), listOf(album.getIntExtra(Album.KEY_INPUT_LIMIT_COUNT, 0),
            album.getBooleanExtra(Album.KEY_INPUT_ALLOW_CAMERA, false)))
        // The video is 2048 arbitrary bytes; only its path and the thumbnail image are used.
        val video = File(a.cacheDir, "trip.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // Calls the result listener the click registered, just as the album would on confirm, so
        // this must follow the click above.
        AlbumActivity.sResult.onAction(arrayListOf(
            albumFile(AlbumFile.TYPE_IMAGE, image("bryggen.jpg").path, image("bryggen_thumb.jpg").path),
            albumFile(AlbumFile.TYPE_VIDEO, video.path, image("trip_thumb.jpg").path)))
    }

    /** Picks a place on the Places stand-in's screen (its result as it hands it back). */
    private fun pickPlace(a: Activity) {
        // Tapping the location opens the place entry screen, and its result is fed straight back.
        a.v<View>(R.id.tv_location).performClick()
        val picker = waitForStart(a, PlaceEntryActivity::class.java)
        // These extras are stored as the post's location "Bryggen" with latitude "60.397" and
        // longitude "5.324". The city, country, postcode and address come from the Geocoder
        // shadow.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("places.name", "Bryggen")
            .putExtra("places.latitude", 60.397).putExtra("places.longitude", 5.324))
    }

    /**
     * Waits for the eight list entries before selecting; position 0 is refused as no community.
     */
    private fun chooseCommunity(a: Activity, position: Int) {
        val spinner = a.v<Spinner>(R.id.spinner)
        waitFor("communities") { spinner.adapter?.count == 8 }
        spinner.setSelection(position)
        // The selection is applied asynchronously, so the helper waits until the spinner reports
        // it.
        waitFor("selection") { spinner.selectedItemPosition == position }
    }

    /**
     * Returns once the detail has loaded, which is when the title text is no longer empty.
     */
    private fun viewPost(post: Backend.Post) =
        launch(ViewPostActivity::class.java, Intent().putExtra("postModel", PostResponse().apply { id = post.id })).get()
            .also { a -> waitFor("post detail") { a.v<TextView>(R.id.tv_title).text.isNotEmpty() } }

    @Test
    fun addPhotoAndVideoPost() {
        postAs(logIn(), "Fisketorget", "first")
        val a = launch(AddPostActivity::class.java).get()
        pickMedia(a)
        // Picked files are replaced by compressed copies whose paths contain "compressor"; upload
        // is tried only after both the file and thumbnail paths change.
        waitFor("compression") { a.mAlbumFiles.all { "compressor" in it.path + it.thumbPath } }
        // One pager page is shown for each picked file, two here.
        assertEquals(2, a.v<ViewPager>(R.id.viewPager).adapter!!.count)
        a.v<TextView>(R.id.tv_autocomplete).text = "Bryggen"
        pickPlace(a)
        assertEquals("Bryggen", a.v<TextView>(R.id.tv_location).text.toString())
        chooseCommunity(a, 2)
        a.v<EditText>(R.id.et_description).setText("Old wharf")
        a.v<View>(R.id.tv_upload).performClick()
        // After upload a journal popup appears. Closing it with the cross finishes with 115 and
        // leaves the journal open (isEnded 0).
        waitFor("journal popup") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.cross) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cross).performClick()
        assertTrue(a.isFinishing)
        assertEquals(115, shadowOf(a).resultCode)
        assertEquals(0, backend.journals.values.single().isEnded)
        val post = backend.posts.values.last()
        // The title and location come from the typed title and the picker result. Country
        // "Norway", code "NO", city "Bergen", postcode "5003" and the address line come from the
        // Geocoder shadow.
        assertEquals(listOf("Bryggen", "Bryggen", "60.397", "5.324", 2, "Old wharf", "Norway", "NO", "Bergen", "5003",
            "Bryggen 1, 5003 Bergen, Norway"), listOf(post.title, post.location, post.latitude, post.longitude,
            post.communityId, post.description, post.country, post.countryCode, post.city, post.pinCode, post.address))
        // The photo is stored as type "1" and the video as "2", the same codes PostingTest's
        // mediaType uses.
        assertEquals(listOf("1", "2"), post.media.map { it.type })
        assertTrue(post.media.all { it.url != null && it.thumbnail != null })
    }

    @Test
    fun addPostChecksEachFieldInTurn() {
        logIn()
        val a = launch(AddPostActivity::class.java).get()
        val upload = a.v<View>(R.id.tv_upload)
        // Each refusal is followed by fixing one more field, so the messages must come in the
        // screen's validation order.
        fun refused(message: String) {
            upload.performClick()
            assertTrue(message, message in screenTexts(a))
        }
        refused("Please select media")
        pickMedia(a)
        refused("Please enter title")
        a.v<TextView>(R.id.tv_autocomplete).text = "Bryggen"
        refused("Please select location")
        pickPlace(a)
        chooseCommunity(a, 0)
        refused("Please select community")
        chooseCommunity(a, 1)
        refused("Please enter description")
        // Every upload was refused, so no post was created.
        assertTrue(backend.posts.isEmpty())
    }

    @Test
    fun addTextPostThenEndTheJournal() {
        val me = logIn()
        postAs(me, "Fisketorget", "first")
        val a = launch(AddTextPostActivity::class.java).get()
        a.v<EditText>(R.id.et_text).setText("Rain again")
        // Size position 2 and font position 5 are saved as fontSize 18.0 and font "Papey", as
        // checked below.
        a.v<Spinner>(R.id.spinner_text_size).setSelection(2)
        a.v<Spinner>(R.id.spinner_text_font).setSelection(5)
        a.v<View>(R.id.view_blue).performClick()
        val title = a.v<AutoCompleteTextView>(R.id.tv_autocomplete)
        // Typing "fisk" suggests only the existing title "Fisketorget", which the first post
        // provides.
        title.setText("fisk")
        waitFor("tag suggestions") { title.adapter?.count == 1 }
        assertEquals("Fisketorget", title.adapter.getItem(0))
        title.setText("Bryggen")
        pickPlace(a)
        chooseCommunity(a, 6)
        a.v<EditText>(R.id.et_description).setText("Wet day")
        a.v<View>(R.id.tv_upload).performClick()
        // This journal popup has a submit button; tapping it below ends the journal (isEnded 1)
        // and finishes with 115.
        waitFor("journal popup") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_submit) != null }
        val post = backend.posts.values.last()
        assertEquals(listOf("0"), post.media.map { it.type })
        // The style is stored as JSON, so fontSize comes back as the number 18.0, not the string
        // "18".
        assertEquals(mapOf("text" to "Rain again", "background" to "Blue", "font" to "Papey", "fontSize" to 18.0),
            post.media[0].textJson)
        assertEquals(listOf("Bryggen", 6, "Bergen"), listOf(post.title, post.communityId, post.city))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_submit).performClick()
        waitFor("journal ended") { a.isFinishing }
        assertEquals(1, backend.journals.values.single().isEnded)
        assertEquals(115, shadowOf(a).resultCode)
    }

    @Test
    fun textPostIsRefusedWithoutACommunityWhenTheListFails() {
        logIn()
        // Every request except the community listing goes on to the real dispatcher; that one gets
        // a 500 with a JSON message.
        val real = backend.server.dispatcher
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (!request.path!!.endsWith("/communityListing")) real.dispatch(request)
                else MockResponse().setResponseCode(500).setHeader("Content-Type", "application/json")
                    .setBody("""{"success":false,"code":500,"message":"Server busy"}""")
        }
        val a = launch(AddTextPostActivity::class.java).get()
        // The server's message is shown as a toast, and no dialog is left showing.
        waitFor("message") { lastToast() == "Server busy" }
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        a.v<EditText>(R.id.et_text).setText("Rain again")
        a.v<TextView>(R.id.tv_autocomplete).text = "Bryggen"
        pickPlace(a)
        a.v<EditText>(R.id.et_description).setText("Wet day")
        a.v<View>(R.id.tv_upload).performClick()
        // With no communities loaded none can be chosen, so the upload is refused and nothing is
        // stored.
        assertTrue("Please select community" in screenTexts(a))
        assertTrue(backend.posts.isEmpty())
    }

    @Test
    fun viewAnotherUsersPostAndLikeIt() {
        val bob = signUp("Bob Walker", "bob@example.com")
        logIn()
        val post = postAs(bob, "Fisketorget", "Fresh fish")
        val a = viewPost(post)
        val texts = screenTexts(a)
        listOf("Bob Walker", "Bergen", "Fisketorget", "Landmarks", "Old wharf", "Fresh fish", "Likes 0", "Comments 0",
            "Rating 0.0").forEach { assertTrue(it, it in texts) }
        // The dots menu is hidden on another user's post.
        assertEquals(View.GONE, a.v<View>(R.id.iv_dots).visibility)
        assertTrue(a.v<TextView>(R.id.tv_time).text.startsWith("Today"))
        a.v<View>(R.id.tv_comments).performClick()
        waitForStart(a, CommentsActivity::class.java)
        // The like button toggles. The first tap stores the logged-in user's id, looked up by
        // email, and the second removes it again.
        a.v<View>(R.id.tv_likes).performClick()
        waitFor("liked") { a.v<TextView>(R.id.tv_likes).text == "Likes 1" }
        assertEquals(setOf(backend.userByEmail("ann@example.com")!!.id), post.likes)
        a.v<View>(R.id.tv_likes).performClick()
        waitFor("unliked") { a.v<TextView>(R.id.tv_likes).text == "Likes 0" }
        assertTrue(post.likes.isEmpty())
    }

    @Test
    fun mediaPagesOpenFullScreenPhotoAndVideoPlayer() {
        val me = logIn()
        // The post's media list is doubled, so the pager has more entries than the two it is
        // tapped on.
        val post = postAs(me, "Bryggen").apply { media = media + media }
        val a = viewPost(post)
        val pager = a.v<ViewPager>(R.id.viewPager)
        // Page 0 opens a full-screen popup window, and page 1 starts the video player with that
        // page's media url among its extras.
        pager.getChildAt(0).performClick()
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing })
        pager.getChildAt(1).performClick()
        val player = waitForStart(a, PlayerActivity::class.java).extras!!
        assertTrue(player.keySet().any { player.get(it) == post.media[1].url })
        // After jumping to page 3 the pager still holds only two page views.
        pager.setCurrentItem(3, false)
        assertEquals(2, pager.childCount)
    }

    @Test
    fun ownPostIsEditedAndDeleted() {
        val me = logIn()
        val post = postAs(me, "Fisketorget", "Fresh fish")
        val a = viewPost(post)
        a.v<View>(R.id.iv_dots).performClick()
        // Edit on this post opens the text-post editor, whose start is only recorded.
        a.v<View>(R.id.tv_edit).performClick()
        waitForStart(a, EditTextPostActivity::class.java)
        a.v<View>(R.id.iv_dots).performClick()
        a.v<View>(R.id.delete).performClick()
        // Cancelling the delete dialog keeps the post; confirming it removes the post, finishes
        // the screen and returns 115.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel).performClick()
        assertTrue(post.id in backend.posts)
        a.v<View>(R.id.iv_dots).performClick()
        a.v<View>(R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete).performClick()
        waitFor("deleted") { a.isFinishing }
        assertFalse(post.id in backend.posts)
        assertEquals(115, shadowOf(a).resultCode)
    }

    /**
     * Collects every place field, so a whole place can be compared at once.
     */
    private fun place(post: Backend.Post) = listOf(post.location, post.latitude, post.longitude, post.country,
        post.countryCode, post.address, post.city, post.pinCode)

    @Test
    fun editPhotoPostKeepsItsMediaAndPlace() {
        val me = logIn()
        // The post is given a full Stockholm place and doubled media, so the test can see whether
        // an edit keeps or replaces them.
        val post = postAs(me, "Bryggen").apply {
            media = media + media
            location = "Gamla stan"; latitude = "59.325"; longitude = "18.071"; country = "Sweden"; countryCode = "SE"
            address = "Stortorget 2, 111 29 Stockholm"; city = "Stockholm"; pinCode = "111 29"
        }
        val stockholm = place(post)
        val media = post.media.map { it.url }
        val view = viewPost(post)
        // Opens the editor from the post view's menu and launches the recorded intent. It waits
        // for the community list and returns the intent too, for passing the result back.
        fun edit(): Pair<Intent, EditPostActivity> {
            view.v<View>(R.id.iv_dots).performClick()
            view.v<View>(R.id.tv_edit).performClick()
            val editing = waitForStart(view, EditPostActivity::class.java)
            val a = launch(EditPostActivity::class.java, editing).get()
            waitFor("communities") { a.v<Spinner>(R.id.spinner).adapter?.count == 8 }
            return editing to a
        }
        val (editing, a) = edit()
        // The edit pager also holds only two page views after a jump to page 3.
        val pages = a.v<ViewPager>(R.id.viewPager).apply { setCurrentItem(3, false) }
        assertEquals(2, pages.childCount)
        assertEquals("Bryggen", a.v<TextView>(R.id.tv_autocomplete).text.toString())
        assertEquals("Old wharf", a.v<TextView>(R.id.et_description).text.toString())
        a.v<TextView>(R.id.tv_autocomplete).text = "Bryggen wharf"
        a.v<EditText>(R.id.et_description).setText("Hanseatic houses")
        a.v<View>(R.id.tv_upload).performClick()
        waitFor("saved") { a.isFinishing }
        // Only the title and description change; the community stays 2 and the media urls are
        // unchanged.
        assertEquals(listOf("Bryggen wharf", "Hanseatic houses", 2, media), listOf(post.title, post.description,
            post.communityId, post.media.map { it.url }))
        // Saving without picking a place keeps the Stockholm place and does not geocode again.
        assertEquals(stockholm, place(post))
        // Result 115 makes the post view reload and show the new description.
        shadowOf(view).receiveResult(editing, 115, Intent())
        waitFor("post shown again") { "Hanseatic houses" in screenTexts(view) }

        val b = edit().second
        // A new pick replaces every place field, with the picker's name and coordinates and the
        // Geocoder's Bergen address.
        pickPlace(b)
        b.v<View>(R.id.tv_upload).performClick()
        waitFor("saved") { b.isFinishing }
        assertEquals(listOf("Bergen", "60.397", "5.324", "Norway", "NO", "Bryggen 1, 5003 Bergen, Norway", "Bergen", "5003"),
            place(post))
    }

    @Test
    fun editTextPostKeepsItsStyle() {
        val me = logIn()
        val post = postAs(me, "Fisketorget", "Fresh fish")
        val view = viewPost(post)
        view.v<View>(R.id.iv_dots).performClick()
        view.v<View>(R.id.tv_edit).performClick()
        val a = launch(EditTextPostActivity::class.java, waitForStart(view, EditTextPostActivity::class.java)).get()
        waitFor("communities") { a.v<Spinner>(R.id.spinner).adapter?.count == 8 }
        assertEquals("Fresh fish", a.v<TextView>(R.id.et_text).text.toString())
        // The editor preselects the stored size 18 and font "Papey" from the post's style JSON.
        assertEquals(listOf("18", "Papey"), listOf(a.v<Spinner>(R.id.spinner_text_size).selectedItem,
            a.v<Spinner>(R.id.spinner_text_font).selectedItem))
        a.v<EditText>(R.id.et_text).setText("Fresh fish and chips")
        // Only the background changes to Green; the font, size, title and community stay as they
        // were.
        a.v<View>(R.id.view_green).performClick()
        a.v<View>(R.id.tv_upload).performClick()
        waitFor("saved") { a.isFinishing }
        assertEquals(mapOf("text" to "Fresh fish and chips", "background" to "Green", "font" to "Papey", "fontSize" to 18.0),
            post.media.single().textJson)
        assertEquals(listOf("Fisketorget", 2), listOf(post.title, post.communityId))
    }

    @Test
    fun editTextPostWithASizeOffTheListSavesTheShownSize() {
        val me = logIn()
        val post = postAs(me, "Fisketorget", "Fresh fish")
        // The stored fontSize is changed to 15 directly on the backend's media record.
        post.media = post.media.map { Backend.Media(it.id, it.type, it.url, it.thumbnail, it.textJson!! + ("fontSize" to 15)) }
        val view = viewPost(post)
        view.v<View>(R.id.iv_dots).performClick()
        view.v<View>(R.id.tv_edit).performClick()
        val a = launch(EditTextPostActivity::class.java, waitForStart(view, EditTextPostActivity::class.java)).get()
        waitFor("communities") { a.v<Spinner>(R.id.spinner).adapter?.count == 8 }
        // Here 15 is shown as "14", and saving without a change writes 14.0.
        assertEquals("14", a.v<Spinner>(R.id.spinner_text_size).selectedItem)
        a.v<View>(R.id.tv_upload).performClick()
        waitFor("saved") { a.isFinishing }
        assertEquals(14.0, post.media.single().textJson!!["fontSize"])
    }

    @Test
    fun aDeletedPostShowsTheServersMessage() {
        val me = logIn()
        val post = postAs(me, "Fisketorget", "Fresh fish")
        // The post is removed on the backend only, so the screen's request for it fails.
        backend.posts.remove(post.id)
        launch(ViewPostActivity::class.java, Intent().putExtra("postModel", PostResponse().apply { id = post.id }))
        // The server's "Post not found" message is shown as a toast.
        waitFor("message") { lastToast() == "Post not found" }
    }
}
