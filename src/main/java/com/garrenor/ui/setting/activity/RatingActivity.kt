/*
 * Lets the user rate a post, or shows the post's average rating read-only when the intent carries
 * a "fromActivity" extra. onCreate first runs initView, which creates the PostViewModel and reads
 * the serialized post, then wires the click listeners, then subscribes to rating results.
 * Submitting sends the post id and the bar value through the view model. A successful response
 * hides the progress indicator and shows a confirmation dialog. Leaving by the back arrow, the
 * back key or the dialog's done button returns result code 115 with an empty intent.
 */
package com.garrenor.ui.setting.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.util.others.CommonMethods

class RatingActivity : BaseActivity() {

    @BindView(R.id.back) lateinit var back: ImageView
    @BindView(R.id.rating_bar) lateinit var ratingBar: RatingBar
    @BindView(R.id.tv_add_rating) lateinit var tvAddRating: TextView
    @BindView(R.id.tv_submit) lateinit var submit: TextView


    private lateinit var viewPost: PostViewModel
    /**
     * Stays an empty PostResponse when the intent has no "postModel" extra.
     */
    private var postResponse = PostResponse()
    private var fromActivity = ""

    override fun getContentId(): Int {
        return R.layout.activity_rating
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        getMVVMData()
    }

    private fun getMVVMData() {

        // Only a successful response hides the progress indicator and opens the dialog; any other
        // response does nothing here.
        viewPost.addUpdatePostRatingData().observe(this, Observer {
            if (it.isSuccessful) {
                CommonMethods.hideProgress()
                showSuccessDialog()
            }
        })


    }

    private fun initView() {
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
        if (intent.getSerializableExtra("postModel") != null) {
            postResponse = intent.getSerializableExtra("postModel") as PostResponse
        }
        // Any "fromActivity" value, even an empty one, switches the screen to read-only. setData
        // runs after the post has been read, so it can use avgRating.
        if (intent.getStringExtra("fromActivity") != null) {
            fromActivity = intent.getStringExtra("fromActivity") ?: ""
            setData()
        }
    }

    // Shows the post's average rating read-only, without the submit controls
    private fun setData() {

        tvAddRating.visibility = View.GONE
        submit.visibility = View.GONE
        ratingBar.isClickable = false
        ratingBar.isFocusable = false
        ratingBar.isFocusableInTouchMode = false
        ratingBar.setIsIndicator(true)
        if (postResponse.avgRating != null) {
            postResponse.avgRating?.let { ratingBar.rating = it.toFloat() }
        }

    }

    private fun listeners() {
        back.setOnClickListener(View.OnClickListener {
            val intent = Intent()
            // Uses the same result code 115 as the done button and the back key, so the caller
            // gets one code no matter how the screen closes.
            setResult(115, intent)
            finish()
        })

        submit.setOnClickListener(View.OnClickListener {
            addUpdatePostRatingApi()
        })
    }

    private fun addUpdatePostRatingApi() {
        // A rating of 0 means no star was picked, so an error is shown and no request is made.
        // Both values are sent as strings, so a rating of 4 is sent as "4.0".
        if (ratingBar.rating > 0) {
            CommonMethods.showProgress(this)
            viewPost.addUpdatePostRatingApi(postResponse.id.toString(), ratingBar.rating.toString())
        } else {
            CommonMethods.alertTopError(this, "Please rate atleast one")
        }
    }

    private fun showSuccessDialog() {

        val dialogSuccessful: Dialog = Dialog(this, R.style.Theme_Dialog)
        dialogSuccessful.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogSuccessful.setContentView(R.layout.popup_submit_rating)
        // Together with setCanceledOnTouchOutside(false) below, the back key and outside taps
        // can't close the dialog, so only done or cross can.
        dialogSuccessful.setCancelable(false)
        dialogSuccessful.window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        dialogSuccessful.setCanceledOnTouchOutside(false)
        dialogSuccessful.window!!.setGravity(Gravity.CENTER)
        val done: TextView = dialogSuccessful.findViewById(R.id.done)
        val cross: ImageView = dialogSuccessful.findViewById(R.id.cross)
        done.setOnClickListener {
            dialogSuccessful.dismiss()
            val intent = Intent()
            setResult(115, intent)
            finish()
        }
        cross.setOnClickListener {
            // Cross closes only the dialog and leaves the rating screen open with no result set.
            dialogSuccessful.dismiss()
        }
        dialogSuccessful.show()
    }

    override fun onBackPressed() {
        val intent = Intent()
        // The result is set before super.onBackPressed(), because that call finishes the activity.
        setResult(115, intent)
        super.onBackPressed()
    }

}
