// Stand-in for the video player activity PlayerActivity (com.appunite.appunitevideoplayer), which no
// registry serves: plays a video url or file path in a VideoView with media controls, under the
// given title.
package com.appunite.appunitevideoplayer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

class PlayerActivity : AppCompatActivity() {

    private lateinit var videoView: VideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        val root = FrameLayout(this)
        root.setBackgroundColor(android.graphics.Color.BLACK)
        videoView = VideoView(this)
        root.addView(
            videoView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        setContentView(root)

        val controller = MediaController(this)
        controller.setAnchorView(videoView)
        videoView.setMediaController(controller)
        videoView.setVideoPath(intent.getStringExtra(EXTRA_URL))
        videoView.setOnPreparedListener { videoView.start() }
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    companion object {
        private const val EXTRA_URL = "video_url"
        private const val EXTRA_TITLE = "video_title"

        @JvmStatic
        fun getVideoPlayerIntent(context: Context, url: String, title: String): Intent {
            return Intent(context, PlayerActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
        }
    }
}
