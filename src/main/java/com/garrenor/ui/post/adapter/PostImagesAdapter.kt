/*
 * Shows the post's selected media as one list row that hosts a ViewPager of pages built by
 * PostImagesPagerAdapter. The isEdit flag picks the row layout through getItemViewType and
 * onCreateViewHolder. It also decides whether a tap on the row reports "selectAlbum" through
 * asyncResult. Each bind builds a new pager adapter over the same mAlbumFiles list and callback,
 * so taps on the row and on its pages reach one AsyncResult.
 */
package com.garrenor.ui.post.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garrenor.R
import com.garrenor.util.interfaces.AsyncResult
import com.yanzhenjie.album.AlbumFile
import me.relex.circleindicator.CircleIndicator

class PostImagesAdapter(
    private val activity: Activity,
    private val mAlbumFiles: ArrayList<AlbumFile>,
    private val asyncResult: AsyncResult<String>,
    private val isEdit: Boolean
) : RecyclerView.Adapter<PostImagesAdapter.ViewHolder>() {

    /**
     * Reassigned on every bind of the row.
     */
    private lateinit var postImagesPagerAdapter: PostImagesPagerAdapter

    //INFLATE POST IMAGES VIEW
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Type 0 (edit mode) inflates post_edit_view and any other type inflates post_images_view.
        // Both layouts need rl_main and viewPager for binding to work.
        if (viewType == 0) {
            //CREATE VIEW HOLDER
            return ViewHolder(
                LayoutInflater.from(
                    activity
                ).inflate(R.layout.post_edit_view, parent, false)
            )
        } else {
            //CREATE VIEW HOLDER
            return ViewHolder(
                LayoutInflater.from(
                    activity
                ).inflate(R.layout.post_images_view, parent, false)
            )
        }

    }

    //CALLED FOR SHOWING IMAGES IN VIEW PAGER
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //SET PAGER ADAPTER
        setPagerAdapter(holder)

        //OPEN SELECT ALBUM
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_main).setOnClickListener {
            // A tap asks the caller to open album selection only when not in edit mode.
            if (!isEdit) {
                asyncResult.success("selectAlbum")
            }
        }
    }

    /**
     * SET PAGER ADAPTER
     */
    private fun setPagerAdapter(holder: ViewHolder) {
        postImagesPagerAdapter = PostImagesPagerAdapter(activity, mAlbumFiles, isEdit, asyncResult)
        holder.itemView.findViewById<ViewPager>(R.id.viewPager).adapter = postImagesPagerAdapter
        holder.itemView.findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 1
        // The dot indicator is attached only for two or more files, so a single file or an empty
        // list shows no dots.
        if (mAlbumFiles.size > 1) {
            val mIndicator = holder.itemView.findViewById<CircleIndicator>(R.id.indicator)
            mIndicator.setViewPager(holder.itemView.findViewById<ViewPager>(R.id.viewPager))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return try {
            if (isEdit) 0 else 1
        } catch (e: Exception) {
            0
        }
    }

    /**
     * One row holds every file as pages, so the count stays 1 even when mAlbumFiles is empty.
     */
    override fun getItemCount(): Int {
        return 1
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
