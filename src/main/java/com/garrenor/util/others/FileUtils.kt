/*
 * Turns a uri from a picker into a local file path, trying in order the uri's own file path, the
 * media store's path and a copy in the cache folder. CommonMethods.getAbsolutePath calls it; every
 * failure ends in "" rather than an exception.
 */
package com.garrenor.util.others

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns

import java.io.File
import java.io.FileOutputStream

class FileUtils {

    companion object {

        /**
         * The file path behind a uri: the path of a file uri, the media store's DATA column of a
         * content uri, or else a copy of the content in the cache folder. "" when nothing can be
         * read.
         */
        fun getPathFromUri(context: Context, uri: Uri): String {
            if (ContentResolver.SCHEME_FILE == uri.scheme) {
                return uri.path ?: ""
            }
            if (ContentResolver.SCHEME_CONTENT != uri.scheme) {
                return ""
            }
            var name = "picked_file"
            try {
                context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // DATA can be missing (index -1), empty or point at a file that no longer
                        // exists; only an existing file's path is returned as it is.
                        val dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                        if (dataIndex >= 0 && !cursor.getString(dataIndex).isNullOrEmpty()
                            && File(cursor.getString(dataIndex)).exists()
                        ) {
                            return cursor.getString(dataIndex)
                        }
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (nameIndex >= 0 && !cursor.getString(nameIndex).isNullOrEmpty()) {
                            // Keeping only the last name segment keeps the copy inside the cache
                            // folder; an earlier copy of the same name is overwritten.
                            name = File(cursor.getString(nameIndex)).name
                        }
                    }
                }
                val input = context.contentResolver.openInputStream(uri) ?: return ""
                val file = File(context.cacheDir, name)
                input.use { stream -> FileOutputStream(file).use { stream.copyTo(it) } }
                return file.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
    }
}
