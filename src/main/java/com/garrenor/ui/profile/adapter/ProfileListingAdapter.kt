/*
 * Binds a list of PostResponse items to RecyclerView rows inflated from row_my_gallery, drawing
 * each row from the first entry of the post's postMedia list. A text entry shows cv_text with the
 * text, background colour, typeface and size taken from its textJson. An image or video entry
 * hides cv_text and loads the image address or video thumbnail into iv_post through Glide. The six
 * typefaces are read from assets once, when the adapter is built, and shared by every row. A tap
 * on a row passes its PostResponse to the AsyncResult given to the constructor.
 */
package com.garrenor.ui.profile.adapter

import android.app.Activity
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garrenor.R
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.util.interfaces.AsyncResult
import kotlinx.android.synthetic.main.row_my_gallery.view.*

class ProfileListingAdapter(private var activity: Activity, private var profileAdapterList: ArrayList<PostResponse>,private var asyncResult: AsyncResult<PostResponse>) :
    RecyclerView.Adapter<ProfileListingAdapter.ViewHolder>() {

    // Each typeface is created once per adapter from the app's assets rather than on every bind,
    // and the same instance is reused by every row whose textJson names that font.
    private val arialRegular = Typeface.createFromAsset(activity.assets,"fonts/arial_regular.ttf")
    private val alexRegular = Typeface.createFromAsset(activity.assets,"fonts/alex_brush_regular.ttf")
    private val alluraRegular = Typeface.createFromAsset(activity.assets,"fonts/allura_regular.otf")
    private val greatVibes = Typeface.createFromAsset(activity.assets,"fonts/great_vibes_regular.otf")
    private val colonnaMt = Typeface.createFromAsset(activity.assets,"fonts/ColonnaMT.ttf")
    private val papey = Typeface.createFromAsset(activity.assets,"fonts/papey.ttf")

    // The holder keeps no view fields, so each bind reaches the row's views through the synthetic
    // accessors on itemView.
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // The row is inflated with parent for its layout parameters but with attachToRoot false,
    // because RecyclerView attaches the view itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(activity)
                .inflate(R.layout.row_my_gallery, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Rows whose postMedia is null or empty skip all of the view setup below and only get the
        // click listener; for other rows, only the first media entry decides what is shown, and
        // the list size decides the multi-item badge.
        if (profileAdapterList[position].postMedia != null && profileAdapterList[position].postMedia!!.isNotEmpty()){

            // media type "0" is a text post, "1" an image, "2" a video shown by its thumbnail
            when {
                profileAdapterList[position].postMedia!![0].mediaType == "0" -> {
                    holder.itemView.cv_text.visibility = View.VISIBLE
                    if (profileAdapterList[position].postMedia!![0].textJson != null) {
                        // A null text leaves tv_text with whatever text it already had.
                        if (profileAdapterList[position].postMedia!![0].textJson!!.text != null) {
                            holder.itemView.tv_text.text =
                                profileAdapterList[position].postMedia!![0].textJson!!.text
                        }
                        // A background that is null or empty falls to the else branch and gets
                        // grey1, while a non-empty name other than the six listed here sets no
                        // colour.
                        if (profileAdapterList[position].postMedia!![0].textJson!!.background != null && profileAdapterList[position].postMedia!![0].textJson!!.background != "") {
                            when {
                                profileAdapterList[position].postMedia!![0].textJson!!.background == "Grey" -> {
                                    holder.itemView.tv_text.setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.grey1
                                        )
                                    )
                                }
                                profileAdapterList[position].postMedia!![0].textJson!!.background == "Red" -> {
                                    holder.itemView.tv_text.setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.red
                                        )
                                    )
                                }
                                profileAdapterList[position].postMedia!![0].textJson!!.background == "Black" -> {
                                    holder.itemView.tv_text.setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.black
                                        )
                                    )
                                }
                                profileAdapterList[position].postMedia!![0].textJson!!.background == "Green" -> {
                                    holder.itemView.tv_text.setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.green
                                        )
                                    )
                                }
                                profileAdapterList[position].postMedia!![0].textJson!!.background == "Orange" -> {
                                    holder.itemView.tv_text.setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.orange
                                        )
                                    )
                                }
                                profileAdapterList[position].postMedia!![0].textJson!!.background == "Blue" -> {
                                    holder.itemView.tv_text.setBackgroundColor(
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.blue
                                        )
                                    )
                                }
                            }
                        } else {
                            // This is the default colour, the same grey1 that an explicit "Grey"
                            // background gets.
                            holder.itemView.tv_text.setBackgroundColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.grey1
                                )
                            )
                        }
                        // The font name must match one of the six strings exactly, including case
                        // and spaces; a null font or an unmatched name leaves the typeface
                        // unchanged.
                        if (profileAdapterList[position].postMedia!![0].textJson!!.font != null) {

                            when {
                                profileAdapterList[position].postMedia!![0].textJson!!.font == "Arial Regular" -> {
                                    holder.itemView.tv_text.typeface = arialRegular
                                }
                                profileAdapterList[position].postMedia!![0].textJson!!.font == "Alex Brush Regular" -> {
                                    holder.itemView.tv_text.typeface = alexRegular
                                }
                                profileAdapterList[position].postMedia!![0].textJson!!.font == "Allura Regular" -> {
                                    holder.itemView.tv_text.typeface = alluraRegular
                                }
                                profileAdapterList[position].postMedia!![0].textJson!!.font == "Great Vibes Regular" -> {
                                    holder.itemView.tv_text.typeface = greatVibes
                                }
                                profileAdapterList[position].postMedia!![0].textJson!!.font == "Colonna MT" -> {
                                    holder.itemView.tv_text.typeface = colonnaMt
                                }
                                profileAdapterList[position].postMedia!![0].textJson!!.font == "Papey" -> {
                                    holder.itemView.tv_text.typeface = papey
                                }
                            }
                        }
                        if (profileAdapterList[position].postMedia!![0].textJson!!.fontSize != null) {

                            // fontSize is compared through its string form, so only the strings
                            // "14" to "22" in steps of two set a size in sp; a value whose string
                            // is "15", for example, leaves the text size unchanged.
                            if (profileAdapterList[position].postMedia!![0].textJson!!.fontSize.toString() == "14") {
                                holder.itemView.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            } else if (profileAdapterList[position].postMedia!![0].textJson!!.fontSize.toString() == "16") {
                                holder.itemView.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                            } else if (profileAdapterList[position].postMedia!![0].textJson!!.fontSize.toString() == "18") {
                                holder.itemView.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                            } else if (profileAdapterList[position].postMedia!![0].textJson!!.fontSize.toString() == "20") {
                                holder.itemView.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                            } else if (profileAdapterList[position].postMedia!![0].textJson!!.fontSize.toString() == "22") {
                                holder.itemView.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                            }
                        }
                    }
                }
                profileAdapterList[position].postMedia!![0].mediaType == "1" -> {
                    // Image entries hide the text card and show the picture in iv_post.
                    holder.itemView.cv_text.visibility = View.GONE
                    // With a null or empty media address no load starts, and iv_post shows the
                    // placeholder.
                    if (profileAdapterList[position].postMedia!![0].media != null && profileAdapterList[position].postMedia!![0].media != "") {
                        // Glide shows the placeholder while the image loads and again if the load
                        // fails.
                        Glide.with(activity).load(profileAdapterList[position].postMedia!![0].media)
                            .placeholder(R.drawable.placeholder)
                            .error(
                                R.drawable.placeholder
                            ).into(holder.itemView.iv_post)
                    } else {
                        // Clearing first cancels any Glide request still bound to this recycled
                        // ImageView, so a load started for an earlier row cannot replace the
                        // placeholder set next.
                        Glide.with(activity).clear(holder.itemView.iv_post)
                        holder.itemView.iv_post.setImageResource(R.drawable.placeholder)
                    }
                }
                profileAdapterList[position].postMedia!![0].mediaType == "2" -> {
                    // Video entries are shown only as a still thumbnail in iv_post; nothing here
                    // plays the video.
                    holder.itemView.cv_text.visibility = View.GONE
                    // The thumbnail follows the same rule as an image: a null or empty address
                    // clears iv_post and shows the placeholder instead of starting a load.
                    if (profileAdapterList[position].postMedia!![0].videoThumbnail != null && profileAdapterList[position].postMedia!![0].videoThumbnail != "") {
                        Glide.with(activity)
                            .load(profileAdapterList[position].postMedia!![0].videoThumbnail)
                            .placeholder(R.drawable.placeholder)
                            .error(
                                R.drawable.placeholder
                            ).into(holder.itemView.iv_post)
                    } else {
                        Glide.with(activity).clear(holder.itemView.iv_post)
                        holder.itemView.iv_post.setImageResource(R.drawable.placeholder)
                    }
                }
            }

            // The badge appears only when a post has two or more media entries, even though only
            // the first entry is drawn; bringToFront raises it above its siblings in the parent's
            // drawing order so it stays visible over the content.
            if (profileAdapterList[position].postMedia!!.size > 1) {
                holder.itemView.iv_multiple_images.bringToFront()
                holder.itemView.iv_multiple_images.visibility = View.VISIBLE
            } else {
                holder.itemView.iv_multiple_images.visibility = View.GONE
            }
        }

        // The click reports the item at the position this holder was bound with, passing the
        // PostResponse itself to asyncResult.success for the caller to handle.
        holder.itemView.setOnClickListener { asyncResult.success(profileAdapterList[position]) }

    }

    // The count is read straight from the list passed to the constructor, which the adapter keeps
    // by reference and does not copy.
    override fun getItemCount(): Int = profileAdapterList.size

}
