/*
 * Shows a list of notifications fetched through HomeViewModel, with a back button that closes the
 * screen. onCreate runs its steps in a fixed order: get the view model, set the click listener,
 * attach the adapter to the shared notificationAdapterList, observe the LiveData, and only then
 * start the request behind a progress indicator. Every response hides the progress. A successful
 * one with items refills the shared list and shows the RecyclerView, while an empty or null list
 * shows the no-data text instead.
 */
package com.garrenor.ui.home.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.notificationResponse.NotificationResponse
import com.garrenor.ui.home.adapter.NotificationAdapter
import com.garrenor.ui.home.homeViewModel.HomeViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.CommonMethods

class NotificationActivity : BaseActivity() {

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.notification_recycle)
    lateinit var notificationRecycle: RecyclerView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    private lateinit var viewHome: HomeViewModel
    private lateinit var notificationAdapter: NotificationAdapter
    /**
     * Every adapter that setAdapters creates holds this same list, so the observer refills it in
     * place instead of replacing it.
     */
    private var notificationAdapterList = ArrayList<NotificationResponse?>()


    override fun getContentId() = R.layout.activity_notification

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        // This must run before getMVVMData, because the observer calls notifyDataSetChanged on the
        // lateinit notificationAdapter.
        setAdapters()
        getMVVMData()
        notificationListingApi()
    }

    private fun notificationListingApi() {
        CommonMethods.showProgress(this)
        viewHome.notificationListingApi()
    }

    private fun getMVVMData() {
        viewHome.notificationListingData()
            .observe(this, { response ->
                CommonMethods.hideProgress()
                if (response.isSuccessful) {
                    // A null list or one of size 0 goes to the else branch, which hides the
                    // RecyclerView and shows tvNoData.
                    if (response.data!= null && response.data!!.size != 0) {
                        notificationRecycle.visibility = View.VISIBLE
                        tvNoData.visibility = View.GONE
                        notificationAdapterList.clear()
                        notificationAdapterList.addAll(response.data!!)
                        notificationAdapter.notifyDataSetChanged()
                        // Builds a new adapter over the same list and attaches it again with a new
                        // vertical layout manager.
                        setAdapters()
                    } else {
                        notificationRecycle.visibility = View.GONE
                        tvNoData.visibility = View.VISIBLE
                    }

                }
            })
    }

    private fun initView() {
        // This must run first, because getMVVMData and notificationListingApi both use viewHome.
        viewHome = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    private fun listeners() {
        back.setOnClickListener {
            finish()
        }
    }

    private fun setAdapters() {
        notificationAdapter =
            NotificationAdapter(this@NotificationActivity, notificationAdapterList, asyncResult)
        notificationRecycle.layoutManager = LinearLayoutManager(
            this@NotificationActivity,
            LinearLayoutManager.VERTICAL,
            false
        )
        notificationRecycle.adapter = notificationAdapter
    }


    private val asyncResult = object : AsyncResult<NotificationResponse> {
        override fun success(data: NotificationResponse) {

        }

        override fun error(error: String) {
        }
    }


}
