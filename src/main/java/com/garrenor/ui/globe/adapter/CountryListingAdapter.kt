/*
 * Shows a list of country names, one row per string, and reports the row a user taps back to
 * whoever supplied the AsyncResult callback. onCreateViewHolder inflates a row_country_listing
 * row. onBindViewHolder fills in the name and attaches a click listener. That listener builds a
 * fresh CountryListingResponse from the name and position and passes it to success.
 */
package com.garrenor.ui.globe.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garrenor.R
import com.garrenor.data.model.countryListingResponse.CountryListingResponse
import com.garrenor.util.interfaces.AsyncResult

class CountryListingAdapter(private val activity: Activity, private val countryListing : List<String>, private val asyncResult: AsyncResult<CountryListingResponse>) :
    RecyclerView.Adapter<CountryListingAdapter.ViewHolder>() {


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(activity)
        return ViewHolder(inflater.inflate(R.layout.row_country_listing, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.findViewById<TextView>(R.id.tv_country_name).text = countryListing[position]
        // The listener captures the position given at bind time, so a tap reports the index the
        // row had when it was last bound, together with the name at that index.
        holder.itemView.setOnClickListener {
            val countryListingResponse = CountryListingResponse()
            countryListingResponse.country = countryListing[position]
            countryListingResponse.position = position
            asyncResult.success(countryListingResponse)
        }
    }

    override fun getItemCount(): Int {
        return countryListing.size
    }





}
