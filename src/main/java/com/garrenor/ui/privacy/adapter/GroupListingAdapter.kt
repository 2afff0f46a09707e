/*
 * Lists groups in swipeable rows, each with a checkbox that picks the group and a delete button
 * revealed by swiping. Three callbacks report a row tap, a delete and a pick. The picked row is
 * kept in rowIndex: a checkbox tap stores it and rebinds every row. Each bind then sets the
 * checkbox and swipe lock from rowIndex and the group's isPrivacyGroup flag. Checked rows are
 * locked against swiping, so their delete button cannot be reached.
 */
package com.garrenor.ui.privacy.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.garrenor.R
import com.garrenor.data.model.groupListingResponse.GroupListingResponse
import com.garrenor.util.interfaces.AsyncResult
import java.util.ArrayList

class GroupListingAdapter(
    private val activity: Activity,
    private val groupAdapterList: ArrayList<GroupListingResponse>,
    private val asyncResult: AsyncResult<GroupListingResponse>,
    private val asyncResultDelete: AsyncResult<GroupListingResponse>,
    private val asyncResultPrivacy: AsyncResult<GroupListingResponse>
) : RecyclerView.Adapter<GroupListingAdapter.ViewHolder>() {

    /**
     * Stores each row's open or closed swipe state by key. Because open-only-one is set in init,
     * swiping one row open closes any other.
     */
    private val viewBinderHelper = ViewBinderHelper()
    /**
     * Position of the row last picked with its checkbox; -1 means no row has been picked yet.
     */
    private var rowIndex = -1

    init {
        viewBinderHelper.setOpenOnlyOne(true)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.row_groups, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Keying by group id makes the swipe state follow the group rather than the recycled view
        // showing it.
        viewBinderHelper.bind(
            holder.itemView.findViewById(R.id.swipeRevealLayout),
            groupAdapterList[position].id.toString()
        )

        if (groupAdapterList[position].name != null) {
            holder.itemView.findViewById<TextView>(R.id.tv_group_name).text =
                groupAdapterList[position].name
        }

        // The pick callback runs first. notifyDataSetChanged then rebinds every row, so the
        // previously picked row loses its check unless its group is flagged.
        holder.itemView.findViewById<CheckBox>(R.id.check_box).setOnClickListener {
            asyncResultPrivacy.success(groupAdapterList[position])
            holder.itemView.findViewById<CheckBox>(R.id.check_box).isChecked = true
            rowIndex = position
            notifyDataSetChanged()
        }

        // Example: with rowIndex 2 and only group 0 having isPrivacyGroup 1, rows 0 and 2 are
        // checked and locked, and all others are unchecked and swipeable. Every branch sets both
        // the lock and the check, so a recycled view never keeps stale values.
        if (rowIndex == position) {
            holder.itemView.findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout)
                .setLockDrag(true)
            holder.itemView.findViewById<CheckBox>(R.id.check_box).isChecked = true
        } else if (groupAdapterList[position].isPrivacyGroup != null && groupAdapterList[position].isPrivacyGroup == 1) {
            holder.itemView.findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout)
                .setLockDrag(true)
            holder.itemView.findViewById<CheckBox>(R.id.check_box).isChecked = true
        } else {
            holder.itemView.findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout)
                .setLockDrag(false)
            holder.itemView.findViewById<CheckBox>(R.id.check_box).isChecked = false
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.rl_main).setOnClickListener {
            asyncResult.success(groupAdapterList[position])
        }

        // Closes the row with animation before the callback, so the row stays shut if the group
        // remains in the list.
        holder.itemView.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            holder.itemView.findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout).close(true)
            asyncResultDelete.success(groupAdapterList[position])
        }
    }

    override fun getItemCount(): Int {
        // The row count follows the list size, so an empty list shows no rows.
        return groupAdapterList.size
    }
}
