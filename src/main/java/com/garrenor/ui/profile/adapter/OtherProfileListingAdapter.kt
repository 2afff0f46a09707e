/*
 * Renders a list of posts as rows inflated from the row_my_gallery layout, and reports a tapped
 * post to the supplied callback. Each bind looks only at the post's first media entry, using
 * mediaType "0" for a styled text card, "1" for a remote image and "2" for a video thumbnail, both
 * loaded with Glide. A stack badge marks posts with several media items. Six typefaces are read
 * from assets once when the adapter is built and are shared by every text row. The post list is
 * kept by reference, so the row count and click lookups always see its current contents.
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

class OtherProfileListingAdapter(
    private val activity: Activity,
    private val otherProfileAdapterList: ArrayList<PostResponse>,
    private val asyncResult: AsyncResult<PostResponse>
) :
    RecyclerView.Adapter<OtherProfileListingAdapter.ViewHolder>() {

    // Has no fields of its own, so each bind finds its child views through the synthetic accessors
    // on itemView.
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // All six typefaces are created in the constructor rather than per bind, so scrolling reuses
    // the same objects instead of reading a font asset for every text row.
    private val arialRegular =
        Typeface.createFromAsset(activity.assets, "fonts/arial_regular.ttf")
    private val alexRegular =
        Typeface.createFromAsset(activity.assets, "fonts/alex_brush_regular.ttf")
    private val alluraRegular =
        Typeface.createFromAsset(activity.assets, "fonts/allura_regular.otf")
    private val greatVibes =
        Typeface.createFromAsset(activity.assets, "fonts/great_vibes_regular.otf")
    private val colonnaMt =
        Typeface.createFromAsset(activity.assets, "fonts/ColonnaMT.ttf")
    private val papey =
        Typeface.createFromAsset(activity.assets, "fonts/papey.ttf")

    // Inflating with attachToRoot false lets the parent supply layout params while RecyclerView
    // decides when the row is attached.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_my_gallery, parent, false)

        return ViewHolder(view)
    }

    // If postMedia is null or empty, none of the branches below run, and a recycled row keeps the
    // visibility, text and image left by its previous bind. Only the click listener is always set.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (otherProfileAdapterList[position].postMedia != null) {
            if (otherProfileAdapterList[position].postMedia!!.isNotEmpty()) {
                // mediaType is compared as a string. A value other than "0", "1" or "2" changes no
                // content views, though the multiple-media badge below is still updated.
                if (otherProfileAdapterList[position].postMedia!![0].mediaType == "0") {
                    // Text post: styled from its stored background, font and size
                    holder.itemView.cv_text.visibility = View.VISIBLE
                    // When textJson is null the card is still made visible, but its text and
                    // styling stay as the recycled row last had them.
                    if (otherProfileAdapterList[position].postMedia!![0].textJson != null) {
                        if (otherProfileAdapterList[position].postMedia!![0].textJson!!.text != null) {
                            holder.itemView.tv_text.text =
                                otherProfileAdapterList[position].postMedia!![0].textJson!!.text
                        }
                        if (otherProfileAdapterList[position].postMedia!![0].textJson!!.background != null) {
                            // Background names must match exactly, case included. For example
                            // "grey" matches no branch, so the row keeps its current background
                            // colour.
                            if (otherProfileAdapterList[position].postMedia!![0].textJson!!.background == "Grey") {
                                holder.itemView.tv_text.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.grey1
                                    )
                                )
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.background == "Red") {
                                holder.itemView.tv_text.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.red
                                    )
                                )
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.background == "Black") {
                                holder.itemView.tv_text.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.black
                                    )
                                )
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.background == "Green") {
                                holder.itemView.tv_text.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.green
                                    )
                                )
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.background == "Orange") {
                                holder.itemView.tv_text.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.orange
                                    )
                                )
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.background == "Blue") {
                                holder.itemView.tv_text.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.blue
                                    )
                                )
                            }
                        }
                        if (otherProfileAdapterList[position].postMedia!![0].textJson!!.font != null) {
                            // Each font name picks one of the preloaded typefaces. A name that
                            // matches none, or a null font, leaves the typeface from the row's
                            // earlier use.
                            if (otherProfileAdapterList[position].postMedia!![0].textJson!!.font == "Arial Regular") {
                                holder.itemView.tv_text.typeface =
                                    arialRegular
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.font == "Alex Brush Regular") {
                                holder.itemView.tv_text.typeface =
                                    alexRegular
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.font == "Allura Regular") {
                                holder.itemView.tv_text.typeface =
                                    alluraRegular
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.font == "Great Vibes Regular") {
                                holder.itemView.tv_text.typeface =
                                    greatVibes
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.font == "Colonna MT") {
                                holder.itemView.tv_text.typeface =
                                    colonnaMt
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.font == "Papey") {
                                holder.itemView.tv_text.typeface =
                                    papey
                            }
                        }
                        if (otherProfileAdapterList[position].postMedia!![0].textJson!!.fontSize != null) {
                            // The size is compared through its string form, and only "14", "16",
                            // "18", "20" or "22" change it. For example 18 becomes 18 sp, while
                            // any other value keeps the size already on the view.
                            if (otherProfileAdapterList[position].postMedia!![0].textJson!!.fontSize.toString() == "14") {
                                holder.itemView.tv_text.setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    14F
                                )
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.fontSize.toString() == "16") {
                                holder.itemView.tv_text.setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    16F
                                )
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.fontSize.toString() == "18") {
                                holder.itemView.tv_text.setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    18F
                                )
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.fontSize.toString() == "20") {
                                holder.itemView.tv_text.setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    20F
                                )
                            } else if (otherProfileAdapterList[position].postMedia!![0].textJson!!.fontSize.toString() == "22") {
                                holder.itemView.tv_text.setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    22F
                                )
                            }
                        }

                    }
                } else if (otherProfileAdapterList[position].postMedia!![0].mediaType == "1") {
                    // The text card is hidden so the image underneath shows for picture posts.
                    holder.itemView.cv_text.visibility = View.GONE
                    // The row shows the placeholder, not an earlier row's picture, until a load
                    // replaces it.
                    Glide.with(activity).clear(holder.itemView.iv_post)
                    holder.itemView.iv_post.setImageResource(R.drawable.placeholder)
                    if (otherProfileAdapterList[position].postMedia!![0].media != null) {
                        // A null or empty URL skips the load, so the row shows the placeholder set
                        // just above.
                        if (otherProfileAdapterList[position].postMedia!![0].media != "") {
                            // The load is bound to the activity's lifecycle. The placeholder shows
                            // while the image loads and again if the load fails.
                            Glide.with(activity)
                                .load(otherProfileAdapterList[position].postMedia!![0].media)
                                .placeholder(
                                    R.drawable.placeholder
                                )
                                .error(R.drawable.placeholder)
                                .into(holder.itemView.iv_post)
                        }
                    }
                } else if (otherProfileAdapterList[position].postMedia!![0].mediaType == "2") {
                    // Video posts follow the same steps as pictures, but the image comes from
                    // videoThumbnail rather than from media.
                    holder.itemView.cv_text.visibility = View.GONE
                    // Clearing the view first cancels any load still running for this recycled
                    // row, so an earlier request cannot finish into it later.
                    Glide.with(activity).clear(holder.itemView.iv_post)
                    holder.itemView.iv_post.setImageResource(R.drawable.placeholder)
                    if (otherProfileAdapterList[position].postMedia!![0].videoThumbnail != null) {
                        if (otherProfileAdapterList[position].postMedia!![0].videoThumbnail != "") {
                            Glide.with(activity)
                                .load(otherProfileAdapterList[position].postMedia!![0].videoThumbnail)
                                .placeholder(
                                    R.drawable.placeholder
                                )
                                .error(R.drawable.placeholder)
                                .into(holder.itemView.iv_post)
                        }
                    }
                }
                // With two or more media items the badge is shown, and bringToFront puts it above
                // the image and card so it stays visible. A single item hides the badge. Otherwise
                // a recycled row could keep showing it.
                if (otherProfileAdapterList[position].postMedia!!.size > 1) {
                    holder.itemView.iv_multiple_images.bringToFront()
                    holder.itemView.iv_multiple_images.visibility = View.VISIBLE
                } else {
                    holder.itemView.iv_multiple_images.visibility = View.GONE
                }
            }
        }
        // The listener captures the position from bind time and reads the list only when tapped,
        // so it reports whatever post sits at that index at the moment of the click.
        holder.itemView.setOnClickListener {
            asyncResult.success(otherProfileAdapterList[position])
        }
    }

    // The count comes from the shared list itself, so a caller that changes the list must notify
    // the adapter before the rows and this count line up again.
    override fun getItemCount(): Int {
        return otherProfileAdapterList.size
    }
}
