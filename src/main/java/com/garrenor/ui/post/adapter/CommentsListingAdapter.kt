/*
 * Shows post comments in a RecyclerView, inflating one row per comment and filling the avatar,
 * name, text and formatted time from that comment. Tapping a row hands that comment back through
 * the AsyncResult supplied by the caller, which decides what a tap does.
 */
package com.garrenor.ui.post.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garrenor.R
import com.garrenor.data.model.postResponse.PostComment
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.UtilJava

import kotlinx.android.synthetic.main.row_comments.view.*

import java.util.ArrayList

class CommentsListingAdapter(
    private val activity: Activity,
    private val commentsAdapterList: ArrayList<PostComment>,
    private val asyncResult: AsyncResult<PostComment>
) : RecyclerView.Adapter<CommentsListingAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(activity).inflate(R.layout.row_comments, parent, false)
        return ViewHolder(v)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each comment must have a non-null user here. The avatar loads only for a non-empty image
        // URL, and Glide shows the placeholder while loading or on error.
        if (commentsAdapterList[position].user!!.image != null && commentsAdapterList[position].user!!.image != "") {
            Glide.with(activity)
                .load(commentsAdapterList[position].user!!.image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.itemView.iv_profile)
        }
        if (commentsAdapterList[position].user!!.name != null) {
            holder.itemView.tv_user_name.text = commentsAdapterList[position].user!!.name
        }
        if (commentsAdapterList[position].comment != null) {
            holder.itemView.tv_comment.text = commentsAdapterList[position].comment
        }
        if (commentsAdapterList[position].created != null) {
            holder.itemView.tv_time.text = UtilJava.getFormattedDate(commentsAdapterList[position].created!!)

        }

        // The bound position is captured, but the list is read at tap time, so success receives
        // whatever comment is at that index when tapped.
        holder.itemView.setOnClickListener {
            asyncResult.success(commentsAdapterList[position])
        }
    }

    /**
     * Counts the same list object the caller passed in.
     */
    override fun getItemCount(): Int {
        return commentsAdapterList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
