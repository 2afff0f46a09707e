/*
 * Shows one post with its media pager, author, counts and comment list, and lets the user comment,
 * rate, open likes, report, edit or delete it. onCreate loads the PostViewModel and the post
 * passed in the "postModel" extra, wires the click listeners, builds the comment adapter,
 * registers the LiveData observers and only then requests the post details. Each write action
 * shows progress, calls a PostViewModel API and is handled in the matching observer. The comment
 * and like-dislike observers request the details again, which redraws the header through setData
 * and refills the list. The caller receives result code 115 on back, back icon and delete, and a
 * child returning 115 makes this screen refresh.
 */
package com.garrenor.ui.post.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.bumptech.glide.Glide
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.postResponse.PostComment
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.ui.post.adapter.CommentsListingAdapter
import com.garrenor.ui.post.adapter.ImagesPagerAdapter
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.ui.setting.activity.RatingActivity
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods
import me.relex.circleindicator.CircleIndicator

class CommentsActivity : BaseActivity() {
    private lateinit var viewPost: PostViewModel
    /**
     * Starts as a default instance, is replaced by the intent extra in initView, then by each
     * successful detail response; its id keys every API call made here.
     */
    private var postResponse = PostResponse()
    /**
     * Toggle for the three-dot menu: true while the edit/delete or report panel opened through
     * ivDots is visible; the report, delete and edit actions reset it to false.
     */
    private var isClicked = false
    /**
     * Owned by this activity and passed to every CommentsListingAdapter; it is cleared and
     * refilled in place, so each adapter built over it sees the same instance.
     */
    private var commentsAdapterList = ArrayList<PostComment>()
    private lateinit var commentsListingAdapter: CommentsListingAdapter
    private lateinit var imagesPagerAdapter: ImagesPagerAdapter
    /**
     * Handed to each CommentsListingAdapter built in setAdapters; both callbacks leave the data
     * they receive untouched.
     */
    private var asyncResult: AsyncResult<PostComment> = object : AsyncResult<PostComment> {
        override fun success(data: PostComment) {

        }

        override fun error(error: String) {


        }

    }

    @BindView(R.id.et_comment)
    lateinit var etComment: EditText

    @BindView(R.id.comment_recycle)
    lateinit var commentRecycle: RecyclerView

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.send)
    lateinit var send: ImageView

    @BindView(R.id.viewPager)
    lateinit var viewPager: ViewPager

    @BindView(R.id.indicator)
    lateinit var indicator: CircleIndicator

    @BindView(R.id.iv_dots)
    lateinit var ivDots: ImageView

    @BindView(R.id.tv_userName)
    lateinit var tvUserName: TextView

    @BindView(R.id.tv_location)
    lateinit var tvLocation: TextView

    @BindView(R.id.tv_description)
    lateinit var tvDescription: TextView

    @BindView(R.id.tv_comment)
    lateinit var tvComment: TextView

    @BindView(R.id.tv_likes)
    lateinit var tvLikes: TextView

    @BindView(R.id.tv_rating)
    lateinit var tvRating: TextView

    @BindView(R.id.editDeleteLayout)
    lateinit var editDeleteLayout: RelativeLayout

    @BindView(R.id.edit)
    lateinit var edit: TextView

    @BindView(R.id.delete)
    lateinit var delete: TextView

    @BindView(R.id.tv_report)
    lateinit var tvReport: TextView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    @BindView(R.id.profile_img)
    lateinit var profileImg: ImageView


    /**
     * Order matters: initView must set viewPost and postResponse before the observers and the
     * first request use them, and setAdapters must run before a detail response touches
     * commentsListingAdapter.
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
     * The progress shown here is hidden in the success branch of the postDetailData observer.
     */
    private fun postDetailsApi() {
        CommonMethods.showProgress(this)
        viewPost.postDetailApi(postResponse.id.toString())
    }

    /**
     * One observer per PostViewModel stream, all tied to this activity's lifecycle; each acts only
     * on successful responses.
     */
    private fun getMVVMData() {
        viewPost.postDetailData().observe(this, Observer { response ->
            if (response.isSuccessful) {
                // Keeping the fresh post here makes later rating, edit, likes and report actions
                // send current data.
                postResponse = response.data!!
                CommonMethods.hideProgress()
                setData(response.data)
                // Raised again because setData has just rebuilt the pager beneath it.
                ivDots.bringToFront()
                if (response.data!!.postComments != null) {
                    val list = response.data!!.postComments!!
                    if (list.isNotEmpty()) {
                        commentRecycle.visibility = View.VISIBLE
                        tvNoData.visibility = View.GONE
                        // Refilled in place so the adapter keeps pointing at the same list, then
                        // the adapter is rebuilt over it.
                        commentsAdapterList.clear()
                        commentsAdapterList.addAll(list)
                        commentsListingAdapter.notifyDataSetChanged()
                        setAdapters()
                        // Returns early so the empty-state lines below run only when comments are
                        // null or empty.
                        return@Observer
                    }
                }
                // Reached when postComments is null or has no items: the list is hidden and the
                // no-data text shown.
                commentRecycle.visibility = View.GONE
                tvNoData.visibility = View.VISIBLE

            }
        })
        // After a comment is posted the input is cleared and the details are fetched again, which
        // brings the new comment and count.
        viewPost.addPostCommentData().observe(this, Observer { response ->
            if (response.isSuccessful) {

                CommonMethods.hideProgress()
                etComment.setText("")
                postDetailsApi()


            }
        })
        // A like or dislike change is shown by reloading the whole post rather than editing counts
        // locally.
        viewPost.postLikeDislikeData().observe(this, Observer { response ->
            if (response.isSuccessful) {

                CommonMethods.hideProgress()
                postDetailsApi()

            }
        })
        viewPost.reportPostData().observe(this, Observer { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                CommonMethods.alertTopError(this, "Report submitted successfully")
            }
        })
        // After deletion the caller gets result 115 and this screen closes, since the post no
        // longer exists.
        viewPost.deletePostData().observe(this, Observer { response ->
            if (response.isSuccessful) {

                CommonMethods.hideProgress()
                val resultIntent = Intent()
                setResult(115, resultIntent)
                finish()

            }
        })
    }

    /**
     * Fills the header from a detail response: a new pager adapter over the post's media, the
     * author image and name, and the count labels.
     */
    private fun setData(data: PostResponse?) {
        val postMedia = data!!.postMedia
        imagesPagerAdapter = ImagesPagerAdapter(this, postMedia)
        viewPager.adapter = imagesPagerAdapter
        viewPager.offscreenPageLimit = 1
        // The indicator is attached only for two or more media items; a single image shows no
        // dots.
        if (data.postMedia!!.size > 1) {
            indicator.setViewPager(viewPager)
        }
        // The profile image is loaded only when the image value is neither null nor blank;
        // otherwise the view keeps whatever it already shows.
        if (data.user != null) {
            if (data.user!!.image != null) {
                if (data.user!!.image != "") {
                    Glide.with(this)
                        .load(data.user!!.image).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                        .into(profileImg)
                }
            }
            if (data.user!!.name != null) {
                tvUserName.text = data.user!!.name
            }
        }
        if (data.location != null) {
            tvLocation.text = data.location
        }
        if (data.description != null) {
            tvDescription.text = data.description
        }
        // Each count label is set only when its value is present; commentsCount 3 gives "Comments
        // 3".
        if (data.commentsCount != null) {
            tvComment.text = "Comments ${data.commentsCount}"
        }
        if (data.avgRating != null) {
            tvRating.text = "Rating ${data.avgRating}"
        }
        if (data.likesCount != null) {
            tvLikes.text = "Likes ${data.likesCount}"
        }


    }

    /**
     * The intent extra is optional; without it postResponse stays the default instance.
     */
    private fun initView() {
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
        if (intent.getSerializableExtra("postModel") != null) {
            postResponse = intent.getSerializableExtra("postModel") as PostResponse
        }
        ivDots.bringToFront()
    }

    /**
     * Builds every click handler once; they read postResponse when clicked, so they follow
     * refreshed data.
     */
    private fun listeners() {
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val resultIntent = Intent()
                setResult(115, resultIntent)
                finish()


            }

        })

        // Whitespace-only input counts as empty and shows an error; otherwise the trimmed text is
        // posted.
        send.setOnClickListener {
            if (etComment.text.toString().trim().isEmpty()) {
                CommonMethods.alertTopError(this@CommentsActivity, "Please enter comment")
            } else {
                CommonMethods.hideKeyboard(this)
                CommonMethods.showProgress(this)
                viewPost.addPostCommentApi(postResponse.id.toString(), etComment.text.toString().trim())

            }
        }

        // The owner always opens RatingActivity in "showRating" mode. For others, a null isRating
        // does nothing; a nonzero isRating opens "showRating"; zero opens rating for result, so
        // returning 115 refreshes this screen.
        tvRating.setOnClickListener {
            if (postResponse.userId.toString() != AppController.mInstance.getString("id")) {
                if (postResponse.isRating != null) {
                        if (postResponse.isRating==null || postResponse.isRating != 0){
                            val intent = Intent(this, RatingActivity::class.java)
                            intent.putExtra("postModel", postResponse)
                            intent.putExtra("fromActivity", "showRating")
                            startActivity(intent)
                        }
                        else {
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

        tvLikes.setOnClickListener {
            val intent = Intent(this, LikesActivity::class.java)
            intent.putExtra("postModel", postResponse)
            startActivity(intent)

        }

        // The owner toggles the edit/delete panel, anyone else toggles the report label; one tap
        // shows it, the next hides it, sharing isClicked.
        ivDots.setOnClickListener {
            if (postResponse.userId.toString() == AppController.mInstance.getString("id")) {
                if (!isClicked) {
                    isClicked = true
                    editDeleteLayout.visibility = View.VISIBLE
                } else {
                    isClicked = false
                    editDeleteLayout.visibility = View.GONE
                }
            } else {
                if (!isClicked) {
                    isClicked = true
                    tvReport.visibility = View.VISIBLE
                } else {
                    isClicked = false
                    tvReport.visibility = View.GONE
                }
            }

        }

        // Opens the report dialog and closes the menu, resetting isClicked so the next tap on
        // ivDots opens it again.
        tvReport.setOnClickListener {
            dialogReportPost()
            isClicked = false
            tvReport.visibility = View.GONE
        }

        // Opens the delete confirmation and closes the menu.
        delete.setOnClickListener {
            dialogDeletePost()
            isClicked = false
            editDeleteLayout.visibility = View.GONE
        }
        // The first media item decides the editor: mediaType "0" opens EditTextPostActivity,
        // anything else EditPostActivity; both use request code 115 so a saved edit reloads the
        // post.
        edit.setOnClickListener {
            isClicked = false
            editDeleteLayout.visibility = View.GONE
            val postMedia = postResponse.postMedia
            if (postMedia!!.get(0).mediaType == "0"){
                val intent = Intent(this, EditTextPostActivity::class.java)
                intent.putExtra("postModel", postResponse)
                startActivityForResult(intent,115)

            }
            else{
                val intent = Intent(this, EditPostActivity::class.java)
                intent.putExtra("postModel", postResponse)
                startActivityForResult(intent,115)

            }

        }
    }

    override fun getContentId(): Int {
        return R.layout.activity_comments
    }

    /**
     * Non-cancelable dialog that closes only through submit with a reason or the cross icon.
     */
    private fun dialogReportPost() {
        val dialog = Dialog(this, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_report_reason)
        dialog.setCancelable(false)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setGravity(Gravity.CENTER)
        val etReason = dialog.findViewById<EditText>(R.id.et_reason)
        val submit = dialog.findViewById<TextView>(R.id.submit)
        val cross = dialog.findViewById<ImageView>(R.id.cross)

        // A blank reason keeps the dialog open with an error; a valid one dismisses it and sends
        // the trimmed reason.
        submit.setOnClickListener {
            if (etReason.text.toString().trim().isEmpty()) {
                CommonMethods.alertTopError(this, "Please enter reason")
            } else {
                CommonMethods.hideKeyboard(this)
                dialog.dismiss()
                CommonMethods.showProgress(this)
                viewPost.reportPostApi(postResponse.id.toString(), etReason.text.toString().trim())
            }
        }
        cross.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }


    /**
     * Non-cancelable confirmation; only the delete button sends the request, cancel and cross just
     * dismiss.
     */
    private fun dialogDeletePost() {
        val dialog = Dialog(this, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.popup_delete)
        dialog.setCancelable(false)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setGravity(Gravity.CENTER)
        val confirm = dialog.findViewById<TextView>(R.id.delete)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        val cross = dialog.findViewById<ImageView>(R.id.cross)

        // The result is handled by the deletePostData observer, which closes the screen.
        confirm.setOnClickListener {
            dialog.dismiss()
            CommonMethods.showProgress(this)
            viewPost.deletePostApi(postResponse.id.toString())

        }

        cancel.setOnClickListener {
            dialog.dismiss()
        }
        cross.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Creates a new adapter over commentsAdapterList and a vertical LinearLayoutManager each call;
     * it runs in onCreate and after each non-empty detail response.
     */
    private fun setAdapters() {
        commentsListingAdapter = CommentsListingAdapter(
            this,
            commentsAdapterList,
            asyncResult
        )

        commentRecycle.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
        commentRecycle.adapter = commentsListingAdapter

    }

    /**
     * Any child result of 115 triggers a reload, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 115) {
            postDetailsApi()
        }
    }


    override fun onBackPressed() {
        // the result must be set before the activity finishes, or it is lost
        val resultIntent = Intent()
        setResult(115, resultIntent)
        super.onBackPressed()
        finish()
    }
}
