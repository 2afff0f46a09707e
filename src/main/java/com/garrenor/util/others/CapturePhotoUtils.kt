/*
 * insertImage adds a row to the shared image collection with a title, file name, type and date,
 * then writes the bitmap into it as a JPEG at quality 50. Any exception deletes the row again, so
 * a failure leaves no empty entry.
 */
package com.garrenor.util.others

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

class CapturePhotoUtils {

    companion object {

        /**
         * Saves the bitmap as a JPEG in the media store and returns its uri; Uri.EMPTY when there is
         * no bitmap or it can't be stored.
         */
        fun insertImage(cr: ContentResolver, source: Bitmap?, title: String, description: String): Uri {
            if (source == null) {
                return Uri.EMPTY
            }
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, title)
            // Appending the current time in milliseconds keeps repeated saves with one title from
            // sharing a display name.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "$title${System.currentTimeMillis()}.jpg")
            values.put(MediaStore.Images.Media.DESCRIPTION, description)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // DATE_ADDED is in seconds, hence the division.
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            var uri: Uri? = null
            try {
                uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return Uri.EMPTY
                cr.openOutputStream(uri)?.use { source.compress(Bitmap.CompressFormat.JPEG, 50, it) }
                return uri
            } catch (e: Exception) {
                if (uri != null) {
                    cr.delete(uri, null, null)
                }
            }
            return Uri.EMPTY
        }
    }
}
