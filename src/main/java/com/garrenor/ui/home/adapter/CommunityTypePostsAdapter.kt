/*
 * Binds a list of community posts to rows of the `row_accomodation` layout, each row with a media
 * pager, author, place, community, date, text, counts and a like icon. `onBindViewHolder` fills
 * the row from `communityTypeAdapterList` and hands the tapped post to one of four `AsyncResult`
 * callbacks. It calls `setPagerAdapter` only for posts that have media. `isFromFeatured` is fixed
 * at construction and mutes the comment, rating and like taps, while the profile tap always fires.
 */
package com.garrenor.ui.home.adapter

import android.app.Activity
import android.graphics.PorterDuff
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
import com.garrenor.util.others.UtilJava
import kotlinx.android.synthetic.main.row_accomodation.view.*

class CommunityTypePostsAdapter(
    private val activity: Activity,
    private val communityTypeAdapterList: ArrayList<PostResponse>,
    private val asyncResultProfile: AsyncResult<PostResponse>,
    private val asyncResultComments: AsyncResult<PostResponse>,
    private val asyncResultRating: AsyncResult<PostResponse>,
    private val asyncResultLikes: AsyncResult<PostResponse>,
    private val isFromFeatured: Boolean
) : RecyclerView.Adapter<CommunityTypePostsAdapter.ViewHolder?>() {

    // Replaced on every bind that has media, so after a scroll it holds the pager adapter of
    // whichever row was bound last.
    private lateinit var imagesPagerAdapter: ImagesPagerAdapter

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_accomodation, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Raises the avatar above its siblings in z-order so it draws over the overlapping pager.
        holder.itemView.profile_img.bringToFront()

        // A recycled row drops the pager and dots of the post it showed before
        holder.itemView.viewPager.adapter = null
        holder.itemView.indicator.removeAllViews()
        // Sets up a pager only for media that is both non-null and non-empty; otherwise the row
        // keeps the null adapter set just above.
        if (communityTypeAdapterList[position].postMedia != null) {
            if (communityTypeAdapterList[position].postMedia!!.isNotEmpty()) {
                setPagerAdapter(holder, position)
            }
        }

        // For each field below, a null value leaves that view's current content untouched rather
        // than clearing it.
        if (communityTypeAdapterList.get(position).user != null) {
            if (communityTypeAdapterList.get(position).user!!.image != null
                && communityTypeAdapterList.get(position).user!!.image != "") {
                Glide.with(activity)
                    .load(communityTypeAdapterList.get(position).user!!.image)
                    .placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                    .into(holder.itemView.profile_img)
            }
            if (communityTypeAdapterList.get(position).user!!.name != null) {
                holder.itemView.tv_user_name.text = communityTypeAdapterList.get(position).user!!.name
            }
        }

        if (communityTypeAdapterList.get(position).location != null) {
            holder.itemView.tv_location.text = communityTypeAdapterList.get(position).location
        }

        if (communityTypeAdapterList.get(position).community != null) {
            if (communityTypeAdapterList.get(position).community!!.name != null)
                holder.itemView.tv_community.text = communityTypeAdapterList.get(position).community!!.name
        }

        if (communityTypeAdapterList.get(position).createdAt != null) {
            holder.itemView.tv_time.text =
                UtilJava.getFormattedDate(communityTypeAdapterList[position].created!!)
        }

        if (communityTypeAdapterList.get(position).title != null) {
            holder.itemView.tv_title.text = communityTypeAdapterList.get(position).title
        }

        if (communityTypeAdapterList.get(position).description != null) {
            holder.itemView.tv_description.text =
                communityTypeAdapterList.get(position).description
        }

        if (communityTypeAdapterList.get(position).commentsCount != null) {
            holder.itemView.tv_comment.text =
                "Comments " + communityTypeAdapterList.get(position).commentsCount
        }

        if (communityTypeAdapterList.get(position).avgRating != null) {
            holder.itemView.tv_rating.text = "Rating " + communityTypeAdapterList.get(position).avgRating
        }


        // Only 0 and 1 change the icon: 0 tints the like drawable white and 1 tints it brown. Any
        // other value leaves the icon as it was.
        if (communityTypeAdapterList.get(position).isLiked != null) {
            if (communityTypeAdapterList.get(position).isLiked == 0) {
                val drawableUnwrapped = ContextCompat.getDrawable(activity, R.drawable.like)
                val wrapped = DrawableCompat.wrap(drawableUnwrapped!!)
                DrawableCompat.setTint(
                    wrapped,
                    ContextCompat.getColor(activity, R.color.white)
                )
                // SRC_IN keeps the drawable's alpha shape and replaces its colour with the tint.
                DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN)
                holder.itemView.tv_likes.setCompoundDrawablesWithIntrinsicBounds(wrapped, null, null, null)
            } else if (communityTypeAdapterList.get(position).isLiked == 1) {
                val drawableUnwrapped = ContextCompat.getDrawable(activity, R.drawable.like)
                val wrapped = DrawableCompat.wrap(drawableUnwrapped!!)
                DrawableCompat.setTint(
                    wrapped,
                    ContextCompat.getColor(activity, R.color.brown)
                )
                DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN)
                holder.itemView.tv_likes.setCompoundDrawablesWithIntrinsicBounds(wrapped, null, null, null)
            }
        }

        if (communityTypeAdapterList.get(position).likesCount != null) {
            holder.itemView.tv_likes.text = communityTypeAdapterList.get(position).likesCount.toString()
        }

        // The click lambdas capture `position` as it was at bind time and read the list at that
        // index when tapped.
        holder.itemView.profile_img.setOnClickListener {
            asyncResultProfile.success(communityTypeAdapterList[position])
        }

        // Featured rows ignore taps on comments, rating and likes; only the profile image stays
        // active.
        holder.itemView.tv_comment.setOnClickListener {
            if(!isFromFeatured) {
                asyncResultComments.success(communityTypeAdapterList[position])
            }
        }

        holder.itemView.tv_rating.setOnClickListener {
            if(!isFromFeatured) {
                asyncResultRating.success(communityTypeAdapterList[position])
            }
        }

        holder.itemView.tv_likes.setOnClickListener {
            if(!isFromFeatured) {
                asyncResultLikes.success(communityTypeAdapterList[position])
            }
        }

    }

    // Gives the post's media list to a new `ImagesPagerAdapter` and attaches it to this row's
    // pager.
    private fun setPagerAdapter(holder: ViewHolder, position: Int) {
        imagesPagerAdapter =
            ImagesPagerAdapter(activity, communityTypeAdapterList[position].postMedia)
        holder.itemView.viewPager.adapter = imagesPagerAdapter
        // Keeps one page on each side of the current page alive.
        holder.itemView.viewPager.offscreenPageLimit = 1
        // Dots are linked only for two or more items, so a one-image post shows no indicator.
        if (communityTypeAdapterList[position].postMedia!!.size > 1) {
            holder.itemView.indicator.setViewPager(holder.itemView.viewPager)
        }
    }

    // Counts the list instance passed in; the caller must notify the adapter after changing it.
    override fun getItemCount(): Int {
       return communityTypeAdapterList.size
    }

}
