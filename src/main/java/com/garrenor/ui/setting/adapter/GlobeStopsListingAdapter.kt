package com.garrenor.ui.setting.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrenor.R
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.CommonMethods

import kotlinx.android.synthetic.main.row_globe.view.*

class GlobeStopsListingAdapter(
    private val activity: Activity,
    private val globeStopsAdapterList: ArrayList<PostResponse>,
    private val asyncResult: AsyncResult<PostResponse>
) :
    RecyclerView.Adapter<GlobeStopsListingAdapter.ViewHolder?>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.row_globe, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows are labelled from 1, so position 0 shows "Step 1".
        val stepNumber = position + 1
        holder.itemView.tv_stop.text = "Step $stepNumber"
        // The connector line is hidden on the last stop
        if (globeStopsAdapterList.size > 1) {
            // stepNumber equals the list size only on the last row. With 4 stops, position 3 gives stepNumber 4,
            // so its line is hidden. With a single stop this check is skipped and the line keeps
            // the layout's own visibility.
            if(globeStopsAdapterList.size == stepNumber){
                holder.itemView.iv_line.visibility = View.GONE
            }else{
                holder.itemView.iv_line.visibility = View.VISIBLE
            }
        }

        if (globeStopsAdapterList[position].location != null) {
            holder.itemView.tv_country_name.text = globeStopsAdapterList[position].location
        }
        if (globeStopsAdapterList[position].created != null) {
            // created was checked for null just above, so the !! here does not throw.
            holder.itemView.tv_time.text = CommonMethods.convertTimeStampIntoDate(
                globeStopsAdapterList[position].created!!, "dd-MMM-yyyy"
            )
        }

        holder.itemView.setOnClickListener {
            // The click reports the stop at the position this row was bound with.
            asyncResult.success(globeStopsAdapterList[position])
        }
    }

    override fun getItemCount(): Int {
        return globeStopsAdapterList.size
    }


    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
