package com.garrenor.util.imageZoom

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.bumptech.glide.Glide
import com.garrenor.R

/**
 * Shows a photo over the whole screen as soon as it is created: the bitmap when one is given,
 * otherwise the image at imageUrl. "Close" or back dismisses it.
 */
class PhotoFullPopupWindow(ctx: Context, v: View, imageUrl: String?, bitmap: Bitmap?) : PopupWindow(
    LayoutInflater.from(ctx).inflate(R.layout.popup_photo_full, null),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.MATCH_PARENT,
    true
) {

    init {
        val photo = contentView.findViewById<ImageView>(R.id.iv_full_photo)
        contentView.findViewById<View>(R.id.tv_close_photo).setOnClickListener { dismiss() }

        if (bitmap != null) {
            photo.setImageBitmap(bitmap)
        } else {
            Glide.with(ctx)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(photo)
        }
        showAtLocation(v, Gravity.CENTER, 0, 0)
    }
}
