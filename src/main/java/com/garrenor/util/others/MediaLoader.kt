/*
 * Both load calls end in the url version, an AlbumFile through its path; Glide shows the
 * placeholder drawable while loading and when loading fails.
 */
package com.garrenor.util.others

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.garrenor.R
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader

/**
 * Loads the Album picker's thumbnails and previews through Glide.
 */
class MediaLoader : AlbumLoader {

    override fun load(imageView: ImageView, albumFile: AlbumFile) {
        load(imageView, albumFile.path)
    }

    override fun load(imageView: ImageView, url: String) {
        Glide.with(imageView.context)
            .load(url)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(imageView)
    }
}
