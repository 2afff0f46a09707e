/*
 * Shows a journal screen with two tabs, the user's own journals and friends' journals, loaded
 * through PostViewModel. Tapping a tab highlights it, shows a progress indicator and starts the
 * matching request. One of two LiveData observers then refills a shared list and rebuilds the
 * RecyclerView adapter, telling it which tab the data belongs to. Adapter callbacks open a detail
 * or share screen with request code 115, and returning from either screen re-clicks the remembered
 * tab to reload its list.
 */
package com.garrenor.ui.setting.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.journalListingResponse.JournalListingResponse
import com.garrenor.data.response.ListResponse
import com.garrenor.ui.post.postViewModel.PostViewModel
import com.garrenor.ui.setting.adapter.JournalAdapter
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.CommonMethods

class JournalActivity : BaseActivity() {
    @BindView(R.id.tv_me)
    lateinit var tvMe: TextView

    @BindView(R.id.tv_friend)
    lateinit var tvFriend: TextView

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.rv_journal)
    lateinit var rvJournal: RecyclerView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    /**
     * Set only by the two tab listeners, so onActivityResult can reload whichever tab was showing
     * when a journal was opened.
     */
    private var isFriendSelected = false

    private lateinit var viewPost: PostViewModel

    /**
     * One backing list serves both tabs and every adapter instance; each observer clears and
     * refills it in place rather than replacing it.
     */
    private var journalAdapterList = ArrayList<JournalListingResponse>()
    private lateinit var journalAdapter: JournalAdapter

    /**
     * The adapter calls success with the tapped journal; it is passed under the "journalModel"
     * key, and request code 115 is what onActivityResult checks before reloading.
     */
    private val asyncResult: AsyncResult<JournalListingResponse> =
        object : AsyncResult<JournalListingResponse> {
            override fun success(data: JournalListingResponse) {
                val intent: Intent = Intent(this@JournalActivity, JournalDetailActivity::class.java)
                intent.putExtra("journalModel", data)
                startActivityForResult(intent, 115)
            }

            override fun error(error: String) {
            }
        }

    /**
     * Same flow as asyncResult but opens the share screen, reusing request code 115 so returning
     * from it also refreshes the current tab.
     */
    private val asyncResultShare: AsyncResult<JournalListingResponse> =
        object : AsyncResult<JournalListingResponse> {
            override fun success(data: JournalListingResponse) {
                val intent: Intent = Intent(this@JournalActivity, ShareJournalActivity::class.java)
                intent.putExtra("journalModel", data)
                startActivityForResult(intent, 115)
            }

            override fun error(error: String) {
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel must exist before the observers and click handlers use it, and setAdapters
        // must create journalAdapter before any observer calls notifyDataSetChanged on the
        // lateinit field; the simulated click then loads the "me" tab first.
        initView()
        listeners()
        setAdapters(true)
        getMVVMData()
        tvMe.performClick()
    }

    override fun getContentId(): Int {
        return R.layout.activity_journal
    }

    private fun journalListingApi() {
        // The indicator is hidden by the matching observer, which does so before checking
        // isSuccessful, so it also closes on a failed response.
        CommonMethods.showProgress(this@JournalActivity)
        viewPost.journalListingApi()
    }

    private fun getMVVMData() {
        viewPost.journalListingData().observe(this,
            Observer<ListResponse<JournalListingResponse>> { response ->
                CommonMethods.hideProgress()
                if (response.isSuccessful) {
                    val data = response.data
                    // A null or empty result swaps the list for the no-data text; the previous
                    // items stay in journalAdapterList but are hidden.
                    if (data.isNullOrEmpty()) {
                        rvJournal.visibility = View.GONE
                        tvNoData.visibility = View.VISIBLE
                    } else {
                        rvJournal.visibility = View.VISIBLE
                        tvNoData.visibility = View.GONE

                        journalAdapterList.clear()
                        journalAdapterList.addAll(data)
                        journalAdapter.notifyDataSetChanged()
                        // A fresh adapter is built with true so it renders these rows as the
                        // user's own journals.
                        setAdapters(true)
                    }
                }
            })

        viewPost.friendsJournalListingData().observe(this,
            Observer<ListResponse<JournalListingResponse>> { response ->
                CommonMethods.hideProgress()
                if (response.isSuccessful) {
                    val data = response.data
                    if (data.isNullOrEmpty()) {
                        rvJournal.visibility = View.GONE
                        tvNoData.visibility = View.VISIBLE
                    } else {
                        rvJournal.visibility = View.VISIBLE
                        tvNoData.visibility = View.GONE

                        journalAdapterList.clear()
                        journalAdapterList.addAll(data)
                        journalAdapter.notifyDataSetChanged()
                        // Passing false makes the new adapter render these rows as friends'
                        // journals.
                        setAdapters(false)
                    }
                }
            })

    }

    private fun initView() {
        viewPost = ViewModelProvider(this).get(PostViewModel::class.java)
    }

    private fun listeners() {
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        tvMe.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isFriendSelected = false
                // The selected tab gets the brown outline and the other the plain one; tvFriend's
                // listener mirrors this.
                tvMe.background =
                    ContextCompat.getDrawable(this@JournalActivity, R.drawable.round_outline_brown)
                tvFriend.background =
                    ContextCompat.getDrawable(this@JournalActivity, R.drawable.round_outline)
                journalListingApi()
            }
        })

        tvFriend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isFriendSelected = true
                tvMe.background =
                    ContextCompat.getDrawable(this@JournalActivity, R.drawable.round_outline)
                tvFriend.background =
                    ContextCompat.getDrawable(this@JournalActivity, R.drawable.round_outline_brown)
                friendsJournalListingApi()
            }
        })
    }

    private fun friendsJournalListingApi() {
        CommonMethods.showProgress(this@JournalActivity)
        viewPost.friendsJournalListingApi()
    }

    private fun setAdapters(isMeSelected: Boolean) {
        // Each call replaces both the adapter and the layout manager, handing the adapter the
        // shared list, both callbacks and the tab flag.
        journalAdapter =
            JournalAdapter(this, journalAdapterList, asyncResult, asyncResultShare, isMeSelected)
        rvJournal.layoutManager = LinearLayoutManager(this@JournalActivity, RecyclerView.VERTICAL, false)
        rvJournal.adapter = journalAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the tab that was selected before opening a journal
        if (requestCode == 115) {
            // Any return with code 115 reloads, whatever the resultCode, by re-firing the tab's
            // click so highlighting and fetching run as on a manual tap.
            if (!isFriendSelected) {
                tvMe.performClick()
            } else {
                tvFriend.performClick()
            }
        }
    }
}
