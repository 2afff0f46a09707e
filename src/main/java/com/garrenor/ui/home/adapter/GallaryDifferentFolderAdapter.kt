/*
 * Shows each string in a Gson `JsonArray` as a folder row with its name. Tapping a row sends that
 * same string to `GalleryCityActivity.dataPass`. The adapter renders only `jsonArray` and forwards
 * taps.
 */
package com.garrenor.ui.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.garrenor.R
import com.garrenor.ui.home.activity.GalleryCityActivity
import kotlinx.android.synthetic.main.row_community_folder.view.*

class GallaryDifferentFolderAdapter(
    private var activity: Activity,
    private var jsonArray: JsonArray,
    var galleryCityActivity: GalleryCityActivity
) :
    RecyclerView.Adapter<GallaryDifferentFolderAdapter.ViewHolder>() {

    // Views are reached through synthetic properties on `itemView`, so the holder keeps no fields.
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_community_folder, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each element must be readable with `asString`; the name shown and the value passed on
        // tap are read separately, both at the bound position.
        holder.itemView.tv_country_name.text = jsonArray[position].asString
        holder.itemView.setOnClickListener {
            galleryCityActivity.dataPass(jsonArray[position].asString)
        }
    }


    // Row count is the element count of `jsonArray`, so an empty array shows no rows.
    override fun getItemCount(): Int {
       return jsonArray.size()
    }

}
