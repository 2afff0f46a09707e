/*
 * Builds one ViewPager page per AlbumFile, showing an image directly or a video's thumbnail with a
 * play overlay. instantiateItem inflates the page, loads it with Glide, wires its tap and adds it
 * to the container. It returns the view itself as the page key, which isViewFromObject and
 * destroyItem rely on. In edit mode a tap opens a full-screen photo or a video player; otherwise
 * it sends "selectAlbum" through asyncResult.
 */
package com.garrenor.ui.post.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.appunite.appunitevideoplayer.PlayerActivity
import com.bumptech.glide.Glide
import com.garrenor.R
import com.garrenor.util.imageZoom.PhotoFullPopupWindow
import com.garrenor.util.interfaces.AsyncResult
import com.yanzhenjie.album.AlbumFile

class PostImagesPagerAdapter(
    private val activity: Activity,
    private val imageModelList: List<AlbumFile>,
    private val isEdit: Boolean,
    private val asyncResult: AsyncResult<String>
) : PagerAdapter() {
    override fun getCount(): Int {
        return imageModelList.size
    }

    /**
     * Pages are keyed by their own view, so an identity comparison matches each key to its page.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.list_post_images, container, false)

        //INITIALIZING VIEWS
        val rlMain = itemView.findViewById<RelativeLayout>(R.id.rl_main)
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        val ivVideo = itemView.findViewById<ImageView>(R.id.iv_video)

        // A null or empty path loads no picture and leaves imageView with the visibility set by
        // the layout.
        if (imageModelList[position].path != null) {
            if (imageModelList[position].path.isNotEmpty()) {
                imageView.visibility = View.VISIBLE
                // Media types other than image and video load nothing and leave ivVideo as the
                // layout sets it.
                when (imageModelList[position].mediaType) {
                    AlbumFile.TYPE_IMAGE -> {
                        ivVideo.visibility = View.GONE
                        Glide.with(activity)
                            .load(imageModelList[position].path)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into(imageView)
                    }
                    AlbumFile.TYPE_VIDEO -> {
                        ivVideo.visibility = View.VISIBLE
                        Glide.with(activity)
                            .load(imageModelList[position].thumbPath)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into(imageView)
                    }
                }
            }
        }

        // The listener captures this page's position and reads the file at that index when tapped.
        rlMain.setOnClickListener {
            if (isEdit) {
                when (imageModelList[position].mediaType) {
                    AlbumFile.TYPE_IMAGE -> PhotoFullPopupWindow(activity, it, imageModelList[position].path, null)
                    // The video player gets the file path, with the app name string as its third
                    // argument.
                    AlbumFile.TYPE_VIDEO -> activity.startActivity(
                        PlayerActivity.getVideoPlayerIntent(
                            activity, imageModelList[position].path, activity.resources.getString(
                                R.string.app_name
                            )
                        )
                    )
                }
            } else {
                asyncResult.success("selectAlbum")
            }
        }

        // ViewPager expects instantiateItem to attach the page to the container itself.
        container.addView(itemView)

        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged
     * instead of keeping the existing ones.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
