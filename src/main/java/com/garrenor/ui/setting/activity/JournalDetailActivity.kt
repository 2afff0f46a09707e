/*
 * Shows the stops of one journal in a vertical list and lets its owner end the journal or open the
 * stops on a globe screen. The journal arrives as a serializable extra and is shown first. Its id
 * then drives a detail request through PostViewModel, whose LiveData observers fill the shared
 * stops list or show the empty text. Ending a journal goes through the same view model, and its
 * result replaces the held journal and refreshes the end button. The adapter must exist before any
 * detail result is observed, since the observer notifies it.
 */
package com.garrenor.ui.setting.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.journalDetailResponse.JournalDetailResponse
import com.garrenor.data.model.journalListingResponse.JournalListingResponse
import com.garrenor.data.model.postResponse.PostResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.ui.globe.activity.GlobeViewActivity
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.ui.setting.adapter.GlobeStopsListingAdapter
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class JournalDetailActivity : BaseActivity() {
    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.route_recycle)
    lateinit var routeRecycle: RecyclerView

    @BindView(R.id.iv_globe)
    lateinit var ivGlobe: ImageView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    @BindView(R.id.tv_end_journal)
    lateinit var tvEndJournal: TextView

    private lateinit var globeStopsListingAdapter: GlobeStopsListingAdapter
    /**
     * Shared by the adapter and the globe screen; it is cleared and refilled in place, so the
     * adapter always reads the current stops.
     */
    private var globeStopsAdapterList: java.util.ArrayList<PostResponse> = arrayListOf()
    /**
     * Replaced by the intent extra when present; its id feeds both the detail and end requests, so
     * without the extra this default instance's id is sent.
     */
    private var journalListingResponse = JournalListingResponse()
    private lateinit var viewPost: PostViewModel
    /**
     * Last successful detail payload, handed to the globe screen; it stays a default instance
     * until a detail response carries data.
     */
    private var journalDetailResponse = JournalDetailResponse()

    override fun getContentId(): Int {
        return R.layout.activity_journal_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView has to run first because it creates viewPost and loads the journal that the
        // later steps read.
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        journalDetailApi()
    }

    private fun journalDetailApi() {
        // The spinner is hidden by whichever observer receives the next result.
        CommonMethods.showProgress(this)
        viewPost.journalDetailApi(journalListingResponse.id.toString())
    }

    private fun getMVVMData() {
        viewPost.journalDetailData()
            .observe(this, object : Observer<DataResponse<JournalDetailResponse>> {
                override fun onChanged(response: DataResponse<JournalDetailResponse>?) {
                    CommonMethods.hideProgress()
                    // A failed response only hides the spinner and leaves the list and empty text
                    // unchanged.
                    if (response!!.isSuccessful) {
                        // The detail is kept even when it has no posts, so the globe screen still
                        // gets the journal.
                        response.data?.let { journalDetailResponse = it }
                        if (response.data != null && !response.data!!.posts.isNullOrEmpty()) {
                            routeRecycle.visibility = View.VISIBLE
                            tvNoData.visibility = View.GONE
                            globeStopsAdapterList.clear()
                            // Null entries are dropped, so posts [a, null, b] give two rows.
                            globeStopsAdapterList.addAll(response.data!!.posts!!.filterNotNull())
                            globeStopsListingAdapter.notifyDataSetChanged()
                            // Builds a fresh adapter over the same list and reattaches it along
                            // with a new layout manager.
                            setAdapters()
                        } else {
                            routeRecycle.visibility = View.GONE
                            tvNoData.visibility = View.VISIBLE
                        }
                    }
                }
            })

        viewPost.endJournalData()
            .observe(this, object : Observer<DataResponse<JournalListingResponse>> {
                override fun onChanged(response: DataResponse<JournalListingResponse>?) {
                    CommonMethods.hideProgress()
                    if (response!!.isSuccessful) {
                        // From here on, end clicks and setData use the server's copy of the
                        // journal.
                        journalListingResponse = response.data!!
                        setData(journalListingResponse)
                    }
                }
            })
    }

    private fun initView() {
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
        if (intent.getSerializableExtra("journalModel") != null) {
            journalListingResponse =
                intent.getSerializableExtra("journalModel") as JournalListingResponse
            setData(journalListingResponse)
        }
    }

    private fun setData(journalListingResponse: JournalListingResponse) {
        // Compares the owner id as text with the stored "id" value, so only the owner can see the
        // end button.
        if (journalListingResponse.userId.toString() == AppController.mInstance.getString(
                "id"
            )
        ) {
            // When isEnded is null, the button keeps whatever visibility it already had; 0 shows
            // it and any other value hides it.
            if (journalListingResponse.isEnded != null) {
                if (journalListingResponse.isEnded == 0) {
                    tvEndJournal.visibility = View.VISIBLE
                } else {
                    tvEndJournal.visibility = View.GONE
                }
            }
        } else {
            tvEndJournal.visibility = View.GONE
        }

    }


    private fun listeners() {
        back.setOnClickListener {
            finish()
        }

        tvEndJournal.setOnClickListener {
            CommonMethods.showProgress(this)
            viewPost.endJournalApi(journalListingResponse.id.toString())
        }

        ivGlobe.setOnClickListener {
            val intent = Intent(this, GlobeViewActivity::class.java)
            // The list is sent as the same instance the adapter shows, so it carries whatever the
            // last detail result loaded.
            intent.putExtra("globeStopsAdapterList", globeStopsAdapterList)
            intent.putExtra("journalModel", journalDetailResponse)
            startActivity(intent)
        }
    }

    // Adapter callbacks are not acted on here
    private val asyncResult: AsyncResult<PostResponse> = object : AsyncResult<PostResponse> {
        override fun success(data: PostResponse) {}
        override fun error(error: String) {}
    }

    private fun setAdapters() {
        globeStopsListingAdapter =
            GlobeStopsListingAdapter(this, globeStopsAdapterList, asyncResult)
        routeRecycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        routeRecycle.adapter = globeStopsListingAdapter
    }
}
