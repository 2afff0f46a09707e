/*
 * Lists visited countries, each row showing a flag image, a country name and a day count, and
 * passes the tapped CountryVisited to asyncResult. Flags are fetched by Glide from an address
 * built on Injector.flagServer(), and each of the three fields is bound only when it is non-null.
 */
package com.garrenor.ui.setting.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garrenor.R
import com.garrenor.data.model.travelStatsResponse.CountryVisited
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.Injector

import kotlinx.android.synthetic.main.row_travel_status.view.*

class TravelStatusAdapter(
    private val activity: Activity,
    private val travelStatusAdapterList: ArrayList<CountryVisited>,
    private val asyncResult: AsyncResult<CountryVisited>
) :
    RecyclerView.Adapter<TravelStatusAdapter.ViewHolder?>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.row_travel_status, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The flag URL is the flagServer() result followed by api/en/countries/flag/, the country
        // code and .png, so code FR ends in flag/FR.png. The placeholder shows while loading and
        // also replaces a failed load.
        if (travelStatusAdapterList[position].countryCode != null) {
            Glide.with(activity)
                .load(Injector.flagServer() + "api/en/countries/flag/" + travelStatusAdapterList[position].countryCode + ".png")
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.itemView.flag)
        }
        if (travelStatusAdapterList[position].country != null) {
            holder.itemView.tv_country_name.text = travelStatusAdapterList[position].country
        }
        if (travelStatusAdapterList[position].days != null) {
            // days is joined as text, so "12" becomes "12 Days".
            holder.itemView.tv_days.text =  travelStatusAdapterList[position].days +" Days"
        }

        holder.itemView.setOnClickListener {
            asyncResult.success(travelStatusAdapterList[position])
        }
    }

    override fun getItemCount(): Int {
        return travelStatusAdapterList.size
    }


    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
