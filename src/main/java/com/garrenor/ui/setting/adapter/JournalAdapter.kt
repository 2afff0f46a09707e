/*
 * Shows journal entries as rows, each with its name and two actions that hand the row's
 * JournalListingResponse back through separate callbacks: asyncResult for view detail and
 * asyncResultShare for share. isMeSelected is fixed for the adapter's life and only ever makes the
 * two action views visible; when it is false they keep whatever visibility the row_journal layout
 * gives them.
 */
package com.garrenor.ui.setting.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrenor.R
import com.garrenor.data.model.journalListingResponse.JournalListingResponse
import com.garrenor.util.interfaces.AsyncResult

import kotlinx.android.synthetic.main.row_journal.view.*

class JournalAdapter(
    private val activity: Activity,
    private val journalAdapterList: ArrayList<JournalListingResponse>,
    private val asyncResult: AsyncResult<JournalListingResponse>,
    private val asyncResultShare: AsyncResult<JournalListingResponse>,
    private val isMeSelected: Boolean
) :
    RecyclerView.Adapter<JournalAdapter.ViewHolder?>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.row_journal, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null name skips the assignment, so the text view is left untouched.
        if (journalAdapterList[position].name != null) {
            holder.itemView.tv_journal_name.text = journalAdapterList[position].name
        }
        if (isMeSelected) {
            holder.itemView.tv_view_detail.visibility = View.VISIBLE
            holder.itemView.tv_share.visibility = View.VISIBLE
        }
        // Each click reports the item at the position captured when this row was bound; the two
        // listeners differ only in which callback receives it.
        holder.itemView.tv_view_detail.setOnClickListener {
            asyncResult.success(journalAdapterList[position])
        }
        holder.itemView.tv_share.setOnClickListener {
            asyncResultShare.success(journalAdapterList[position])
        }
    }

    override fun getItemCount(): Int {
        return journalAdapterList.size
    }


    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
