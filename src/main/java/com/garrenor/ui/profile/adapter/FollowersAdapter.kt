/*
 * Shows followers in a RecyclerView, with one row_followers row for each FollowerListingResponse
 * in the list it is given. onCreateViewHolder inflates a row, and onBindViewHolder fills that
 * row's profile image and name from the entry at its position. A tap on a row passes that entry to
 * the AsyncResult supplied by the caller. The constructor list is read directly, so the count and
 * the bound rows follow its current contents.
 */
package com.garrenor.ui.profile.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garrenor.R
import com.garrenor.data.model.followerListingResponse.FollowerListingResponse
import com.garrenor.util.interfaces.AsyncResult
import kotlinx.android.synthetic.main.row_followers.view.*

import java.util.ArrayList

/**
 * Adapter class for Followers Details.
 */
class FollowersAdapter(
    private val activity: Activity,
    private val followersAdapterList: ArrayList<FollowerListingResponse>,
    private val asyncResult: AsyncResult<FollowerListingResponse>
) : RecyclerView.Adapter<FollowersAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated against parent for its layout params, but attachToRoot is false
        // because RecyclerView adds the row itself.
        val itemView =
            LayoutInflater.from(activity).inflate(R.layout.row_followers, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null or empty image starts no Glide request and shows the placeholder. Otherwise the
        // placeholder shows while loading and stays if the load fails.
        if (followersAdapterList[position].image != null && followersAdapterList[position].image != "") {
            Glide.with(activity)
                .load(followersAdapterList[position].image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.itemView.iv_profile)
        } else {
            // Clearing cancels any earlier Glide request on this recycled view, so a slow load for
            // a previous row cannot later replace the placeholder.
            Glide.with(activity).clear(holder.itemView.iv_profile)
            holder.itemView.iv_profile.setImageResource(R.drawable.placeholder)
        }

        // When the name is null, the text view keeps whatever text it already shows.
        if (followersAdapterList[position].name != null) {
            holder.itemView.tv_user_name.text = followersAdapterList[position].name
        }

        // hand the tapped entry back to the caller
        holder.itemView.setOnClickListener {
            // Reports the entry at the position captured when this row was bound.
            asyncResult.success(followersAdapterList[position])
        }
    }

    /**
     * An empty list gives zero rows, so nothing is bound.
     */
    override fun getItemCount(): Int {
        return followersAdapterList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
