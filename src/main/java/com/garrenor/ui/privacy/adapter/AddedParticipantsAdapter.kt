/*
 * Binds a list of chosen participants into a RecyclerView. Each row shows a rounded profile image
 * with a cross drawn over it. The adapter only reads its list and never removes an entry itself.
 * Whoever holds the list and the callback must change the list and notify the adapter before the
 * rows redraw.
 */
package com.garrenor.ui.privacy.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.garrenor.R
import com.garrenor.data.model.followerListingResponse.FollowerListingResponse
import com.garrenor.util.interfaces.AsyncResult
import java.util.ArrayList

/**
 * Shows chosen participants as profile images, each with a cross. Tapping the cross hands that
 * entry back through asyncResult.
 */
class AddedParticipantsAdapter(
    private val activity: Activity,
    private val addedParticipantsAdapterList: ArrayList<FollowerListingResponse>,
    private val asyncResult: AsyncResult<FollowerListingResponse>
) : RecyclerView.Adapter<AddedParticipantsAdapter.ViewHolder>() {


    /**
     * Caches no child views; each bind looks them up again with findViewById on the row.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.row_added_participants, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Moves the cross to the top of its parent's drawing order so the profile image cannot
        // cover it.
        holder.itemView.findViewById<ImageView>(R.id.imageView_cross).bringToFront()

        // A null or empty URL skips loading and shows the placeholder, which also shows while
        // loading and if loading fails.
        if (addedParticipantsAdapterList[position].image != null && addedParticipantsAdapterList[position].image != "") {
            Glide
                .with(activity)
                .load(addedParticipantsAdapterList[position].image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_profile))
        } else {
            // Clearing first cancels any load still pending on this recycled view, so an earlier
            // participant's image cannot arrive later and replace the placeholder.
            Glide.with(activity).clear(holder.itemView.findViewById<RoundedImageView>(R.id.iv_profile))
            holder.itemView.findViewById<RoundedImageView>(R.id.iv_profile).setImageResource(R.drawable.placeholder)
        }

        holder.itemView.findViewById<ImageView>(R.id.imageView_cross).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Hands back the entry at the position captured when this row was bound.
                asyncResult.success(addedParticipantsAdapterList[position])
            }

        })
    }

    override fun getItemCount(): Int {
        // The row count follows the list size, so an empty list shows no rows.
        return addedParticipantsAdapterList.size
    }
}
