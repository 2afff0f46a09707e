/*
 * Shows one post's details, fetched by id, and lets the viewer like, comment on and rate it, and
 * edit or delete it when it is their own. The post from the launching intent supplies the id. Each
 * later success from PostViewModel either replaces postResponse and redraws, triggers a fresh
 * detail fetch, or closes the screen. Child screens opened for result use request code 115, and a
 * child returning 115 causes a refetch. On leaving, the caller gets result 200 if fromActivity is
 * "profileFragment", otherwise 115.
 */
package com.garrenor.ui.post.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.ui.post.adapter.ImagesPagerAdapter
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.ui.setting.activity.RatingActivity
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods
import com.garrenor.util.others.UtilJava

import me.relex.circleindicator.CircleIndicator

class ViewPostActivity : BaseActivity() {
    @BindView(R.id.tv_title)
    lateinit var tvTitle: TextView

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.tv_description)
    lateinit var tvDescription: TextView

    @BindView(R.id.tv_community)
    lateinit var tvCommunity: TextView

    @BindView(R.id.tv_comments)
    lateinit var tvComment: TextView

    @BindView(R.id.tv_ratings)
    lateinit var tvRating: TextView

    @BindView(R.id.tv_likes)
    lateinit var tvLikes: TextView

    @BindView(R.id.tv_time)
    lateinit var tvTime: TextView

    @BindView(R.id.delete)
    lateinit var delete: TextView

    @BindView(R.id.tv_edit)
    lateinit var edit: TextView

    @BindView(R.id.rl_edit_delete)
    lateinit var editDeleteLayout: RelativeLayout

    @BindView(R.id.iv_dots)
    lateinit var ivDots: ImageView

    @BindView(R.id.viewPager)
    lateinit var viewPager: ViewPager

    @BindView(R.id.indicator)
    lateinit var indicator: CircleIndicator
    /**
     * Rebuilt on every setData call, so each detail refresh replaces the pager's pages.
     */
    private lateinit var imagesPagerAdapter: ImagesPagerAdapter
    /**
     * Replaced by the intent's post in initView and by the fetched post on every successful detail
     * response; its id is sent on each API call and it is passed to child screens.
     */
    private var postResponse = PostResponse()
    private lateinit var viewPost: PostViewModel
    /**
     * Tracks whether the edit/delete menu is open; the dots button toggles it, and edit and delete
     * reset it.
     */
    private var isClicked = false
    /**
     * Only "profileFragment" selects result 200 when leaving; any other value, including this
     * default, selects 115.
     */
    private var fromActivity = ""
    override fun getContentId(): Int
        = R.layout.activity_view_post

    /**
     * initView must run first, because getMVVMData needs the view model and postDetailsApi reads
     * the post id it sets; observers are attached before the first request is sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        postDetailsApi()
    }

    /**
     * The spinner shown here is hidden by the detail observer on success; this runs at start,
     * after a like toggle and after a child returns 115.
     */
    private fun postDetailsApi() {
        CommonMethods.showProgress(this)
        viewPost.postDetailApi(postResponse.id.toString())
    }

    private fun getMVVMData() {
        // Storing the returned post means later clicks forward the fresh data to child screens.
        viewPost.postDetailData().observe(this, Observer { response ->
            if (response.isSuccessful) {
                postResponse = response.data!!
                CommonMethods.hideProgress()
                setData(response.data!!)
            }
        })
        // Counts are not changed locally; a full detail refetch brings the new like count.
        viewPost.postLikeDislikeData().observe(this, Observer { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                postDetailsApi()
            }
        })
        // Result 200 tells a profile caller the post is gone; any other caller gets 115.
        viewPost.deletePostData().observe(this, Observer { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                if (fromActivity != "profileFragment") {
                    val intent = Intent()
                    setResult(115, intent)
                    finish()
                } else {
                    val intent = Intent()
                    setResult(200, intent)
                    finish()
                }
            }
        })
    }

    /**
     * A null field leaves that view's existing text untouched rather than clearing it.
     */
    private fun setData(data: PostResponse) {
        imagesPagerAdapter =
            ImagesPagerAdapter(this, data.postMedia)
        viewPager.adapter = imagesPagerAdapter
        // Keeps one page on each side of the current image built.
        viewPager.offscreenPageLimit = 1
        // The indicator is attached only for two or more media items, so a single image shows no
        // dots.
        if (data.postMedia!!.size > 1) {
            indicator.setViewPager(viewPager)
        }
        val user = data.user
        if (user != null) {
            if (user.image != null && user.image != "") {
                Glide.with(this)
                    .load(user.image)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(findViewById<RoundedImageView>(R.id.profile_img))
            }
            if (user.name != null) {
                val tvUserName = findViewById<TextView>(R.id.tv_user_name)
                tvUserName.text = user.name
            }
        }
        if (data.location != null) {
            val tvLocation = findViewById<TextView>(R.id.tv_location)
            tvLocation.text = data.location
        }
        val community = data.community
        if (community != null) {
            if (community.name != null) {
                tvCommunity.text = community.name
            }
        }
        if (data.created != null) {
            tvTime.text = UtilJava.getFormattedDate(data.created!!)
        }
        if (data.title != null) {
            tvTitle.text = data.title
        }
        if (data.description != null) {
            tvDescription.text = data.description
        }
        if (data.commentsCount != null) {
            tvComment.text = "Comments " + data.commentsCount
        }
        if (data.avgRating != null) {
            tvRating.text = "Rating " + data.avgRating
        }
        if (data.likesCount != null) {
            tvLikes.text = "Likes " + data.likesCount
        }
        // The dots menu appears only when the post's user id, as a string, equals the id stored
        // under "id" in AppController. bringToFront raises it above its siblings.
        if (data.userId.toString() == AppController.mInstance.getString("id")) {
            ivDots.bringToFront()
            ivDots.visibility = View.VISIBLE
        } else {
            ivDots.visibility = View.GONE
        }
    }

    private fun initView() {
        viewPost = ViewModelProvider(this).get(
            PostViewModel::class.java
        )
        // Without a "postModel" extra, the default PostResponse's id is what postDetailsApi sends.
        if (intent!!.getSerializableExtra("postModel") != null) {
            postResponse = intent.getSerializableExtra("postModel") as PostResponse
        }
        if (intent.getStringExtra("fromActivity") != null) {
            fromActivity = intent!!.getStringExtra("fromActivity")!!
        }
    }

    private fun listeners() {
        back.setOnClickListener {
            if (fromActivity != "profileFragment") {
                val intent = Intent()
                setResult(115, intent)
                finish()
            } else {
                val intent = Intent()
                setResult(200, intent)
                finish()
            }
        }
        // Each tap flips the edit/delete panel between visible and gone.
        ivDots.setOnClickListener {
            if (!isClicked) {
                isClicked = true
                editDeleteLayout.visibility = View.VISIBLE
            } else {
                isClicked = false
                editDeleteLayout.visibility = View.GONE
            }
        }
        // Deletion waits for confirmation in the dialog; here the menu is only closed.
        delete.setOnClickListener {
            dialogDeletePost()
            isClicked = false
            editDeleteLayout.visibility = View.GONE
        }
        edit.setOnClickListener {
            isClicked = false
            editDeleteLayout.visibility = View.GONE
            // The editor is chosen by the first media item's mediaType: "0" opens
            // EditTextPostActivity, and any other value opens EditPostActivity. Both use request
            // 115, so a 115 result refetches.
            if (postResponse.postMedia!![0].mediaType == "0") {
                val intent = Intent(this, EditTextPostActivity::class.java)
                intent.putExtra("postModel", postResponse)
                startActivityForResult(intent, 115)
            } else {
                val intent = Intent(this, EditPostActivity::class.java)
                intent.putExtra("postModel", postResponse)
                startActivityForResult(intent, 115)
            }
        }
        tvComment.setOnClickListener {
            val intent = Intent(this, CommentsActivity::class.java)
            intent.putExtra("postModel", postResponse)
            startActivityForResult(intent, 115)
        }
        // For another user's post, a null isRating does nothing. A nonzero value opens
        // RatingActivity in "showRating" mode with no refresh afterwards. Zero opens it for result
        // 115, so a new rating triggers a refetch. The owner always gets "showRating" mode.
        tvRating.setOnClickListener {
            if (postResponse.userId.toString() != AppController.mInstance.getString("id")) {
                if (postResponse.isRating != null) {
                    if (postResponse.isRating != 0) {
                        val intent = Intent(this, RatingActivity::class.java)
                        intent.putExtra("postModel", postResponse)
                        intent.putExtra("fromActivity", "showRating")
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, RatingActivity::class.java)
                        intent.putExtra("postModel", postResponse)
                        startActivityForResult(intent, 115)
                    }
                }
            } else {
                val intent = Intent(this, RatingActivity::class.java)
                intent.putExtra("postModel", postResponse)
                intent.putExtra("fromActivity", "showRating")
                startActivity(intent)
            }
        }
        // The like/dislike observer hides the spinner and refetches details.
        tvLikes.setOnClickListener {
            CommonMethods.showProgress(this)
            viewPost.postLikeDislikeApi(postResponse.id.toString())
        }
    }

    /**
     * Back presses and outside touches cannot close the dialog, so only delete, cancel or the
     * cross can. Delete dismisses first and then starts the API call. The deletePostData observer
     * then finishes the screen.
     */
    private fun dialogDeletePost() {
        val dialog = Dialog(this, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_delete)
        dialog.setCancelable(false)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setGravity(Gravity.CENTER)
        val delete = dialog.findViewById<TextView>(R.id.delete)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        val cross = dialog.findViewById<ImageView>(R.id.cross)
        delete.setOnClickListener {
            dialog.dismiss()
            CommonMethods.showProgress(this)
            viewPost.deletePostApi(postResponse.id.toString())
        }
        cancel.setOnClickListener { dialog.dismiss() }
        cross.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun onBackPressed() {
        // The result has to be set before the activity finishes, or it is lost
        if (fromActivity != "profileFragment") {
            val intent = Intent()
            setResult(115, intent)
            finish()
        } else {
            val intent = Intent()
            setResult(200, intent)
            finish()
        }
        super.onBackPressed()
    }

    /**
     * requestCode is not checked, so any child that returns 115 refreshes the post.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 115) {
            postDetailsApi()
        }
    }

    /**
     * Empty; the pager adapter is built in setData once data arrives.
     */
    private fun setAdapters() {}
}
