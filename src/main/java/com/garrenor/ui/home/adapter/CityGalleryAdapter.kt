/*
 * Renders each post in a JSON array as one gallery tile, driven by the first entry of the post's
 * "postMedia" array. A mediaType of "0" shows a text card styled from the entry's "textJson". A
 * mediaType of "1" loads the media URL into the image with Glide, and "2" loads the video
 * thumbnail instead. A badge appears when a post has more than one media entry. Tapping a tile
 * hands the first entry's postId, wrapped in a PostResponse, to the AsyncResult callback. The six
 * typefaces are read from assets once, when the adapter is built, and are reused on every bind.
 */
package com.garrenor.ui.home.adapter

import android.app.Activity
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.makeramen.roundedimageview.RoundedImageView
import com.garrenor.R
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.util.interfaces.AsyncResult

class CityGalleryAdapter(
    private var activity: Activity,
    private var jsonArray: JsonArray,
    private var asyncResult: AsyncResult<PostResponse>
) :
    RecyclerView.Adapter<CityGalleryAdapter.ViewHolder>() {

    /**
     * Each typeface is created once per adapter instance from the activity's assets, so a bind
     * only assigns an existing object; the display names matched in the "font" switch map onto
     * these fields.
     */
    private val arialRegular = Typeface.createFromAsset(
        activity.assets,
        "fonts/arial_regular.ttf"
    )

    private val alexRegular = Typeface.createFromAsset(
        activity.assets,
        "fonts/alex_brush_regular.ttf"
    )

    private val alluraRegular = Typeface.createFromAsset(
        activity.assets,
        "fonts/allura_regular.otf"
    )

    private val greatVibes = Typeface.createFromAsset(
        activity.assets,
        "fonts/great_vibes_regular.otf"
    )

    private val colonnaMt = Typeface.createFromAsset(
        activity.assets,
        "fonts/ColonnaMT.ttf"
    )


    private val papey = Typeface.createFromAsset(
        activity.assets,
        "fonts/papey.ttf"
    )

    /**
     * The holder caches no child views, so onBindViewHolder looks up each view with findViewById
     * on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Passing the parent with attachToRoot false gives the row layout params sized against the
        // RecyclerView, while leaving the attaching to RecyclerView itself.
        val view: View = LayoutInflater.from(activity).inflate(
            R.layout.row_my_gallery,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each array element must be an object holding a "postMedia" array; an empty array makes
        // get(0) throw. Only the first media entry decides what the tile shows, and the array's
        // size is used only for the badge further down.
        val jsonObject = jsonArray.get(position).asJsonObject
        val postMediaArray = jsonObject["postMedia"].asJsonArray
        val postMediaObject = postMediaArray.get(0).asJsonObject
        // The comparison is on the string form of mediaType, so "0" selects a text post, which
        // makes the text card visible and styles it from textJson.
        if (postMediaObject["mediaType"].asString == "0") {
            holder.itemView.findViewById<CardView>(R.id.cv_text).visibility = View.VISIBLE
            // Gson's JsonObject.get returns null for a missing key, so a text post without
            // textJson skips all of the text, colour, font and size steps below.
            if (postMediaObject["textJson"] != null) {
                if (postMediaObject["textJson"].asJsonObject["text"].asString != null) {
                    holder.itemView.findViewById<TextView>(R.id.tv_text).text =
                        postMediaObject["textJson"].asJsonObject["text"].asString
                }
                if (postMediaObject["textJson"].asJsonObject["background"].asString != null) {
                    // Colour names match exactly and are case-sensitive; for example "Grey" maps
                    // to R.color.grey1, while a value such as "grey" or "Purple" leaves the
                    // background as it is.
                    when (postMediaObject["textJson"].asJsonObject["background"].asString) {
                        "Orange" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(
                                ContextCompat.getColor(activity, R.color.orange)
                            )
                        }
                        "Red" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(
                                ContextCompat.getColor(activity, R.color.red)
                            )
                        }
                        "Blue" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(
                                ContextCompat.getColor(activity, R.color.blue)
                            )
                        }
                        "Grey" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(
                                ContextCompat.getColor(activity, R.color.grey1)
                            )
                        }
                        "Black" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(
                                ContextCompat.getColor(activity, R.color.black)
                            )
                        }
                        "Green" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(
                                ContextCompat.getColor(activity, R.color.green)
                            )
                        }
                    }
                }
                if (postMediaObject["textJson"].asJsonObject["font"].asString != null) {
                    // Font display names map to the typefaces loaded at construction; for example
                    // "Colonna MT" selects colonnaMt, and any other name leaves the current
                    // typeface unchanged.
                    when (postMediaObject["textJson"].asJsonObject["font"].asString) {
                        "Arial Regular" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).typeface =
                                arialRegular
                        }
                        "Alex Brush Regular" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).typeface =
                                alexRegular
                        }
                        "Allura Regular" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).typeface =
                                alluraRegular
                        }
                        "Great Vibes Regular" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).typeface =
                                greatVibes
                        }
                        "Colonna MT" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).typeface =
                                colonnaMt
                        }
                        "Papey" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).typeface =
                                papey
                        }
                    }
                }
                if (postMediaObject["textJson"].asJsonObject["fontSize"].asString != null) {
                    // The size arrives as a string, and only the values "14" through "22" in steps
                    // of 2 are applied. They are set in sp, so they scale with the user's
                    // text-size setting; "18" gives 18sp, while "15" or "24" changes nothing.
                    when (postMediaObject["textJson"].asJsonObject["fontSize"].asString) {
                        "14" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                14F
                            )
                        }
                        "16" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                16F
                            )
                        }
                        "18" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                18F
                            )
                        }
                        "20" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                20F
                            )
                        }
                        "22" -> {
                            holder.itemView.findViewById<TextView>(R.id.tv_text).setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                22F
                            )
                        }
                    }
                }
            }
        } else {
            // An image post hides the text card and loads the "media" URL into iv_post, showing
            // the placeholder while it loads and again if the load fails; a missing key or an
            // empty string skips the load.
            if (postMediaObject["mediaType"].asString == "1") {
                holder.itemView.findViewById<CardView>(R.id.cv_text).visibility = View.GONE
                if (postMediaObject["media"] != null) {
                    if (postMediaObject["media"].asString != "") {
                        Glide.with(activity)
                            .load(postMediaObject["media"].asString)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_post))
                    }
                }
            } else if (postMediaObject["mediaType"].asString == "2") {
                // A video post shows only its "videoThumbnail" image in the same view. A mediaType
                // other than "0", "1" or "2" changes neither the card nor the image.
                holder.itemView.findViewById<CardView>(R.id.cv_text).visibility = View.GONE
                if (postMediaObject["videoThumbnail"] != null) {
                    if (postMediaObject["videoThumbnail"].asString != "") {
                        Glide.with(activity)
                            .load(postMediaObject["videoThumbnail"].asString)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_post))
                    }
                }
            }
        }
        // The badge marks posts with more than one media entry; for example, two entries show it
        // and one hides it. bringToFront raises it above its siblings, so it is drawn over the
        // loaded image.
        if (postMediaArray.size() > 1) {
            holder.itemView.findViewById<ImageView>(R.id.iv_multiple_images).bringToFront()
            holder.itemView.findViewById<ImageView>(R.id.iv_multiple_images).visibility =
                View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_multiple_images).visibility =
                View.GONE
        }
        // The listener captures postMediaObject from this bind and reads "postId" with asInt only
        // when tapped. The callback gets a fresh PostResponse in which only id is set.
        holder.itemView.setOnClickListener {
            val postResponse = PostResponse()
            postResponse.id = postMediaObject["postId"].asInt
            asyncResult.success(postResponse)
        }
    }

    /**
     * There is one tile per post object in the array.
     */
    override fun getItemCount(): Int {
        return jsonArray.size()
    }
}
