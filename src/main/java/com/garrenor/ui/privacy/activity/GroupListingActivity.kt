/*
 * Lists the user's privacy groups and lets the user open a group, delete it, or pick it as the
 * privacy group. PrivacyViewModel runs the requests, and this activity observes its listing,
 * delete and change-privacy LiveData. After a successful delete or privacy change, it fetches the
 * list again. The adapter reports row actions through three AsyncResult callbacks, which open
 * details, show the delete dialog, or request privacy mode "2" for the chosen group.
 */
package com.garrenor.ui.privacy.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.groupListingResponse.GroupListingResponse
import com.garrenor.ui.privacy.adapter.GroupListingAdapter
import com.garrenor.ui.privacy.privacyViewModel.PrivacyViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

import java.util.ArrayList

class GroupListingActivity : BaseActivity() {

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.rv_groups)
    lateinit var rvGroups: RecyclerView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    @BindView(R.id.tv_add_group)
    lateinit var tvAddGroup: TextView

    private lateinit var groupListingAdapter: GroupListingAdapter

    private var groupAdapterList: ArrayList<GroupListingResponse> = ArrayList()

    private lateinit var viewPrivacy: PrivacyViewModel

    private lateinit var deleteDialog: Dialog

    /**
     * Written by the privacy callback before the request is sent. setData reads it after the
     * change succeeds, so this field carries the chosen id from the request to its response.
     */
    private var privacyGroupId : String =""

    override fun getContentId(): Int {
        return R.layout.activity_group_listing
    }

    /**
     * Opens GroupDetailsActivity and passes the tapped group under the "groupListingModel" extra.
     */
    private val asyncResult = object : AsyncResult<GroupListingResponse> {
        override fun success(data: GroupListingResponse) {

            val intent=Intent(this@GroupListingActivity, GroupDetailsActivity::class.java)
            intent.putExtra("groupListingModel",data)
            startActivity(intent)
        }

        override fun error(error: String) {
        }
    }

    private val asyncResultDelete = object : AsyncResult<GroupListingResponse> {
        override fun success(data: GroupListingResponse) {
            showDeleteDialog(data)
        }

        override fun error(error: String) {
        }
    }

    /**
     * Stores the id in the field first, because setData later reads the field and not the
     * response.
     */
    private val asyncResultPrivacy = object : AsyncResult<GroupListingResponse> {
        override fun success(data: GroupListingResponse) {
           privacyGroupId=data.id.toString()
            viewPrivacy.changePrivacyApi("2",data.id.toString())
        }

        override fun error(error: String) {
        }
    }


    /**
     * initView must run first, because the later steps use viewPrivacy. setAdapters must run
     * before any listing response arrives, since the observer calls notifyDataSetChanged on the
     * lateinit groupListingAdapter, which throws if it is unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        groupListingApi()
    }
    private fun groupListingApi(){
        CommonMethods.showProgress(this)
        viewPrivacy.groupListingApi()
    }

    private fun getMVVMData() {

        viewPrivacy.groupListingData().observe(this, Observer { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                if (response.isSuccessful) {
                    // A null or empty list shows the no-data text, and groupAdapterList keeps its
                    // previous contents.
                    if (response.data != null && response.data!!.size != 0) {
                        rvGroups.visibility = View.VISIBLE
                        tvNoData.visibility = View.GONE
                        groupAdapterList.clear()
                        groupAdapterList.addAll(response.data!!)
                        groupListingAdapter.notifyDataSetChanged()
                        // Rebuilds the adapter so the item view cache matches the new list size.
                        // For example, 5 groups give a cache of 5.
                        setAdapters()
                    } else {
                        rvGroups.visibility = View.GONE
                        tvNoData.visibility = View.VISIBLE
                    }
                }
            }
        })

        viewPrivacy.deleteGroupData().observe(this, Observer { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                // Fetches the list again after a delete, which shows the progress indicator again.
                groupListingApi()
            }
        })

        viewPrivacy.changePrivacyData().observe(this, Observer { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                groupListingApi()
                // Saves privacy mode "2" and the chosen group id only after the server reports
                // success.
                setData()
            }
        })
    }

    // Stores the chosen privacy mode and group locally
    private fun setData(){
        AppController.mInstance.setString("privacy", "2")
        AppController.mInstance.setString("privacyGroupId", privacyGroupId)
    }

    private fun initView() {
        viewPrivacy = ViewModelProvider(this).get(PrivacyViewModel::class.java)
    }

    private fun listeners() {
        back.setOnClickListener {
            finish()
        }

        tvAddGroup.setOnClickListener {
            val intent =Intent(this@GroupListingActivity,AddParticipantsActivity::class.java)
            startActivity(intent)
        }
    }

    private fun setAdapters() {
        groupListingAdapter = GroupListingAdapter(
            this,
            groupAdapterList,
            asyncResult,
            asyncResultDelete,
            asyncResultPrivacy
        )

        rvGroups.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // On the first call from onCreate the list is still empty, so the cache size starts at 0.
        rvGroups.setItemViewCacheSize(groupAdapterList.size)
        rvGroups.adapter = groupListingAdapter
    }

    private fun showDeleteDialog(data: GroupListingResponse) {

        // Builds a new dialog on every call, and deleteDialog holds only the latest one.
        deleteDialog = Dialog(this, R.style.Theme_Dialog)
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        deleteDialog.setContentView(R.layout.delete_dialog)
        // The dialog spans the full width, sits at the bottom, and has a transparent window so
        // only the layout's own background shows.
        deleteDialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        deleteDialog.setCancelable(true)
        // The back key can cancel the dialog, but a touch outside it cannot.
        deleteDialog.setCanceledOnTouchOutside(false)
        deleteDialog.window!!.setGravity(Gravity.BOTTOM)


        deleteDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvDelete = deleteDialog.findViewById<TextView>(R.id.tv_delete)
        val tvCancel = deleteDialog.findViewById<TextView>(R.id.tv_cancel)

        // Dismisses the dialog before starting the request. The outcome arrives through the
        // deleteGroupData observer.
        tvDelete.setOnClickListener {
            deleteDialog.dismiss()
            CommonMethods.showProgress(this)
            viewPrivacy.deleteGroupApi(data.id.toString())

        }


        tvCancel.setOnClickListener {
            deleteDialog.dismiss()
        }

        deleteDialog.show()

    }
}
