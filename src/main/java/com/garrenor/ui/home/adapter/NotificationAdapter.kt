/*
 * Fills `row_notification` rows with a notification's message and its pre-formatted time. Entries
 * in the list may be null.
 */
package com.garrenor.ui.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrenor.R
import com.garrenor.data.model.notificationResponse.NotificationResponse
import com.garrenor.util.interfaces.AsyncResult

/**
 * `asyncResult` is stored at construction; binding here reads only the message and date fields.
 */
class NotificationAdapter(
    private val activity: Activity,
    private val notificationAdapterList: ArrayList<NotificationResponse?>,
    private val asyncResult: AsyncResult<NotificationResponse>
) :
    RecyclerView.Adapter<NotificationAdapter.ViewHolder?>() {

    /**
     * The holder keeps no view references, so `onBindViewHolder` looks up both TextViews again on
     * every bind.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_notification, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
       return notificationAdapterList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry makes both safe calls yield null, which a TextView shows as empty text. A
        // missing message or `dateFormatted` does the same for that view only.
        holder.itemView.findViewById<TextView>(R.id.tv_message).text = notificationAdapterList[position]?.message
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = notificationAdapterList[position]?.dateFormatted
    }
}
