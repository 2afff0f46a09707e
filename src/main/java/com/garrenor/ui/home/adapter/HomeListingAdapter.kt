/*
 * Binds a list of PostResponse posts to feed rows, each showing an image pager, author, location,
 * community, time, title, description, counts and a tinted like icon. The adapter makes no
 * requests itself: taps on profile, comments, rating, likes, report, delete and edit hand the
 * row's post to one of seven AsyncResult callbacks given by the caller. The dots button opens edit
 * and delete for posts whose userId matches the id stored in AppController, and report for anyone
 * else's post. A single isClicked flag drives those toggles. onBindViewHolder clears the pager
 * before setPagerAdapter refills it for the new post.
 */
package com.garrenor.ui.home.adapter

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garrenor.R
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.ui.post.adapter.ImagesPagerAdapter
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.UtilJava
import kotlinx.android.synthetic.main.row_home_listing.view.*

class HomeListingAdapter(private val activity: Activity, private val homeAdapterList: ArrayList<PostResponse>, private val asyncResultProfile: AsyncResult<PostResponse>,
                         private val asyncResultComments: AsyncResult<PostResponse>,
                         private val asyncResultRating: AsyncResult<PostResponse>,
                         private val asyncResultLikes: AsyncResult<PostResponse>,
                         private val asyncResultReport: AsyncResult<PostResponse>,
                         private val asyncResultDelete: AsyncResult<PostResponse>,
                         private val asyncResultEditPost: AsyncResult<PostResponse>) : RecyclerView.Adapter<HomeListingAdapter.ViewHolder>() {
    // Replaced on every bind that has media, so it holds only the pager adapter built last.
    private lateinit var imagesPagerAdapter: ImagesPagerAdapter
    // One flag is shared by every row, so the next dots tap on any row reads the value left by the
    // last tap or reset anywhere in the list.
    private var isClicked: Boolean = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_home_listing, parent, false))

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Moves the dots button and avatar to the top of their parent's child order so they draw
        // over overlapping siblings.
        holder.itemView.iv_dots.bringToFront()
        holder.itemView.profile_img.bringToFront()

        // A recycled row drops the pager and dots of the post it showed before
        holder.itemView.viewPager.adapter = null
        holder.itemView.indicator.removeAllViews()
        // Null or empty media leaves the pager empty; the indicator is attached only when there
        // are two or more images.
        if (homeAdapterList[position].postMedia != null) {
            if (homeAdapterList[position].postMedia!!.isNotEmpty()) {
                setPagerAdapter(holder, position)
            }
        }
        if (homeAdapterList[position].user != null) {
            // Only a non-null, non-empty image URL is loaded; the placeholder shows while loading
            // and when the load fails.
            if (homeAdapterList[position].user!!.image != null && homeAdapterList[position].user!!.image != "") {
                Glide.with(activity)
                    .load(homeAdapterList[position].user!!.image)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.itemView.profile_img)
            }
            if (homeAdapterList[position].user!!.name != null) {
                holder.itemView.tv_user_name.text = homeAdapterList[position].user!!.name
            }
        }
        if (homeAdapterList[position].location != null)
            holder.itemView.tv_location.text = homeAdapterList[position].location
        if (homeAdapterList[position].community != null) {
            if (homeAdapterList[position].community!!.name != null) {
                holder.itemView.tv_community.text = homeAdapterList[position].community!!.name
            }
        }


        if (homeAdapterList[position].createdAt != null) {
            // The date text comes from UtilJava.getFormattedDate applied to the created value.
            holder.itemView.tv_time.text = UtilJava.getFormattedDate(homeAdapterList[position].created!!)
        }
        if (homeAdapterList[position].title != null)
            holder.itemView.tv_title.text = homeAdapterList[position].title
        if (homeAdapterList[position].description != null)
            holder.itemView.tv_description.text = homeAdapterList[position].description
        if (homeAdapterList[position].commentsCount != null)
            // A count of 5 shows as "Comments 5"; rating builds its label the same way.
            holder.itemView.tv_comment.text = "Comments ${homeAdapterList[position].commentsCount}"
        if (homeAdapterList[position].avgRating != null)
            holder.itemView.tv_rating.text = "Rating ${homeAdapterList[position].avgRating}"
        if (homeAdapterList[position].isLiked != null) {
            // isLiked 0 tints the like icon white and 1 tints it brown; any other value leaves the
            // icon as it was.
            if (homeAdapterList[position].isLiked == 0) {
                val likeIcon: Drawable = ContextCompat.getDrawable(activity, R.drawable.like)!!
                // The drawable is wrapped so DrawableCompat tinting applies; SRC_IN keeps the
                // icon's shape and fills it with the tint color.
                val tintedIcon: Drawable = DrawableCompat.wrap(likeIcon)
                val tintColor: Int =
                        ContextCompat.getColor(activity, R.color.white)
                DrawableCompat.setTint(tintedIcon, tintColor)
                DrawableCompat.setTintMode(tintedIcon, PorterDuff.Mode.SRC_IN)
                holder.itemView.tv_likes.setCompoundDrawablesWithIntrinsicBounds(tintedIcon, null, null, null)
            } else if (homeAdapterList[position].isLiked != null && homeAdapterList[position].isLiked == 1) {
                val likeIcon: Drawable = ContextCompat.getDrawable(activity, R.drawable.like)!!
                val tintedIcon: Drawable = DrawableCompat.wrap(likeIcon)
                val tintColor: Int =
                        ContextCompat.getColor(activity, R.color.brown)
                DrawableCompat.setTint(tintedIcon, tintColor)
                DrawableCompat.setTintMode(tintedIcon, PorterDuff.Mode.SRC_IN)
                holder.itemView.tv_likes.setCompoundDrawablesWithIntrinsicBounds(tintedIcon, null, null, null)
            }
        }
        if (homeAdapterList[position].likesCount != null) {
            // The count goes in as plain digits, so 12 shows as "12" next to the icon.
            holder.itemView.tv_likes.text = homeAdapterList[position].likesCount.toString()
        }
        // A tap on the row body hides the report label and resets the flag, but leaves the
        // edit/delete layout as it is.
        holder.itemView.setOnClickListener {
            isClicked = false
            holder.itemView.tv_report.visibility = View.GONE
        }
        // Each listener captures the position from bind time and reads the list entry at that
        // index when tapped.
        holder.itemView.profile_img.setOnClickListener {
            isClicked = false
            holder.itemView.tv_report.visibility = View.GONE
            // The profile callback is skipped when role is 2; a missing user or role opens it.
            if (homeAdapterList[position].user?.role != 2)
                asyncResultProfile.success(homeAdapterList[position])
        }
        holder.itemView.tv_comment.setOnClickListener {
            isClicked = false
            holder.itemView.tv_report.visibility = View.GONE
            asyncResultComments.success(homeAdapterList[position])
        }
        holder.itemView.tv_rating.setOnClickListener {
            isClicked = false
            holder.itemView.tv_report.visibility = View.GONE
            asyncResultRating.success(homeAdapterList[position])

        }
        holder.itemView.tv_likes.setOnClickListener {
            isClicked = false
            holder.itemView.tv_report.visibility = View.GONE
            asyncResultLikes.success(homeAdapterList[position])

        }
        holder.itemView.iv_dots.setOnClickListener {

            // Own posts toggle edit/delete, others' posts toggle report
            if (homeAdapterList[position].userId.toString() == AppController.mInstance.getString("id")) {
                // With the flag false, a tap shows the menu and sets the flag; the next tap hides
                // it and clears the flag.
                if (!isClicked) {
                    isClicked = true
                    holder.itemView.edit_delete_layout.visibility = View.VISIBLE
                } else {
                    isClicked = false
                    holder.itemView.edit_delete_layout.visibility = View.GONE
                }


            } else {
                if (!isClicked) {
                    isClicked = true
                    holder.itemView.tv_report.visibility = View.VISIBLE
                } else {
                    isClicked = false
                    holder.itemView.tv_report.visibility = View.GONE
                }


            }

        }
        // The report callback runs first, then the flag is cleared and the label hidden.
        holder.itemView.tv_report.setOnClickListener {
            asyncResultReport.success(homeAdapterList[position])
            isClicked = false
            holder.itemView.tv_report.visibility = View.GONE

        }
        // Delete and edit both hand over the post and then hide the edit/delete layout.
        holder.itemView.delete.setOnClickListener {
            asyncResultDelete.success(homeAdapterList[position])
            isClicked = false
            holder.itemView.edit_delete_layout.visibility = View.GONE

        }
        holder.itemView.edit.setOnClickListener {
            isClicked = false
            asyncResultEditPost.success(homeAdapterList[position])
            holder.itemView.edit_delete_layout.visibility = View.GONE

        }

    }


    // Called only when postMedia is non-null and non-empty, so the non-null assertion below holds.
    private fun setPagerAdapter(holder: ViewHolder, position: Int) {
        imagesPagerAdapter = ImagesPagerAdapter(activity, homeAdapterList[position].postMedia)
        holder.itemView.viewPager.adapter = imagesPagerAdapter
        // Keeps one image page on each side of the current one alive.
        holder.itemView.viewPager.offscreenPageLimit = 1
        if (homeAdapterList[position].postMedia!!.size > 1) {
            // With a single image no indicator is attached, so no dots are shown.
            holder.itemView.indicator.setViewPager(holder.itemView.viewPager)
        }
    }

    // The row count is the live size of the list passed in, so the caller's changes to that list
    // show after it notifies the adapter.
    override fun getItemCount(): Int {
        return homeAdapterList.size
    }

    // Holds no view fields; binding reaches the row's views through synthetic extensions on
    // itemView.
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
