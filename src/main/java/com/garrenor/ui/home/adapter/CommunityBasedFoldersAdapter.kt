/*
 * Lists folder names, one row per string, each showing the name in tv_country_name. Tapping a row
 * builds a CountryListingResponse holding that name and the row's bind position, and passes it to
 * the AsyncResult callback. Both branches of the isCommunity check fill in the same two fields.
 */
package com.garrenor.ui.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrenor.R
import com.garrenor.data.model.countryListingResponse.CountryListingResponse
import com.garrenor.util.interfaces.AsyncResult

class CommunityBasedFoldersAdapter(private val activity: Activity, private val communityFolderList: ArrayList<String>, private val asyncResult: AsyncResult<CountryListingResponse>, private val isCommunity : Boolean) : RecyclerView.Adapter<CommunityBasedFoldersAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * The row layout is inflated against the parent without attaching it, leaving attachment
         * to RecyclerView.
         */
        val view: View = LayoutInflater.from(activity).inflate(R.layout.row_community_folder, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_country_name).text = communityFolderList[position]
        // The click lambda captures the position given at bind time, which is used both to read
        // the name and as the index reported to the callback.
        holder.itemView.setOnClickListener {
            if(isCommunity) {
                val countryListingResponse = CountryListingResponse()
                countryListingResponse.country = communityFolderList[position]
                countryListingResponse.position = position
                asyncResult.success(countryListingResponse)
            } else {
                val countryListingResponse = CountryListingResponse()
                countryListingResponse.country = communityFolderList[position]
                countryListingResponse.position = position
                asyncResult.success(countryListingResponse)
            }
        }
    }

    /**
     * There is one row per entry in communityFolderList.
     */
    override fun getItemCount(): Int {
        return communityFolderList.size
    }
}
