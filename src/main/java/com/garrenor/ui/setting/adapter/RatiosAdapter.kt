/*
 * Lists plain strings, one per row, by writing each into the tv_continents text view of
 * row_ratios; rows have no click handling and nothing else is bound.
 */
package com.garrenor.ui.setting.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrenor.R

import kotlinx.android.synthetic.main.row_ratios.view.*

class RatiosAdapter(
    private val activity: Activity,
    private val continentsList: ArrayList<String>
) :
    RecyclerView.Adapter<RatiosAdapter.ViewHolder?>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.row_ratios, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position indexes continentsList directly, so the list order is the on-screen order, and
        // the row count comes from the same list's size.
        holder.itemView.tv_continents.text = continentsList[position]
    }

    override fun getItemCount(): Int {
        return continentsList.size
    }


    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
