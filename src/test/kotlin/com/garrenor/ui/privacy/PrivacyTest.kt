/*
 * Drives the privacy and group screens under Robolectric against an in-memory backend: choosing a
 * privacy mode, picking a group as the audience of posts, listing, creating, editing and deleting
 * groups and their members, and the about-us text. Each test seeds the backend maps for users,
 * groups and posts directly, launches an activity, clicks views, and then checks both the backend
 * state and the values stored in `AppController.mInstance`, because the app is expected to write
 * each change to both. Screens hand data to each other through intent extras. A test captures the
 * intent that a click starts with `waitForStart` and launches the next activity from that intent,
 * since Robolectric records started activities but does not run them. List checks go through
 * `rows`, which runs pending main-looper work before it reads the children.
 */
package com.garrenor.ui.privacy

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.garrenor.AppTest
import com.garrenor.R
import com.garrenor.data.model.followerListingResponse.FollowerListingResponse
import com.garrenor.data.model.groupListingResponse.GroupListingResponse
import com.garrenor.data.model.loginResponse.LoginResponse
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.ui.home.activity.DashboardActivity
import com.garrenor.ui.privacy.activity.AboutUsActivity
import com.garrenor.ui.privacy.activity.AddGroupActivity
import com.garrenor.ui.privacy.activity.AddParticipantsActivity
import com.garrenor.ui.privacy.activity.GroupDetailsActivity
import com.garrenor.ui.privacy.activity.GroupListingActivity
import com.garrenor.ui.privacy.activity.PrivacyActivity
import com.garrenor.ui.profile.activity.OtherUserActivity
import com.garrenor.ui.setting.activity.SettingActivity
import com.garrenor.util.others.AppController
import com.makeramen.roundedimageview.RoundedDrawable
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.app.album.AlbumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

class PrivacyTest : AppTest() {

    /**
     * A getter rather than a stored value, so each access reads the current AppController
     * instance; the tests compare its stored strings with the backend's fields.
     */
    private val prefs get() = AppController.mInstance

    /** The rows that a list shows once laid out. */
    private fun rows(list: RecyclerView): List<View> {
        // Runs main-looper work queued within 50 ms of fake time, so layout and binding triggered
        // by earlier clicks or answers are done before the children are counted; without it a
        // freshly filled list can still report no children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Only attached child views are returned, so items scrolled off screen are not counted.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Matches a row whose texts contain the string as a whole element; `first` throws when no row
     * matches, which fails the test.
     */
    private fun row(list: RecyclerView, text: String): View = rows(list).first { text in texts(it) }

    /**
     * Puts the group straight into the backend under its id and replaces any group already there.
     * The vararg ids become the group's mutable member list, so the image must be passed by name,
     * as the edit test does.
     */
    private fun group(id: Int, owner: Int, name: String, vararg members: Int, image: String? = null) =
        Backend.Group(id, owner, name, image, members.toMutableList()).also { backend.groups[id] = it }

    /**
     * A single media item of type "0" carrying a text and a background marks this as a text post;
     * the media id is the post id plus one, for example 921 for post 920.
     */
    private fun textPost(id: Int, owner: Int, text: String) = Backend.Post(id, owner, 1_700_000_000L).also {
        it.media = listOf(Backend.Media(id + 1, "0", null, null, mapOf("text" to text, "background" to "Red")))
        backend.posts[id] = it
    }

    /**
     * The group model that screens take from the groupListingModel extra, with only id, name and
     * optional image set.
     */
    private fun listing(id: Int, name: String, image: String? = null) =
        GroupListingResponse().also { it.id = id; it.name = name; it.image = image }

    /**
     * Keeps only the id and name of a logged-in user, the fields the participant screens compare
     * and show.
     */
    private fun follower(user: LoginResponse) = FollowerListingResponse().also { it.id = user.id; it.name = user.name }

    /**
     * True when the rounded drawable was built from a bitmap equal, pixel for pixel, to the
     * placeholder resource; the casts throw if the view holds another drawable type, which fails
     * the test.
     */
    private fun showsPlaceholder(view: ImageView) = (view.drawable as RoundedDrawable).sourceBitmap
        .sameAs((ContextCompat.getDrawable(view.context, R.drawable.placeholder) as BitmapDrawable).bitmap)

    /** The ids of the participants that "Next" hands to the group screen. */
    private fun nextIds(pick: AddParticipantsActivity): List<Int?> {
        // Next starts AddGroupActivity, and the ids are read from that start intent's
        // followersModelList extra in the order the screen put them there.
        pick.findViewById<View>(R.id.tv_next).performClick()
        val next = waitForStart(pick, AddGroupActivity::class.java)
        return (next.getSerializableExtra("followersModelList") as List<*>).map { (it as FollowerListingResponse).id }
    }

    @Test
    fun privacyModesAreChangedAndKept() {
        val me = logIn()
        val activity = launch(PrivacyActivity::class.java).get()
        // A fresh login starts in public mode.
        assertTrue(activity.findViewById<RadioButton>(R.id.rb_public).isChecked)

        // Each mode click must reach both the backend user's privacy field (1 for followers, 0 for
        // public) and the stored "privacy" string.
        activity.findViewById<View>(R.id.rb_followers).performClick()
        waitFor("followers mode") { backend.users[me.id]!!.privacy == 1 && prefs.getString("privacy") == "1" }
        assertTrue(activity.findViewById<RadioButton>(R.id.rb_followers).isChecked)

        activity.findViewById<View>(R.id.rb_public).performClick()
        waitFor("public mode") { backend.users[me.id]!!.privacy == 0 && prefs.getString("privacy") == "0" }

        // The group option opens the group list; choosing a group there is what sets mode 2 in the
        // next test.
        activity.findViewById<View>(R.id.rb_group).performClick()
        waitForStart(activity, GroupListingActivity::class.java)
    }

    @Test
    fun aGroupChosenInTheListIsThePostsAudience() {
        val member = signUp("Mia Member", "mia@example.com")
        val other = signUp("Carl Other", "carl@example.com")
        val owner = logIn("Olga Owner", "olga@example.com")
        // Two groups of the owner with one different member each, and a text post by the owner
        // that both users look at at the end.
        group(900, owner.id!!, "Family", member.id!!)
        group(910, owner.id!!, "Hikers", other.id!!)
        textPost(920, owner.id!!, "Only for family")

        val list = launch(GroupListingActivity::class.java).get()
        val groups = list.findViewById<RecyclerView>(R.id.rv_groups)
        waitFor("groups") { rows(groups).size == 2 }
        // Checking a group's box makes it the audience: mode 2 and group id 900 must reach the
        // backend and the stored preferences.
        row(groups, "Family").findViewById<CheckBox>(R.id.check_box).performClick()
        waitFor("group mode") { backend.users[owner.id]!!.privacyGroupId == 900 && prefs.getString("privacyGroupId") == "900" }
        assertEquals(2, backend.users[owner.id]!!.privacy)
        assertEquals("2", prefs.getString("privacy"))

        // A click on the row body, unlike the check box, opens that group's details with its own
        // model.
        row(groups, "Hikers").findViewById<View>(R.id.rl_main).performClick()
        val details = waitForStart(list, GroupDetailsActivity::class.java)
        assertEquals(910, (details.getSerializableExtra("groupListingModel") as GroupListingResponse).id)

        row(groups, "Hikers").findViewById<View>(R.id.tv_delete).performClick()
        // Delete asks for confirmation in a dialog whose own tv_delete button confirms; after that
        // the group must leave the backend and its row the list.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        waitFor("group deleted") { 910 !in backend.groups && rows(groups).size == 1 }

        // The post is seen by the group's member and not by another user.
        fun postsSeenBy(viewer: LoginResponse): List<String> {
            // Storing the viewer's login before the launch makes the owner's profile be read as
            // that viewer in this test.
            prefs.saveLoginData(viewer)
            val intent = Intent().putExtra("searchModel", SearchUserResponse().also { it.id = owner.id })
            val profile = launch(OtherUserActivity::class.java, intent).get()
            waitFor("profile of the owner") { profile.findViewById<TextView>(R.id.tv_user_name).text == "Olga Owner" }
            return rows(profile.findViewById(R.id.profile_recycle)).flatMap { texts(it) }
        }
        assertEquals(listOf("Only for family"), postsSeenBy(member))
        // The other user belonged only to the deleted group, so no post row shows for them.
        assertEquals(emptyList<String>(), postsSeenBy(other))
    }

    @Test
    fun aFailedPrivacyChangeIsToldAndNotKept() {
        val owner = logIn("Olga Owner", "olga@example.com")
        group(900, owner.id!!, "Family")
        val list = launch(GroupListingActivity::class.java).get()
        val groups = list.findViewById<RecyclerView>(R.id.rv_groups)
        waitFor("groups") { rows(groups).size == 1 }
        // Clearing the groups after the list has loaded makes the server refuse the choice; the
        // server's message is toasted, and both stored privacy and backend privacy stay 0.
        backend.groups.clear()
        row(groups, "Family").findViewById<CheckBox>(R.id.check_box).performClick()
        waitFor("error toast") { lastToast() == "Group not found" }
        assertEquals("0", prefs.getString("privacy"))
        assertEquals(0, backend.users[owner.id]!!.privacy)
    }

    @Test
    fun groupDetailsShowMembersAndRemoveOne() {
        val member = signUp("Mia Member", "mia@example.com")
        val other = signUp("Carl Other", "carl@example.com")
        val owner = logIn("Olga Owner", "olga@example.com")
        group(900, owner.id!!, "Family", member.id!!, other.id!!)

        val intent = Intent().putExtra("groupListingModel", listing(900, "Family"))
        val activity = launch(GroupDetailsActivity::class.java, intent).get()
        val members = activity.findViewById<RecyclerView>(R.id.rv_members)
        waitFor("members") { rows(members).size == 2 }
        row(members, "Carl Other").findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        // The backend list must equal exactly the one remaining member, and the list on screen
        // must shrink to one row.
        waitFor("member removed") { backend.groups[900]!!.members == listOf(member.id) && rows(members).size == 1 }
        assertEquals(listOf("Mia Member"), rows(members).map { it.findViewById<TextView>(R.id.tv_user_name).text.toString() })

        // Once the last member is removed, "Add member" passes no member to the edit screens.
        row(members, "Mia Member").findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        waitFor("group empty") { activity.findViewById<View>(R.id.tv_noData).visibility == View.VISIBLE }
        assertTrue(backend.groups[900]!!.members.isEmpty())
        // With no members, Add member still passes a followersModelList extra, which must be an
        // empty list and not absent, and it names groupDetailsActivity as the caller.
        activity.findViewById<View>(R.id.tv_add_member).performClick()
        val edit = waitForStart(activity, AddParticipantsActivity::class.java)
        assertEquals("groupDetailsActivity", edit.getStringExtra("fromActivity"))
        assertEquals(emptyList<Any>(), edit.getSerializableExtra("followersModelList"))
    }

    @Test
    fun aNewGroupIsMadeFromChosenFollowers() {
        val mia = signUp("Mia Member", "mia@example.com")
        val carl = signUp("Carl Other", "carl@example.com")
        val owner = logIn("Olga Owner", "olga@example.com")
        // The owner's followers are the candidates on the participant screen; only the first has a
        // picture, served by the test server.
        backend.users[owner.id]!!.followers.addAll(listOf(mia.id!!, carl.id!!))
        backend.users[mia.id]!!.image = backend.server.url("/api/en/countries/flag/NO.png").toString()

        val pick = launch(AddParticipantsActivity::class.java).get()
        val followers = pick.findViewById<RecyclerView>(R.id.rv_participants)
        waitFor("followers") { rows(followers).size == 2 }
        // Next stays hidden while no participant is checked.
        assertEquals(View.GONE, pick.findViewById<View>(R.id.tv_next).visibility)
        row(followers, "Mia Member").findViewById<View>(R.id.check_box).performClick()
        row(followers, "Carl Other").findViewById<View>(R.id.check_box).performClick()
        val added = pick.findViewById<RecyclerView>(R.id.rv_added_participants)
        // Each checked follower adds a chip; the first chip is the first one checked, whose
        // picture must load.
        assertEquals(2, rows(added).size)
        waitFor("Mia's picture") { !showsPlaceholder(rows(added)[0].findViewById(R.id.iv_profile)) }
        // Once Mia is unchecked, Carl, who has no picture, is not shown with hers.
        row(followers, "Mia Member").findViewById<View>(R.id.check_box).performClick()
        assertEquals(1, rows(added).size)
        assertTrue(showsPlaceholder(rows(added)[0].findViewById(R.id.iv_profile)))
        // Checking the first follower again brings both back for the next screen.
        row(followers, "Mia Member").findViewById<View>(R.id.check_box).performClick()
        assertEquals(2, rows(added).size)
        pick.findViewById<View>(R.id.tv_next).performClick()
        val next = waitForStart(pick, AddGroupActivity::class.java)

        // The captured start intent launches the real AddGroupActivity, so it receives the chosen
        // followers.
        val add = launch(AddGroupActivity::class.java, next).get()
        add.findViewById<View>(R.id.tv_create).performClick()
        // Create checks the image before the title, so with neither set the image message shows.
        assertTrue("Please add image" in screenTexts(add))

        add.findViewById<View>(R.id.iv_group).performClick()
        waitForStart(add, AlbumActivity::class.java)
        val image = File(add.cacheDir, "group.png")
        image.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A 40×40 PNG written to the cache is handed to the album library's static result callback
        // in place of a user's pick.
        AlbumActivity.sResult.onAction(arrayListOf(AlbumFile().also { it.path = image.path }))
        // The test waits until the screen has set imagePath before it clicks Create.
        waitFor("compressed image") { add.imagePath.isNotEmpty() }
        add.findViewById<View>(R.id.tv_create).performClick()
        // With an image but no title, the title message shows next.
        assertTrue("Please enter title" in screenTexts(add))

        // Carl's chip is removed, so Carl is not sent.
        val chips = add.findViewById<RecyclerView>(R.id.rv_added_participants)
        rows(chips)[0].findViewById<View>(R.id.imageView_cross).performClick()
        add.findViewById<EditText>(R.id.et_title).setText("Family")
        add.findViewById<View>(R.id.tv_create).performClick()
        val back = waitForStart(add, DashboardActivity::class.java)
        assertEquals("groupSuccessApi", back.getStringExtra("fromActivity"))
        // `single` requires exactly one group in the backend: the new one, named Family, holding
        // only the follower whose chip was kept, and with an uploaded image.
        val saved = backend.groups.values.single()
        assertEquals("Family", saved.name)
        assertEquals(listOf(mia.id), saved.members)
        assertTrue(saved.image!!.isNotEmpty())
    }

    @Test
    fun membersOfAnEditedGroupAreRemovedOnlyOnTheServersWord() {
        val mia = signUp("Mia Member", "mia@example.com")
        val carl = signUp("Carl Other", "carl@example.com")
        val dan = signUp("Dan Member", "dan@example.com")
        val owner = logIn("Olga Owner", "olga@example.com")
        backend.users[owner.id]!!.followers.addAll(listOf(mia.id!!, carl.id!!, dan.id!!))
        // The group already has the first and third followers, and they arrive as
        // followersModelList from the group details caller.
        val group = group(900, owner.id!!, "Family", mia.id!!, dan.id!!)
        val intent = Intent().putExtra("fromActivity", "groupDetailsActivity").putExtra("groupListingModel", listing(900, "Family"))
            .putExtra("followersModelList", arrayListOf(follower(mia), follower(dan)))

        val pick = launch(AddParticipantsActivity::class.java, intent).get()
        val followers = pick.findViewById<RecyclerView>(R.id.rv_participants)
        waitFor("followers") { rows(followers).size == 3 }
        // The second follower is checked only on this screen; the backend group is not changed
        // here.
        row(followers, "Carl Other").findViewById<View>(R.id.check_box).performClick()
        val added = pick.findViewById<RecyclerView>(R.id.rv_added_participants)

        // A delete that the server refuses keeps Mia.
        backend.groups.clear()
        rows(added)[0].findViewById<View>(R.id.imageView_cross).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        waitFor("error toast") { lastToast() == "Group not found" }
        // Expected order: the third follower, the newly checked one, then the first follower whose
        // delete was refused.
        assertEquals(listOf(dan.id, carl.id, mia.id), nextIds(pick))

        // A delete that succeeds keeps Carl, who was checked on this screen.
        backend.groups[900] = group
        // Following the order just checked, row 2 is the first follower, whose delete now
        // succeeds.
        rows(added)[2].findViewById<View>(R.id.imageView_cross).performClick()
        // Counting from just before the confirm keeps only the requests that the confirm causes.
        val requests = backend.server.requestCount
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        // The delete, then the group's members again, whose answer hides the progress
        waitFor("members again") { backend.server.requestCount == requests + 2 && !ShadowDialog.getLatestDialog().isShowing }
        // The server now holds only the third follower, while the screen still offers the second
        // follower, who was checked locally.
        assertEquals(listOf(dan.id), group.members)
        assertEquals(listOf(dan.id, carl.id), nextIds(pick))
    }

    @Test
    fun anEditedGroupIsSavedAndTheAppComesBackToPrivacy() {
        val mia = signUp("Mia Member", "mia@example.com")
        val owner = logIn("Olga Owner", "olga@example.com")
        // The old image lives on the test server and comes in through the group model; saving
        // without a new pick must keep that URL unchanged.
        val oldImage = backend.server.url("/media/old.png").toString()
        group(900, owner.id!!, "Family", image = oldImage)
        val members = arrayListOf(FollowerListingResponse().also { it.id = mia.id; it.name = mia.name })
        val intent = Intent().putExtra("fromActivity", "groupDetailsActivity").putExtra("followersModelList", members)
            .putExtra("groupListingModel", listing(900, "Family", oldImage))

        val edit = launch(AddGroupActivity::class.java, intent).get()
        // With these extras the screen opens as Edit Group with the current title filled in.
        assertEquals("Edit Group", edit.findViewById<TextView>(R.id.textView_header).text.toString())
        assertEquals("Family", edit.findViewById<EditText>(R.id.et_title).text.toString())
        edit.findViewById<EditText>(R.id.et_title).setText("Family trip")
        edit.findViewById<View>(R.id.tv_create).performClick()
        val dashboard = waitForStart(edit, DashboardActivity::class.java)
        val saved = backend.groups[900]!!
        assertEquals("Family trip", saved.name)
        assertEquals(listOf(mia.id), saved.members)
        assertEquals(oldImage, saved.image)

        // Launched from the save's intent, the dashboard starts settings, settings starts privacy
        // and privacy starts the group list, each without a click; every hop is captured and
        // launched by hand.
        val home = launch(DashboardActivity::class.java, dashboard).get()
        val settings = launch(SettingActivity::class.java, waitForStart(home, SettingActivity::class.java)).get()
        val privacy = launch(PrivacyActivity::class.java, waitForStart(settings, PrivacyActivity::class.java)).get()
        waitForStart(privacy, GroupListingActivity::class.java)
    }

    @Test
    fun aboutUsShowsTheServersText() {
        logIn()
        val home = launch(DashboardActivity::class.java).get()
        home.findViewById<View>(R.id.more).performClick()
        // Lets the menu opened by the click be shown before about_us is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        home.findViewById<View>(R.id.about_us).performClick()
        val about = launch(AboutUsActivity::class.java, waitForStart(home, AboutUsActivity::class.java)).get()
        waitFor("about us") { "A travel journal" in about.findViewById<TextView>(R.id.tvDescription).text.toString() }
        // No literal <p> may remain, so the server's text must be shown as rendered markup and not
        // as raw tags.
        assertFalse(about.findViewById<TextView>(R.id.tvDescription).text.contains("<p>"))
    }
}
