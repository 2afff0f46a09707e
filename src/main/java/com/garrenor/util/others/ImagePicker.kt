/*
 * Lets a subclass activity get a photo from the camera or gallery, or a video from the gallery,
 * and returns file paths through selectedImage. checkPermissionCamera is the entry point: it
 * records whether video is offered, asks for camera and storage permissions when needed, then
 * shows a choice dialog. Each choice starts an activity with its own request code, and
 * onActivityResult routes on that code to build the paths. For the camera, the output file is
 * created into mImageFile before launch and is kept across process death through the saved state.
 */
package com.garrenor.util.others

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.garrenor.base.activity.BaseActivity

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

abstract class ImagePicker : BaseActivity() {

    /**
     * Set by createImageFile before the camera launches and read again in onActivityResult; as a
     * lateinit field, reading it before it is set or restored throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mImageFile: File
    /**
     * Distinct request codes let onActivityResult tell the three launched pickers apart;
     * requestPermissionsCamera is only passed to requestPermissions.
     */
    private val selectFile = 200
    private val requestCamera = 201
    private val requestTakeGalleryVideo = 202
    private val requestPermissionsCamera = 20

    /**
     * Kept so that, once permissions are granted in onRequestPermissionsResult, the dialog reopens
     * with the same photo or video choice.
     */
    private var isVideoEnable: Boolean = false

    /**
     * Below API 23 permissions are granted at install, so the dialog opens at once; otherwise it
     * opens only if all three permissions are already held, and else waits for the permission
     * result.
     */
    fun checkPermissionCamera(isVideoEnable: Boolean) {

        this.isVideoEnable = isVideoEnable

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!cameraPermission(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), requestPermissionsCamera
                )
            } else {
                selectImage(isVideoEnable)
            }
        } else {
            selectImage(isVideoEnable)
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A granted entry is PERMISSION_GRANTED (0) and a denied one PERMISSION_DENIED (-1), so
        // the sum is 0 only when every entry is granted: [0, 0, -1] sums to -1 and no dialog
        // opens. The empty check covers a cancelled request, which delivers no results.
        val allPermissionsAllowed = grantResults.isNotEmpty() && grantResults.sum() == 0
        if (allPermissionsAllowed) {
            selectImage(isVideoEnable)
        }
    }

    /**
     * Reads exactly indexes 0 to 2, so the array must hold at least three permissions; any one not
     * granted makes the result false.
     */
    private fun cameraPermission(permissions: Array<String>): Boolean {
        return ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permissions[2]) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Dialog positions map to actions by index, so the order of entries in the string array
     * resources must match the when branches.
     */
    private fun selectImage(isVideoEnable: Boolean) {

        if (isVideoEnable) {
            val items =
                resources.getStringArray(com.garrenor.R.array.video_array)
            val builder =
                AlertDialog.Builder(this)
            builder.setTitle(resources.getString(com.garrenor.R.string.add_choose_action))
            builder.setItems(
                items
            ) { di, pos ->
                when (pos) {
                    0 -> cameraIntent()
                    1 -> galleryIntent()
                    2 -> galleryIntentVideo()
                    3 -> di.dismiss()
                }
            }
            builder.show()
        } else {
            val items =
                resources.getStringArray(com.garrenor.R.array.photo_array)
            val builder =
                AlertDialog.Builder(this)
            builder.setTitle(resources.getString(com.garrenor.R.string.add_choose_action))
            builder.setItems(
                items
            ) { di, pos ->
                when (pos) {
                    0 -> cameraIntent()
                    1 -> galleryIntent()
                    3 -> di.dismiss()
                }
            }
            builder.show()
        }
    }

    private fun galleryIntentVideo() {
        val intent =
            Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        intent.type = "video/*"
        startActivityForResult(intent, requestTakeGalleryVideo)

    }

    private fun cameraIntent() {

        // The prefix has the form JPEG_<yyyyMMdd>_<HHmmss>_ in local time; createTempFile adds a
        // unique part before .jpg, so two shots in the same second still get separate files.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val prefix = "JPEG_${timeStamp}_"
        try {
            createImageFile(this, prefix, ".jpg")
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera app writes the photo into mImageFile through this content URI; the authority
        // must match a FileProvider whose paths cover the external pictures folder, or
        // getUriForFile throws IllegalArgumentException.
        takePictureIntent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(this, "com.garrenor.provider", mImageFile)
        )
        // Gives the camera app temporary rights to write and read that URI.
        takePictureIntent.addFlags(
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(takePictureIntent, requestCamera)
    }

    private fun galleryIntent() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, selectFile)
    }

    @Throws(IOException::class)
    fun createImageFile(
        context: Context,
        name: String,
        extension: String
    ) {
        // createTempFile rejects a prefix under three characters with IllegalArgumentException; if
        // getExternalFilesDir returns null, the default temp folder is used.
        mImageFile = File.createTempFile(name, extension, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
    }


    /**
     * Receives the path of the picked or captured media; the second argument is empty for photos
     * and holds the thumbnail path for a gallery video.
     */
    abstract fun selectedImage(imagePath: String, thumbnailVideoPath: String)

    // The camera writes to mImageFile: its path is kept in the saved state, for a process killed while the camera is in front
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized check skips saving when no camera shot was started, since reading the
        // lateinit field would throw.
        if (::mImageFile.isInitialized) outState.putString("imageFile", mImageFile.path)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.getString("imageFile")?.let { mImageFile = File(it) }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored, so selectedImage is not called.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCamera) {
                // The photo is read from mImageFile, where the camera already wrote it, not from
                // the returned intent.
                val uri = Uri.fromFile(mImageFile)
                selectedImage(CommonMethods.getAbsolutePath(this, uri), "")
            } else if (requestCode == selectFile) {
                val uri = data?.data
                // The !! throws NullPointerException if the gallery returns no URI.
                selectedImage(CommonMethods.getAbsolutePath(this, uri!!), "")
            } else if (requestCode == requestTakeGalleryVideo) {
                val uri = data?.data
                val path = FileUtils.getPathFromUri(this, uri!!)

                // createVideoThumbnail decodes a frame at MINI_KIND size and may return null when
                // the file cannot be read.
                val thumbBitmap: Bitmap? =
                    ThumbnailUtils.createVideoThumbnail(
                        path,
                        MediaStore.Images.Thumbnails.MINI_KIND
                    )

                // The thumbnail is saved through CapturePhotoUtils.insertImage with empty title
                // and description, and the returned URI becomes the path passed as the second
                // argument.
                val uriThumbnail = CapturePhotoUtils.insertImage(contentResolver, thumbBitmap, "", "")
                selectedImage(path, CommonMethods.getAbsolutePath(this, uriThumbnail))
            }
        }
    }
}
