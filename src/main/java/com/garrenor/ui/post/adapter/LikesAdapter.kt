/*
 * Binds each like to a row_likes row showing the user's avatar and name. A tap on a row passes
 * that row's LikesResponse back through the AsyncResult callback. The activity supplies both the
 * inflater and the Glide context, and the list is read by position when a row is bound and again
 * when a click fires.
 */
package com.garrenor.ui.post.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.garrenor.R
import com.garrenor.data.model.likesResponse.LikesResponse
import com.garrenor.util.interfaces.AsyncResult

class LikesAdapter(
    private val activity: Activity,
    private val likesAdapterList: ArrayList<LikesResponse>,
    private val asyncResult: AsyncResult<LikesResponse>
) : RecyclerView.Adapter<LikesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(activity)
                .inflate(R.layout.row_likes, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The avatar loads only for a non-null, non-empty URL; each row's user must be non-null
        // because of the !!.
        if (likesAdapterList[position].user!!.image != null && likesAdapterList[position].user!!.image != "") {
            Glide.with(activity).load(likesAdapterList[position].user!!.image)
                .placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_profile))
        }

        if(likesAdapterList[position].user!!.name != null){
            holder.itemView.findViewById<TextView>(R.id.tv_user_name).text = likesAdapterList[position].user!!.name
        }

        // The listener reads the list at click time using the bound position, so it reports
        // whatever item sits at that index then.
        holder.itemView.setOnClickListener {
            asyncResult.success(likesAdapterList[position])
        }
    }

    override fun getItemCount(): Int {
        return likesAdapterList.size
    }


    /**
     * Keeps no view references, so binding looks up views with findViewById on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
