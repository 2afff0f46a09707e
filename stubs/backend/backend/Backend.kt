/*
 * Stand-in for the app's REST backend, which can't be had here. It serves every call of
 * com.garrenor.util.interfaces.ApiInterface on this machine (MockWebServer on 127.0.0.1), keeps its data in memory and
 * computes each answer from that data, in the JSON that the app's models read: {"success", "code", "message", "body"}.
 * Tests and the start launcher point the app at it through the "garrenor.baseUrl" setting (see Injector).
 * It also stands in for the country flag server ("garrenor.flagServer"): GET /api/en/countries/flag/<CODE>.png answers a
 * plain placeholder PNG for a code that java.util.Locale knows as a country, and 404 for any other.
 */
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.math.abs

class Backend : Dispatcher() {

    class User(
        val id: Int, var name: String, var email: String, var password: String?,
        var countryCode: String = "", var phone: String = "", var address: String = "",
        var latitude: String = "", var longitude: String = "", var image: String? = null,
        var socialId: String? = null, var socialType: String? = null, var deviceToken: String? = null
    ) {
        var privacy = 0
        var privacyGroupId: Int? = null
        var notifications = 1
        val followers = linkedSetOf<Int>()
        val recentSearches = mutableListOf<Int>()
    }

    class Media(val id: Int, val type: String, val url: String?, val thumbnail: String?, val textJson: Map<String, Any?>?)

    class Post(val id: Int, val userId: Int, val created: Long) {
        var title = ""; var description = ""; var location = ""; var latitude = ""; var longitude = ""
        var communityId = 0; var country = ""; var countryCode = ""; var address = ""; var city = ""; var pinCode = ""
        var media = listOf<Media>()
        var journalId = 0
        val likes = linkedSetOf<Int>()
        val ratings = linkedMapOf<Int, Float>()
        val comments = mutableListOf<Comment>()
        val reportedBy = mutableMapOf<Int, String>()
    }

    class Comment(val id: Int, val userId: Int, val text: String, val created: Long)
    class Group(val id: Int, val ownerId: Int, var name: String, var image: String?, val members: MutableList<Int>)
    class Journal(val id: Int, val userId: Int, var name: String, val created: Long) {
        var isEnded = 0
        val sharedWith = linkedSetOf<Int>()
    }
    class Notification(val id: Int, val userId: Int, val senderId: Int, val type: Int, val postId: Int?, val commentId: Int?,
                       val message: String, val created: Long)

    class Fail(val code: Int, message: String) : Exception(message)

    val server = MockWebServer()
    private val gson: Gson = GsonBuilder().create()
    private var nextId = 1
    val users = linkedMapOf<Int, User>()
    val posts = linkedMapOf<Int, Post>()
    val groups = linkedMapOf<Int, Group>()
    val journals = linkedMapOf<Int, Journal>()
    val notifications = mutableListOf<Notification>()
    private val tokens = mutableMapOf<String, Int>()
    private val files = mutableMapOf<String, Pair<String, ByteArray>>()
    /** The communities are the server's own content, as the globe tab's seven tiles name them. */
    val communities = listOf("Accommodations", "Landmarks", "Marketplace", "Food District", "Events and Activities",
        "Newsfeed", "Folklore").mapIndexed { i, name -> i + 1 to name }.toMap()
    /** Tags are made from the posts' titles: id -> name. */
    val tags = linkedMapOf<Int, String>()

    fun start(): String {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/api/").toString()
    }

    fun stop() = server.shutdown()

    fun userByEmail(email: String) = users.values.firstOrNull { it.email.equals(email.trim(), true) }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        if (path.startsWith("/api/en/countries/flag/")) return flag(path.substringAfterLast('/'))
        if (path.startsWith("/media/")) {
            val file = files[path.removePrefix("/media/")] ?: return MockResponse().setResponseCode(404)
            return MockResponse().setHeader("Content-Type", file.first).setBody(Buffer().write(file.second))
        }
        val call = path.removePrefix("/api/")
        val form = readForm(request)
        return try {
            val body = route(call, request, form)
            reply(200, body.first, body.second)
        } catch (e: Fail) {
            reply(e.code, e.message, null)
        }
    }

    private fun flag(file: String): MockResponse {
        if (!file.endsWith(".png") || file.removeSuffix(".png").uppercase() !in Locale.getISOCountries()) {
            return MockResponse().setResponseCode(404)
        }
        val image = BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x1565C0); fillRect(0, 0, 30, 20); dispose() }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png.toByteArray()))
    }

    private fun reply(code: Int, message: String?, body: Any?): MockResponse {
        val json = linkedMapOf<String, Any?>("success" to (code == 200), "code" to code, "message" to message)
        if (body != null) json["body"] = body
        return MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(json))
    }

    private class Form(val fields: Map<String, String>, val files: List<Triple<String, String, ByteArray>>) {
        operator fun get(name: String) = fields[name]
        fun need(name: String) = fields[name]?.takeIf { it.isNotBlank() } ?: throw Fail(400, "$name is required")
    }

    private fun readForm(request: RecordedRequest): Form {
        val type = request.getHeader("Content-Type") ?: ""
        val fields = mutableMapOf<String, String>()
        val parts = mutableListOf<Triple<String, String, ByteArray>>()
        if (type.startsWith("multipart/")) {
            val boundary = type.substringAfter("boundary=").trim('"')
            MultipartReader(request.body, boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"] ?: ""
                    val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: ""
                    val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    if (fileName != null) parts.add(Triple(name, fileName, part.body.readByteArray()))
                    else fields[name] = part.body.readUtf8()
                }
            }
        } else if (request.bodySize > 0) {
            request.body.readUtf8().split("&").filter { it.isNotEmpty() }.forEach {
                fields[URLDecoder.decode(it.substringBefore("="), "UTF-8")] = URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
        }
        return Form(fields, parts)
    }

    private fun saveFile(name: String, bytes: ByteArray): String {
        val ext = name.substringAfterLast('.', "bin").lowercase()
        val key = UUID.randomUUID().toString() + "." + ext
        val type = when (ext) { "jpg", "jpeg" -> "image/jpeg"; "png" -> "image/png"; "mp4" -> "video/mp4"; else -> "application/octet-stream" }
        files[key] = type to bytes
        return server.url("/media/$key").toString()
    }

    private fun now() = System.currentTimeMillis() / 1000

    private fun me(request: RecordedRequest): User {
        val token = request.getHeader("authorization")?.removePrefix("Bearer ")?.trim()
        return tokens[token]?.let { users[it] } ?: throw Fail(407, "Session expired, please log in again")
    }

    private fun newToken(user: User): String = UUID.randomUUID().toString().also { tokens[it] = user.id }

    // ---------------------------------------------------------------- routing

    private fun route(call: String, request: RecordedRequest, f: Form): Pair<String, Any?> {
        when (call) {
            "login" -> return login(request, f)
            "socialLogin" -> return socialLogin(request, f)
            "signup" -> return signup(f)
            "forgotPassword" -> {
                val user = userByEmail(f.need("email")) ?: throw Fail(400, "No account is registered with this e-mail")
                // Nothing is sent here. Only this message is returned, and no reset link or e-mail
                // is made, though the message says one was.
                return "A link to reset your password has been sent to ${user.email}" to null
            }
            "termsAndConditions" -> return "Terms and conditions" to content(TERMS)
            "privacyPolicy" -> return "Privacy policy" to content(PRIVACY_POLICY)
            "aboutUs" -> return "About us" to content(ABOUT_US)
        }
        val me = me(request)
        return when (call) {
            "logout" -> { tokens.values.removeAll { it == me.id }; "Logged out" to null }
            "deleteAccount" -> deleteAccount(me)
            "getProfile" -> "Profile" to profile(me)
            "editProfile" -> editProfile(me, f)
            "changePassword" -> {
                if (me.password != f["oldPassword"]) throw Fail(400, "Old password is incorrect")
                me.password = f.need("newPassword"); "Password changed" to null
            }
            "notificationsOnOff" -> { me.notifications = f.need("type").toInt(); "Notifications updated" to loginJson(me, null) }
            "travelStats" -> "Travel stats" to travelStats(me)
            "communityListing" -> "Communities" to communities.map { (id, name) -> mapOf("id" to id, "name" to name) }
            "searchUser" -> {
                val key = f["keyWord"].orEmpty().trim()
                "Users" to users.values.filter { it.id != me.id && key.isNotEmpty() && it.name.contains(key, true) }.map { userJson(it) }
            }
            "recentSearchedUsers" -> "Recent searches" to me.recentSearches.mapNotNull { users[it] }.map { userJson(it) }
            "clearRecentSearchedUsers" -> { me.recentSearches.clear(); "Recent searches cleared" to null }
            "followUnfollowUser" -> follow(me, f)
            "followerListing" -> "Followers" to user(f.need("userId")).followers.mapNotNull { users[it] }.map { userJson(it) }
            "followingListing" -> {
                val of = user(f.need("userId"))
                "Following" to users.values.filter { of.id in it.followers }.map { userJson(it) }
            }
            "getOtherUserProfile" -> otherProfile(me, f)
            "userPosts" -> "Posts" to visiblePosts(me).filter { it.userId == user(f.need("userId")).id }.map { postJson(it, me) }
            "likeDislikePost" -> like(me, f)
            "likesListing" -> "Likes" to post(me, f.need("postId")).likes.mapNotNull { users[it] }.map {
                mapOf("userId" to it.id, "user" to userJson(it))
            }
            "addPostComment" -> comment(me, f)
            "addUpdatePostRating" -> rate(me, f)
            "addPost" -> addPost(me, f)
            "editPost" -> editPost(me, f)
            "deletePost" -> {
                val post = ownPost(me, f.need("postId"))
                posts.remove(post.id); "Post deleted" to null
            }
            "reportPost" -> {
                val post = post(me, f.need("postId"))
                post.reportedBy[me.id] = f.need("reason"); "Post reported" to null
            }
            "postDetail" -> "Post" to postJson(post(me, f.need("postId")), me, true)
            "homePostListing" -> "Posts" to visiblePosts(me).sortedByDescending { it.created }.map { postJson(it, me) }
            "popularPostListing" -> "Popular posts" to visiblePosts(me).filter { it.likes.isNotEmpty() }
                .sortedWith(compareByDescending<Post> { it.likes.size }.thenByDescending { it.created }).map { postJson(it, me) }
            "tagSuggestion" -> {
                val key = f["keyword"].orEmpty().trim()
                "Tags" to tags.filter { key.isNotEmpty() && it.value.contains(key, true) }.map { tagJson(it.key) }
            }
            "getTags" -> "Tags" to communityPosts(me, f).map { tagOf(it.title) }.distinct().map { tagJson(it) }
            "tagBasedPosts" -> {
                val tag = tags[f.need("tagId").toInt()] ?: throw Fail(400, "Tag not found")
                "Posts" to visiblePosts(me).filter { it.title.equals(tag, true) && inCountry(it, f["country"]) }.map { postJson(it, me) }
            }
            "postsBasedOnCommunity" -> "Posts" to communityPosts(me, f).sortedByDescending { it.created }.map { postJson(it, me) }
            "cityBasedRadiusPosts" -> radiusPosts(me, f)
            "communityBasedPostFolders" -> "Folders" to folders(me, f)
            "search" -> "Search" to search(me, f.need("keyword"), false)
            "searchPosts" -> "Search" to search(me, f.need("keyword"), true)
            "addGroup" -> saveGroup(me, null, f)
            "editGroup" -> saveGroup(me, ownGroup(me, f.need("id")), f)
            "deleteGroup" -> {
                val group = ownGroup(me, f.need("groupId"))
                groups.remove(group.id)
                users.values.filter { it.privacyGroupId == group.id }.forEach { it.privacy = 0; it.privacyGroupId = null }
                "Group deleted" to null
            }
            "groupDetail" -> "Group" to groupJson(ownGroup(me, f.need("groupId")), me)
            "groupListing" -> "Groups" to groups.values.filter { it.ownerId == me.id }.map { groupJson(it, me) }
            "deleteGroupMember" -> {
                ownGroup(me, f.need("groupId")).members.remove(f.need("memberId").toInt()); "Member removed" to null
            }
            "changePrivacy" -> changePrivacy(me, f)
            "journalListing" -> "Journals" to journals.values.filter { it.userId == me.id }.reversed().map { journalJson(it) }
            "sharedJournalsToMeListing" -> "Journals" to journals.values.filter { me.id in it.sharedWith }.reversed().map { journalJson(it) }
            "journalDetail" -> "Journal" to journalDetail(me, journal(me, f.need("journalId")))
            "endJournal" -> {
                val journal = journal(me, f.need("journalId"))
                if (journal.userId != me.id) throw Fail(400, "Only the owner can end this journal")
                journal.isEnded = 1; "Journal ended" to journalJson(journal)
            }
            "shareJournal" -> shareJournal(me, f)
            "notificationListing" -> "Notifications" to notifications.filter { it.userId == me.id }.reversed().map { notificationJson(it) }
            else -> throw Fail(404, "Unknown call $call")
        }
    }

    // ---------------------------------------------------------------- accounts

    private fun login(request: RecordedRequest, f: Form): Pair<String, Any?> {
        val user = userByEmail(f.need("email"))
        if (user == null || user.password == null || user.password != f["password"]) throw Fail(400, "Invalid e-mail or password")
        user.deviceToken = f["deviceToken"] ?: request.getHeader("deviceToken")
        return "Login successful" to loginJson(user, newToken(user))
    }

    private fun socialLogin(request: RecordedRequest, f: Form): Pair<String, Any?> {
        val socialId = f.need("socialId")
        val socialType = f.need("socialType")
        val user = users.values.firstOrNull { it.socialId == socialId && it.socialType == socialType }
            ?: User(nextId++, f["name"].orEmpty(), f["email"].orEmpty(), null, latitude = f["latitude"].orEmpty(),
                longitude = f["longitude"].orEmpty(), image = f["profileImage"], socialId = socialId, socialType = socialType)
                .also { users[it.id] = it }
        user.deviceToken = f["deviceToken"] ?: request.getHeader("deviceToken")
        return "Login successful" to loginJson(user, newToken(user))
    }

    private fun signup(f: Form): Pair<String, Any?> {
        val email = f.need("email")
        if (userByEmail(email) != null) throw Fail(400, "This e-mail is already registered")
        val user = User(nextId++, f.need("name"), email.trim(), f.need("password"), f["countryCode"].orEmpty(), f["phone"].orEmpty(),
            f["address"].orEmpty(), f["latitude"].orEmpty(), f["longitude"].orEmpty(), deviceToken = f["deviceToken"])
        f.files.firstOrNull { it.first == "image" }?.let { user.image = saveFile(it.second, it.third) }
        users[user.id] = user
        return "Signed up" to loginJson(user, newToken(user)).minus("role")
    }

    private fun deleteAccount(me: User): Pair<String, Any?> {
        users.remove(me.id)
        tokens.values.removeAll { it == me.id }
        posts.values.removeAll { it.userId == me.id }
        posts.values.forEach { it.likes.remove(me.id); it.ratings.remove(me.id); it.comments.removeAll { c -> c.userId == me.id } }
        groups.values.removeAll { it.ownerId == me.id }
        groups.values.forEach { it.members.remove(me.id) }
        journals.values.removeAll { it.userId == me.id }
        users.values.forEach { it.followers.remove(me.id); it.recentSearches.remove(me.id) }
        notifications.removeAll { it.userId == me.id || it.senderId == me.id }
        return "Account deleted" to null
    }

    private fun editProfile(me: User, f: Form): Pair<String, Any?> {
        me.name = f.need("name")
        f["countryCode"]?.let { me.countryCode = it }
        f["phone"]?.let { me.phone = it }
        f["address"]?.let { me.address = it }
        f["latitude"]?.let { me.latitude = it }
        f["longitude"]?.let { me.longitude = it }
        f.files.firstOrNull { it.first == "image" }?.let { me.image = saveFile(it.second, it.third) }
        return "Profile updated" to null
    }

    private fun loginJson(user: User, token: String?) = linkedMapOf<String, Any?>(
        "id" to user.id, "email" to user.email, "token" to token, "image" to user.image, "name" to user.name,
        "latitude" to user.latitude, "longitude" to user.longitude, "privacy" to user.privacy,
        "privacyGroupId" to (user.privacyGroupId ?: 0), "notifications" to user.notifications, "role" to 0
    )

    private fun userJson(user: User) = mapOf("id" to user.id, "name" to user.name, "image" to user.image, "role" to 0)

    private fun user(id: String) = id.toIntOrNull()?.let { users[it] } ?: throw Fail(400, "User not found")

    private fun profile(me: User) = linkedMapOf<String, Any?>(
        "id" to me.id, "name" to me.name, "email" to me.email, "image" to me.image, "address" to me.address,
        "countryCode" to me.countryCode, "phone" to me.phone, "latitude" to me.latitude, "longitude" to me.longitude,
        "followers" to me.followers.size, "followings" to followingCount(me),
        "posts" to posts.values.filter { it.userId == me.id }.sortedByDescending { it.created }.map { postJson(it, me) }
    )

    private fun followingCount(user: User) = users.values.count { user.id in it.followers }

    private fun otherProfile(me: User, f: Form): Pair<String, Any?> {
        val other = user(f.need("userId"))
        if (f["isSearch"] == "1" && other.id != me.id) {
            me.recentSearches.remove(other.id)
            me.recentSearches.add(0, other.id)
        }
        val visible = visiblePosts(me).filter { it.userId == other.id }.sortedByDescending { it.created }
        return "Profile" to linkedMapOf<String, Any?>(
            "id" to other.id, "name" to other.name, "image" to other.image, "address" to other.address,
            "postsCount" to visible.size, "followers" to other.followers.size, "followings" to followingCount(other),
            "isFollowed" to if (me.id in other.followers) 1 else 0, "posts" to visible.map { postJson(it, me) }
        )
    }

    private fun follow(me: User, f: Form): Pair<String, Any?> {
        val other = user(f.need("userId"))
        if (other.id == me.id) throw Fail(400, "You can't follow yourself")
        return if (other.followers.remove(me.id)) "User unfollowed successfully." to null
        else {
            other.followers.add(me.id)
            notify(other.id, me, 3, null, null, "${me.name} started following you")
            "User followed successfully." to null
        }
    }

    private fun notify(userId: Int, sender: User, type: Int, postId: Int?, commentId: Int?, message: String) {
        if (userId != sender.id) notifications.add(Notification(nextId++, userId, sender.id, type, postId, commentId, message, now()))
    }

    private fun notificationJson(n: Notification) = linkedMapOf<String, Any?>(
        "id" to n.id, "user_id" to n.userId, "user2id" to n.senderId, "type" to n.type, "post_id" to n.postId,
        "comment_id" to n.commentId, "message" to n.message, "sender_name" to users[n.senderId]?.name,
        "sender_image" to users[n.senderId]?.image, "created" to n.created, "date_formatted" to formatDate(n.created),
        "is_read" to 0, "status" to 1
    )

    private fun formatDate(seconds: Long): String =
        SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(seconds * 1000))

    // ---------------------------------------------------------------- posts

    /** Whom a post's owner lets see it: everyone (privacy 0), followers (1) or the members of one group (2). */
    fun canSee(viewer: User, post: Post): Boolean {
        if (post.userId == viewer.id) return true
        if (viewer.id in post.reportedBy) return false
        val owner = users[post.userId] ?: return false
        return when (owner.privacy) {
            1 -> viewer.id in owner.followers
            2 -> owner.privacyGroupId?.let { groups[it] }?.members?.contains(viewer.id) == true
            else -> true
        }
    }

    private fun visiblePosts(me: User) = posts.values.filter { canSee(me, it) }

    private fun post(me: User, id: String): Post =
        id.toIntOrNull()?.let { posts[it] }?.takeIf { canSee(me, it) } ?: throw Fail(400, "Post not found")

    private fun ownPost(me: User, id: String): Post =
        post(me, id).also { if (it.userId != me.id) throw Fail(400, "Only the owner can change this post") }

    private fun inCountry(post: Post, country: String?) = country.isNullOrBlank() || post.country.equals(country, true)

    private fun communityPosts(me: User, f: Form) =
        visiblePosts(me).filter { it.communityId.toString() == f["communityId"] && inCountry(it, f["country"]) }

    fun postJson(post: Post, me: User, withComments: Boolean = false): Map<String, Any?> {
        val owner = users[post.userId]
        val json = linkedMapOf<String, Any?>(
            "id" to post.id, "postId" to post.id, "userId" to post.userId, "user" to owner?.let { userJson(it) },
            "title" to post.title, "description" to post.description, "location" to post.location,
            "latitude" to post.latitude, "longitude" to post.longitude, "country" to post.country, "countryCode" to post.countryCode,
            "city" to post.city, "address" to post.address, "pinCode" to post.pinCode, "communityId" to post.communityId,
            "community" to communities[post.communityId]?.let { mapOf("id" to post.communityId, "name" to it) },
            "created" to post.created, "createdAt" to formatDate(post.created),
            "likesCount" to post.likes.size, "commentsCount" to post.comments.size,
            "isLiked" to if (me.id in post.likes) 1 else 0, "isRating" to if (me.id in post.ratings) 1 else 0,
            "avgRating" to if (post.ratings.isEmpty()) 0f else post.ratings.values.average().toFloat(),
            "journalId" to post.journalId,
            "postMedia" to post.media.map {
                linkedMapOf("id" to it.id, "postId" to post.id, "userId" to post.userId, "mediaType" to it.type, "media" to it.url,
                    "imageThumbnail" to if (it.type == "1") it.thumbnail else null,
                    "videoThumbnail" to if (it.type == "2") it.thumbnail else null, "textJson" to it.textJson, "created" to post.created)
            }
        )
        if (withComments) json["postComments"] = post.comments.map { commentJson(it) }
        return json
    }

    private fun commentJson(c: Comment) = linkedMapOf<String, Any?>(
        "id" to c.id, "userId" to c.userId, "comment" to c.text, "created" to c.created, "createdAt" to formatDate(c.created),
        "user" to users[c.userId]?.let { userJson(it) }
    )

    private fun like(me: User, f: Form): Pair<String, Any?> {
        val post = post(me, f.need("postId"))
        return if (post.likes.remove(me.id)) "Post unliked" to null
        else {
            post.likes.add(me.id)
            notify(post.userId, me, 1, post.id, null, "${me.name} liked your post")
            "Post liked" to null
        }
    }

    private fun comment(me: User, f: Form): Pair<String, Any?> {
        val post = post(me, f.need("postId"))
        val comment = Comment(nextId++, me.id, f.need("comment").trim(), now())
        post.comments.add(comment)
        notify(post.userId, me, 2, post.id, comment.id, "${me.name} commented on your post")
        return "Comment added" to commentJson(comment)
    }

    private fun rate(me: User, f: Form): Pair<String, Any?> {
        val post = post(me, f.need("postId"))
        if (post.userId == me.id) throw Fail(400, "You can't rate your own post")
        val rating = f.need("rating").toFloatOrNull()?.takeIf { it > 0f && it <= 5f } ?: throw Fail(400, "Rating must be from 1 to 5")
        post.ratings[me.id] = rating
        return "Rating saved" to null
    }

    private fun tagOf(title: String): Int =
        tags.entries.firstOrNull { it.value.equals(title, true) }?.key ?: nextId++.also { tags[it] = title }

    private fun tagJson(id: Int) = mapOf("id" to id, "tagName" to tags[id])

    private fun fillPost(post: Post, f: Form) {
        // A location field sent empty keeps the stored one: the edit screens send only what a newly picked place sets
        fun place(name: String, stored: String) = f[name].orEmpty().ifEmpty { stored }
        post.title = f.need("title")
        post.location = place("location", post.location).ifEmpty { f.need("location") }
        post.communityId = f.need("communityId").toIntOrNull()?.takeIf { it in communities } ?: throw Fail(400, "Unknown community")
        post.description = f["description"].orEmpty()
        post.latitude = place("latitude", post.latitude); post.longitude = place("longitude", post.longitude)
        post.country = place("country", post.country); post.countryCode = place("countryCode", post.countryCode)
        post.address = place("address", post.address); post.city = place("city", post.city); post.pinCode = place("pinCode", post.pinCode)
        tagOf(post.title)
        val types = f.need("mediaType").split(",").filter { it.isNotBlank() }
        if (types == listOf("0")) {
            val text = f.need("textJson")
            @Suppress("UNCHECKED_CAST")
            val json = gson.fromJson(text, Map::class.java) as Map<String, Any?>
            // A text post's media is "", not null: the app shows the text only where media is set
            post.media = listOf(Media(nextId++, "0", "", null, json))
            return
        }
        val media = f.files.filter { it.first == "media" }
        if (media.isEmpty()) {
            if (post.media.isEmpty()) throw Fail(400, "Add at least one photo or video")
            return
        }
        val imageThumbs = f.files.filter { it.first == "imageThumbnail" }.iterator()
        val videoThumbs = f.files.filter { it.first == "videoThumbnail" }.iterator()
        post.media = media.mapIndexed { i, file ->
            val type = types.getOrElse(i) { "1" }
            val thumbs = if (type == "2") videoThumbs else imageThumbs
            val thumb = if (thumbs.hasNext()) thumbs.next().let { saveFile(it.second, it.third) } else null
            Media(nextId++, type, saveFile(file.second, file.third), thumb, null)
        }
    }

    /** A user's posts form a journal until it is ended; from its second post on the app offers to end it. */
    private fun addPost(me: User, f: Form): Pair<String, Any?> {
        val post = Post(nextId++, me.id, now())
        fillPost(post, f)
        val open = journals.values.lastOrNull { it.userId == me.id && it.isEnded == 0 }
        val journal = open ?: Journal(nextId++, me.id, post.location, post.created).also { journals[it.id] = it }
        post.journalId = journal.id
        posts[post.id] = post
        val json = postJson(post, me).toMutableMap()
        json["isEndPopupShow"] = if (open != null) 1 else 0
        return "Post added" to json
    }

    private fun editPost(me: User, f: Form): Pair<String, Any?> {
        val post = ownPost(me, f.need("id"))
        fillPost(post, f)
        return "Post updated" to postJson(post, me)
    }

    private fun radiusPosts(me: User, f: Form): Pair<String, Any?> {
        val lat = f.need("latitude").toDouble()
        val lng = f.need("longitude").toDouble()
        val range = f["range"]?.toDoubleOrNull() ?: 0.2
        // range is in degrees of latitude and longitude around the point
        return "Posts" to visiblePosts(me).filter {
            val pLat = it.latitude.toDoubleOrNull(); val pLng = it.longitude.toDoubleOrNull()
            pLat != null && pLng != null && abs(pLat - lat) <= range && abs(pLng - lng) <= range
        }.sortedByDescending { it.created }.map { postJson(it, me) }
    }

    /** countryPosts[country].cityList / .cityPosts[city].titleList / .cityPosts[city].titlePosts[title] of a community, in the country sent. */
    private fun folders(me: User, f: Form): Map<String, Any?> {
        val list = visiblePosts(me).filter { it.communityId.toString() == f.need("communityId") && it.country.isNotEmpty() && inCountry(it, f["country"]) }
            .sortedByDescending { it.created }
        val countryPosts = linkedMapOf<String, Any?>()
        list.groupBy { it.country }.forEach { (country, inCountry) ->
            val cityPosts = linkedMapOf<String, Any?>()
            inCountry.groupBy { it.city }.forEach { (city, inCity) ->
                val titlePosts = linkedMapOf<String, Any?>()
                inCity.groupBy { it.title }.forEach { (title, withTitle) -> titlePosts[title] = withTitle.map { postJson(it, me) } }
                cityPosts[city] = mapOf("titleList" to titlePosts.keys.toList(), "titlePosts" to titlePosts)
            }
            countryPosts[country] = mapOf("cityList" to cityPosts.keys.toList(), "cityPosts" to cityPosts)
        }
        return mapOf("countryList" to countryPosts.keys.toList(), "countryPosts" to countryPosts)
    }

    private fun search(me: User, keyword: String, byPlace: Boolean): Map<String, Any?> {
        val key = keyword.trim()
        val found = visiblePosts(me).filter {
            key.isNotEmpty() && listOf(it.title, it.description, it.location, it.city, it.country).any { s -> s.contains(key, true) }
        }.sortedByDescending { it.created }
        fun of(community: String) = found.filter { communities[it.communityId] == community }.map { postJson(it, me) }
        val byCommunity = linkedMapOf<String, Any?>(
            "accommodations" to of("Accommodations"), "landmarks" to of("Landmarks"), "marketplace" to of("Marketplace"),
            "foodDistrict" to of("Food District"), "eventsAndActivities" to of("Events and Activities"),
            "newsfeed" to of("Newsfeed"), "folklorc" to of("Folklore")
        )
        val people = users.values.filter { it.id != me.id && key.isNotEmpty() && it.name.contains(key, true) }.map { userJson(it) }
        if (!byPlace) return byCommunity + ("users" to people)
        return linkedMapOf(
            "users" to people,
            "countries" to found.filter { it.country.contains(key, true) }.map { postJson(it, me) },
            "cities" to found.filter { it.city.contains(key, true) }.map { postJson(it, me) },
            "marketplace" to found.filter { communities[it.communityId] == "Marketplace" && it.title.contains(key, true) }.map { postJson(it, me) },
            "communityPosts" to byCommunity
        )
    }

    // ---------------------------------------------------------------- privacy and groups

    private fun ownGroup(me: User, id: String): Group =
        id.toIntOrNull()?.let { groups[it] }?.takeIf { it.ownerId == me.id } ?: throw Fail(400, "Group not found")

    private fun saveGroup(me: User, existing: Group?, f: Form): Pair<String, Any?> {
        val ids = f["userIds"].orEmpty().split(",").mapNotNull { it.trim().toIntOrNull() }.filter { it in users }.distinct()
        val image = f.files.firstOrNull { it.first == "image" }?.let { saveFile(it.second, it.third) }
        val group = existing ?: Group(nextId++, me.id, "", null, mutableListOf()).also { groups[it.id] = it }
        group.name = f.need("name")
        if (image != null) group.image = image
        group.members.clear(); group.members.addAll(ids)
        return (if (existing == null) "Group created" else "Group updated") to groupJson(group, me)
    }

    private fun groupJson(group: Group, me: User) = linkedMapOf<String, Any?>(
        "id" to group.id, "name" to group.name, "image" to group.image,
        "isPrivacyGroup" to if (me.privacy == 2 && me.privacyGroupId == group.id) 1 else 0,
        "groupMembers" to group.members.mapNotNull { users[it] }.map { userJson(it) }
    )

    private fun changePrivacy(me: User, f: Form): Pair<String, Any?> {
        val type = f.need("type").toIntOrNull()?.takeIf { it in 0..2 } ?: throw Fail(400, "Unknown privacy")
        if (type == 2) me.privacyGroupId = ownGroup(me, f.need("groupId")).id else me.privacyGroupId = null
        me.privacy = type
        return "Privacy updated" to mapOf("privacy" to me.privacy, "privacyGroupId" to (me.privacyGroupId ?: 0))
    }

    // ---------------------------------------------------------------- journals and stats

    private fun journal(me: User, id: String): Journal =
        id.toIntOrNull()?.let { journals[it] }?.takeIf { it.userId == me.id || me.id in it.sharedWith }
            ?: throw Fail(400, "Journal not found")

    private fun journalJson(j: Journal) = linkedMapOf<String, Any?>(
        "id" to j.id, "name" to j.name, "userId" to j.userId, "isEnded" to j.isEnded, "created" to j.created,
        "createdAt" to formatDate(j.created)
    )

    private fun journalDetail(me: User, j: Journal): Map<String, Any?> {
        val stops = posts.values.filter { it.journalId == j.id }.sortedBy { it.created }
        return journalJson(j) + mapOf("countryList" to stops.map { it.country }.filter { it.isNotEmpty() }.distinct(),
            "posts" to stops.map { postJson(it, me) })
    }

    private fun shareJournal(me: User, f: Form): Pair<String, Any?> {
        val journal = journal(me, f.need("journalId"))
        if (journal.userId != me.id) throw Fail(400, "Only the owner can share this journal")
        val ids = f.need("followerIds").split(",").mapNotNull { it.trim().toIntOrNull() }
        if (ids.any { it !in me.followers }) throw Fail(400, "A journal can be shared with followers only")
        journal.sharedWith.addAll(ids)
        return "Journal shared with ${ids.size} follower(s)" to null
    }

    private fun travelStats(me: User): Map<String, Any?> {
        val mine = posts.values.filter { it.userId == me.id && it.country.isNotEmpty() }
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val countries = mine.groupBy { it.country }
        val cities = mine.map { it.city }.filter { it.isNotEmpty() }.distinct()
        val continents = mine.mapNotNull { Continents.of(it.countryCode) }.distinct()
        fun ratio(n: Int, of: Int) = "$n/$of(${n * 100 / of}%)"
        return mapOf(
            "countryVisited" to countries.map { (country, list) ->
                mapOf("country" to country, "countryCode" to list.first().countryCode,
                    "days" to list.map { day.format(Date(it.created * 1000)) }.distinct().size.toString())
            },
            "ratios" to mapOf(
                "visitedCountries" to ratio(countries.size, Continents.COUNTRY_COUNT), "visitedCountriesList" to countries.keys.toList(),
                "visitedCities" to cities.size, "visitedCitiesList" to cities,
                "visitedContinents" to ratio(continents.size, 7), "visitedContinentsList" to continents
            )
        )
    }

    private fun content(text: String) = mapOf("content" to text)

    companion object {
        const val TERMS = "<h3>Terms and conditions</h3><p>Share only photos, videos and texts that you own. " +
            "Be respectful in comments and ratings. Posts that are reported may be removed.</p>"
        const val PRIVACY_POLICY = "<h3>Privacy policy</h3><p>Your posts are shown to the audience that you choose in " +
            "Privacy: everyone, your followers, or one of your groups. Your location is stored with your posts only.</p>"
        const val ABOUT_US = "<h3>About us</h3><p>A travel journal to share your trips, follow other travellers, " +
            "and see where you have been on the globe.</p>"
    }
}
