/*
 * Shows the details of a community item passed in through the intent under the "CommunityModel"
 * key. onCreate reads that item and acquires a PostViewModel in initView, then wires the back
 * button, which closes the screen.
 */
package com.garrenor.ui.setting.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.communityResponse.CommunityResponse
import com.garrenor.ui.post.postViewModel.PostViewModel

class AccommodationDetailsActivity : BaseActivity() {
    override fun getContentId(): Int {
        return R.layout.activity_accommodation_details
    }

    private lateinit var viewPost: PostViewModel

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.detail_recycle)
    lateinit var detailRecycle: RecyclerView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    /**
     * Starts as an empty CommunityResponse, which stays in place when the intent has no
     * "CommunityModel" extra.
     */
    private var communityResponse: CommunityResponse = CommunityResponse();

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView runs first so that viewPost and communityResponse are set before the later
        // steps.
        initView()
        listeners()
        setAdapters()
        getMVVMData()

    }

    private fun initView() {
        // ViewModelProvider(this) scopes the PostViewModel to this activity, so it survives
        // configuration changes.
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
        if (intent.getSerializableExtra("CommunityModel") != null) {
            communityResponse = intent.getSerializableExtra("CommunityModel")!! as CommunityResponse
        }

    }

    private fun listeners() {
        back.setOnClickListener { finish() }

    }

    private fun getMVVMData() {

    }

    private fun setAdapters() {

    }
}
