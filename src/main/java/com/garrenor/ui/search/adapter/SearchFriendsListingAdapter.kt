/*
 * Shows found users as rows of row_search_friend, with the picture loaded by Glide into iv_profile
 * and the name in tv_user_name. A tap on a row hands that user to the AsyncResult callback. The
 * adapter reads the list it was given at every bind and count, so the rows follow whatever that
 * list holds at that moment.
 */
package com.garrenor.ui.search.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.garrenor.R
import com.garrenor.data.model.searchUserResponse.SearchUserResponse
import com.garrenor.util.interfaces.AsyncResult

/**
 * userList is the caller's own ArrayList, kept by reference. SearchFragment clears and refills
 * such a list, then builds a new adapter over it.
 */
class SearchFriendsListingAdapter(
    private var activity: Activity,
    private var userList: ArrayList<SearchUserResponse>,
    private var asyncResult: AsyncResult<SearchUserResponse>,
) :
    RecyclerView.Adapter<SearchFriendsListingAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.row_search_friend, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // A null or empty image URL loads the placeholder instead, so a recycled row does not
        // keep an earlier user's picture; the placeholder also covers loading and failed loads.
        if (userList[position].image != null && userList[position].image != "") {
            Glide.with(activity).load(userList[position].image)
                .placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_profile))
        } else {
            Glide.with(activity).load(R.drawable.placeholder)
                .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_profile))
        }
        // A null name writes an empty string, so a recycled row never keeps an earlier user's
        // name.
        if (userList[position].name != null) {
            holder.itemView.findViewById<TextView>(R.id.tv_user_name).text =
                userList[position].name
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_user_name).text = ""
        }
        // The tap passes the user at this row's bound position. In SearchFragment this opens
        // OtherUserActivity with that user.
        holder.itemView.setOnClickListener {
            asyncResult.success(userList[position])
        }
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    /**
     * The holder stores no view references, so onBindViewHolder looks up iv_profile and
     * tv_user_name with findViewById on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
