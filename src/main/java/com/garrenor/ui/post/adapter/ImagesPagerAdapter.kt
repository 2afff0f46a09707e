/*
 * Turns a list of post media into swipeable ViewPager pages, inflating one list_images view per
 * position and adding it to the container. Each item's mediaType string picks how the page looks:
 * "0" shows styled text from its textJson, "1" loads the media URL with Glide, "2" loads the video
 * thumbnail and shows the icon view, and any other value loads the media URL as an image. Tapping
 * a page opens a full-screen photo popup for type "1" or starts PlayerActivity for type "2". Six
 * typefaces are loaded once at construction and shared by every text page, and getItemPosition
 * returning POSITION_NONE means all pages are rebuilt after notifyDataSetChanged.
 */
package com.garrenor.ui.post.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.appunite.appunitevideoplayer.PlayerActivity
import com.bumptech.glide.Glide
import com.garrenor.R
import com.garrenor.data.model.postResponse.PostMedium
import com.garrenor.data.model.postResponse.TextJson
import com.garrenor.util.imageZoom.PhotoFullPopupWindow
import com.garrenor.util.others.Constants

@Suppress("DEPRECATION")
class ImagesPagerAdapter(private val activity: Activity, private val imageModelList: List<PostMedium>?) : PagerAdapter() {

    /**
     * Typefaces are created from assets once per adapter rather than once per page; the text
     * branch below picks one by the font name in textJson.
     */
    private val arialRegular = Typeface.createFromAsset(activity.assets, Constants.ARIAL_REGULAR)
    private val alexRegular = Typeface.createFromAsset(activity.assets, Constants.ALEX_REGULAR)
    private val alluraRegular = Typeface.createFromAsset(activity.assets, Constants.ALLURA_REGULAR)
    private val greatVibes = Typeface.createFromAsset(activity.assets, Constants.GREAT_VIBES_REGULAR)
    private val colonnaMt = Typeface.createFromAsset(activity.assets, Constants.COLONNA_MT)
    private val papey = Typeface.createFromAsset(activity.assets, Constants.PAPEY)

    /**
     * The list must not be null: the !! throws NullPointerException for a null list, while an
     * empty list simply yields zero pages.
     */
    override fun getCount(): Int {
        return imageModelList!!.size
    }

    /**
     * Each page is keyed by its own View, because instantiateItem returns the inflated view itself
     * as the page object.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because the view is added to the container explicitly near the end
        // of instantiateItem; attaching it twice would throw IllegalStateException.
        val view: View = inflater.inflate(R.layout.list_images, container, false)!!

        val relImg: RelativeLayout = view.findViewById(R.id.relImg)
        val imageView: ImageView = view.findViewById(R.id.imageView)
        val ivPostIcon: ImageView = view.findViewById(R.id.iv_video)
        val customEditText: TextView = view.findViewById(R.id.customEditText)

        // Items with null media get no content setup and keep the layout's default visibility,
        // though the click listener below is still attached.
        if (imageModelList!![position].media != null) {
            // Type "0" is a text-only post rendered in customEditText, with the icon view hidden.
            if (imageModelList[position].mediaType == "0") {
                customEditText.visibility = View.VISIBLE
                ivPostIcon.visibility = View.GONE

                if (imageModelList[position].textJson != null) {
                    if (imageModelList[position].textJson!!.text != null) {
                        customEditText.text = imageModelList[position].textJson!!.text
                    }
                    // Background names map to color resources: a null or empty name falls back to
                    // grey1, while an unknown non-empty name leaves the layout's background
                    // unchanged. For example, "Red" gives R.color.red, "" gives grey1 and "Purple"
                    // changes nothing.
                    if (imageModelList[position].textJson!!.background != null) {
                        if (imageModelList[position].textJson!!.background != "") {
                            if (imageModelList[position].textJson!!.background == "Grey") {
                                customEditText.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.grey1
                                    )
                                )
                            } else if (imageModelList[position].textJson!!.background == "Red") {
                                customEditText.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.red
                                    )
                                )
                            } else if (imageModelList[position].textJson!!.background == "Black") {
                                customEditText.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.black
                                    )
                                )
                            } else if (imageModelList[position].textJson!!.background == "Green") {
                                customEditText.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.green
                                    )
                                )
                            } else if (imageModelList[position].textJson!!.background == "Orange") {
                                customEditText.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.orange
                                    )
                                )
                            } else if (imageModelList[position].textJson!!.background == "Blue") {
                                customEditText.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.blue
                                    )
                                )
                            }
                        } else {
                            customEditText.setBackgroundColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.grey1
                                )
                            )
                        }
                    } else {
                        customEditText.setBackgroundColor(ContextCompat.getColor(activity, R.color.grey1))
                    }

                    // A null or unmatched font name keeps the view's default typeface.
                    if (imageModelList[position].textJson!!.font != null) {
                        if (imageModelList[position].textJson!!.font == "Arial Regular") {
                            customEditText.typeface = arialRegular
                        } else if (imageModelList[position].textJson!!.font == "Alex Brush Regular") {
                            customEditText.typeface = alexRegular
                        } else if (imageModelList[position].textJson!!.font == "Allura Regular") {
                            customEditText.typeface = alluraRegular
                        } else if (imageModelList[position].textJson!!.font == "Great Vibes Regular") {
                            customEditText.typeface = greatVibes
                        } else if (imageModelList[position].textJson!!.font == "Colonna MT") {
                            customEditText.typeface = colonnaMt
                        } else if (imageModelList[position].textJson!!.font == "Papey") {
                            customEditText.typeface = papey
                        }
                    }

                    // Only a fontSize whose string form is exactly 14, 16, 18, 20 or 22 changes
                    // the size, applied in sp units; any other value keeps the layout's text size.
                    if (imageModelList[position].textJson!!.fontSize != null) {
                        if (imageModelList[position].textJson!!.fontSize.toString() == "14") {
                            customEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                        } else if (imageModelList[position].textJson!!.fontSize.toString() == "16") {
                            customEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                        } else if (imageModelList[position].textJson!!.fontSize.toString() == "18") {
                            customEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
                        } else if (imageModelList[position].textJson!!.fontSize.toString() == "20") {
                            customEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f)
                        } else if (imageModelList[position].textJson!!.fontSize.toString() == "22") {
                            customEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP,22f)
                        }
                    }
                }
            } else if (imageModelList[position].mediaType == "1") {
                // Type "1" is a plain image, so both the icon view and the text view are hidden.
                ivPostIcon.visibility = View.GONE
                customEditText.visibility = View.GONE
                // Glide shows the placeholder drawable while loading and also on failure.
                Glide.with(activity).load(imageModelList[position].media)
                    .placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageView)
            } else {
                // Type "2" loads the thumbnail URL rather than the media URL and shows the icon
                // view; the media URL is used only when the page is tapped.
                if (imageModelList[position].mediaType == "2") {
                    ivPostIcon.visibility = View.VISIBLE
                    customEditText.visibility = View.VISIBLE
                    Glide.with(activity)
                        .load(imageModelList[position].videoThumbnail)
                        .placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageView)
                } else {
                    // Any other mediaType value is shown like an image of the media URL.
                    ivPostIcon.visibility = View.GONE
                    customEditText.visibility = View.GONE
                    Glide.with(activity).load(imageModelList[position].media)
                        .placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageView)
                }
            }
        }

        // The lambda captures position, so each page acts on the item it was built for. Types
        // other than "1" and "2", including "0", do nothing on tap.
        relImg.setOnClickListener { view ->
            if (imageModelList[position].mediaType == "1") {
                PhotoFullPopupWindow(
                    activity,
                    view,
                    imageModelList[position].media,
                    null
                )
            } else {
                if (imageModelList[position].mediaType == "2") {
                    // The media URL is passed with !!, so a type "2" item needs non-null media to
                    // play; the app name string is passed alongside it.
                    activity.startActivity(
                        PlayerActivity.getVideoPlayerIntent(
                            activity, imageModelList[position].media!!,
                            activity.resources.getString(R.string.app_name)
                        )
                    )
                }
            }
        }

        // PagerAdapter leaves attaching the page to instantiateItem and removing it to
        // destroyItem, so the page has to be added here.
        container.addView(view)
        return view
    }

    /**
     * POSITION_NONE makes the ViewPager drop and re-create every page on notifyDataSetChanged, so
     * changes to the list show up on pages that already exist.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the View that instantiateItem returned, so it can be cast and removed
        // directly.
        container.removeView(`object` as View)
    }

}
