package com.garrenor.util.others

import android.graphics.Bitmap

/**
 * Holds the listener through which a marker image, loaded from a url, is handed to the globe
 * screen together with its marker data and position.
 */
class UrlToBitmapAyncTask {

    interface getBitmapListner {
        fun getBitmap(bitmap: Bitmap?, infoWindowData: InfoWindowData?, latitude: Double?, longitude: Double?)
    }
}
