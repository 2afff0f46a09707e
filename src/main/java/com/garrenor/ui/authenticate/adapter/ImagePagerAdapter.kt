/*
 * Builds the pages of a ViewPager, one per entry of the image array, each inflated from a layout
 * and filled with that image and three strings at the same index. The ViewPager calls
 * instantiateItem to create and attach a page. It then uses the returned view as that page's key,
 * which isViewFromObject matches and destroyItem removes.
 */
package com.garrenor.ui.authenticate.adapter

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.garrenor.R

class ImagePagerAdapter(
        private val activity: Activity,
        private val imageArray: IntArray,
        private val titleArray: Array<String>,
        private val descriptionArray: Array<String>,
        private val titleArray1: Array<String>
) : PagerAdapter() {

    /**
     * The page count follows imageArray only, so every string array must be at least that long or
     * instantiateItem throws out of bounds.
     */
    override fun getCount(): Int {
        return imageArray.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(collection: View, position: Int): Any {

        val inflater = collection.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.custom_pager, null)
        val imageView = layout.findViewById<ImageView>(R.id.iv_my_image)
        val txt = layout.findViewById<TextView>(R.id.tv_title)
        val description = layout.findViewById<TextView>(R.id.tv_description)
        val tvTitle1 = layout.findViewById<TextView>(R.id.tv_title1)
        imageView.setImageResource(imageArray[position])
        txt.text = titleArray[position]
        description.text = descriptionArray[position]
        tvTitle1.text = titleArray1[position]

        val vp = collection as ViewPager
        // Index 0 puts the page first among the pager's children, and the same view is returned as
        // the key.
        vp.addView(layout, 0)
        return layout
    }

    override fun destroyItem(container: View, position: Int, obj: Any) {
        val vp = container as ViewPager
        // obj is the view that instantiateItem returned for this position.
        vp.removeView(obj as View)
    }

    override fun saveState(): Parcelable? {
        return null
    }
}
