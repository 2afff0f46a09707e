/*
 * Binds group members into swipeable rows, each showing a rounded profile image and a name, with a
 * delete button revealed behind the row. A ViewBinderHelper keyed by member id allows at most one
 * row to be open at a time. It also keeps each row's open state with its member across view
 * recycling. The adapter never changes its list, so after the delete callback the list's owner
 * must update it and notify the adapter.
 */
package com.garrenor.ui.privacy.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.makeramen.roundedimageview.RoundedImageView
import com.garrenor.R
import com.garrenor.data.model.followerListingResponse.FollowerListingResponse
import com.garrenor.util.interfaces.AsyncResult
import java.util.ArrayList

/**
 * Swipeable member rows. The revealed delete hands the member back through asyncResult.
 */
class GroupMembersAdapter(
    private val activity: Activity,
    private val membersAdapterList: ArrayList<FollowerListingResponse>,
    private val asyncResult: AsyncResult<FollowerListingResponse>
) : RecyclerView.Adapter<GroupMembersAdapter.ViewHolder>() {

    private val viewBinderHelper = ViewBinderHelper()

    init {
        viewBinderHelper.setOpenOnlyOne(true)
    }

    /**
     * Caches no child views; each bind finds them again with findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.row_group_members, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Must run on every bind so that a recycled layout takes on the swipe state stored under
        // the new member's id.
        viewBinderHelper.bind(holder.itemView.findViewById(R.id.swipeRevealLayout), membersAdapterList[position].id.toString())

        // A null or empty URL skips loading and shows the placeholder, which also covers loading
        // and failure.
        if(membersAdapterList[position].image != null && membersAdapterList[position].image != ""){
            Glide
                .with(activity)
                .load(membersAdapterList[position].image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_profile))
        } else {
            // Clearing cancels a load still pending on this recycled view, so a previous member's
            // image cannot land over the placeholder.
            Glide.with(activity).clear(holder.itemView.findViewById<RoundedImageView>(R.id.iv_profile))
            holder.itemView.findViewById<RoundedImageView>(R.id.iv_profile).setImageResource(R.drawable.placeholder)
        }
        
        // A null name leaves the text view unchanged.
        if(membersAdapterList[position].name != null){
            holder.itemView.findViewById<TextView>(R.id.tv_user_name).text = membersAdapterList[position].name
        }

        holder.itemView.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            // The row is closed with animation first. Then the member at the position captured at
            // bind time is handed back.
            holder.itemView.findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout).close(true)
            asyncResult.success(membersAdapterList[position])
        }
    }

    override fun getItemCount(): Int {
        // The row count follows the list size, so an empty list shows no rows.
        return membersAdapterList.size
    }
}
