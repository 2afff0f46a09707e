/*
 * Lists participant entries in a RecyclerView, each row showing a profile image, a name and a
 * checkbox, and writes checkbox changes back into the list it was given. The adapter holds the
 * caller's ArrayList itself, so the isChecked values it sets land in the same objects the caller
 * keeps. Every toggle, on or off, passes the changed entry to the AsyncResult success callback.
 * Rows are bound by position, and each view is looked up by id on every bind.
 */
package com.garrenor.ui.privacy.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.garrenor.R
import com.garrenor.data.model.followerListingResponse.FollowerListingResponse
import com.garrenor.util.interfaces.AsyncResult

class ParticipantsListingAdapter(
    private val activity: Activity,
    private val participantsAdapterList: ArrayList<FollowerListingResponse>,
    private val asyncResult: AsyncResult<FollowerListingResponse>
) : RecyclerView.Adapter<ParticipantsListingAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with the parent but not attached (false), since RecyclerView adds the row
        // itself.
        val view = LayoutInflater.from(activity).inflate(R.layout.row_participants, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null or empty image shows the placeholder, which also covers loading and a failed
        // load.
        if (participantsAdapterList[position].image != null && participantsAdapterList[position].image != "") {
            Glide.with(activity)
                .load(participantsAdapterList[position].image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_profile))
        } else {
            // The clear cancels any Glide load still running for a recycled row, so it cannot
            // later overwrite the placeholder set next.
            Glide.with(activity).clear(holder.itemView.findViewById<RoundedImageView>(R.id.iv_profile))
            holder.itemView.findViewById<RoundedImageView>(R.id.iv_profile).setImageResource(R.drawable.placeholder)
        }
        // A null name leaves whatever text the row's TextView already holds.
        if (participantsAdapterList[position].name != null) {
            holder.itemView.findViewById<TextView>(R.id.tv_user_name).text =
                participantsAdapterList[position].name
        }
        // The listener of the row's earlier bind is dropped first, so setting the state reports
        // nothing. A null isChecked shows the checkbox unchecked.
        holder.itemView.findViewById<CheckBox>(R.id.check_box).setOnCheckedChangeListener(null)
        if (participantsAdapterList[position].isChecked != null) {
            holder.itemView.findViewById<CheckBox>(R.id.check_box).isChecked =
                participantsAdapterList[position].isChecked!!
        } else {
            holder.itemView.findViewById<CheckBox>(R.id.check_box).isChecked = false
        }
        // The listener captures the position of this bind and acts on the list entry at that
        // index.
        holder.itemView.findViewById<CheckBox>(R.id.check_box).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Both branches do the same: store the new state in the entry and report it, so
                // unchecking is reported exactly as checking is.
                if (isChecked) {
                    participantsAdapterList[position].isChecked = isChecked
                    asyncResult.success(participantsAdapterList[position])
                } else {
                    participantsAdapterList[position].isChecked = isChecked
                    asyncResult.success(participantsAdapterList[position])
                }
            }

        })
    }

    /**
     * The count follows the shared list, so whoever changes that list must notify the adapter.
     */
    override fun getItemCount(): Int {
        return participantsAdapterList.size
    }

    /**
     * Holds no view references, which is why onBindViewHolder calls findViewById on each bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
