/*
 * Shows the members of one group and lets the user remove or add members. The group arrives as the
 * intent extra "groupListingModel", and its id drives every request sent through PrivacyViewModel.
 * A request shows progress, and its result comes back through LiveData observers, which hide
 * progress only on success. A member row's callback opens a bottom confirm dialog. Confirming a
 * delete, or returning from AddParticipantsActivity, reloads the group details. Either way, the
 * list is refetched rather than edited in place.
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
import com.garrenor.data.model.followerListingResponse.FollowerListingResponse
import com.garrenor.data.model.groupDetailResponse.GroupDetailResponse
import com.garrenor.data.model.groupListingResponse.GroupListingResponse
import com.garrenor.data.response.BaseResponse
import com.garrenor.data.response.DataResponse
import com.garrenor.ui.privacy.adapter.GroupMembersAdapter
import com.garrenor.ui.privacy.privacyViewModel.PrivacyViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.CommonMethods

class GroupDetailsActivity : BaseActivity() {
    /**
     * Created in initView, so any request or observer setup must run after it.
     */
    private lateinit var viewPrivacy: PrivacyViewModel

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.rv_members)
    lateinit var rvMembers: RecyclerView

    @BindView(R.id.tv_add_member)
    lateinit var tvAddMember: TextView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    /**
     * Each setAdapters call replaces this adapter, but every instance wraps the same
     * membersAdapterList.
     */
    private lateinit var groupMembersAdapter: GroupMembersAdapter

    /**
     * One list shared by three users: the adapter displays it, the detail observer refills it in
     * place, and "Add member" passes it to the next screen.
     */
    private var membersAdapterList = ArrayList<FollowerListingResponse>()

    /**
     * Stays this empty default when the extra is absent, and its id is still sent to the API in
     * that case.
     */
    private var groupListingResponse = GroupListingResponse()

    //delete dialog
    private lateinit var deleteDialog: Dialog


    /**
     * Row callback from the adapter: success with a member opens the delete confirmation, and
     * errors are ignored.
     */
    private val asyncResult: AsyncResult<FollowerListingResponse> =
        object : AsyncResult<FollowerListingResponse> {
            override fun success(data: FollowerListingResponse) {
                showDeleteDialog(data)
            }

            override fun error(error: String) {}
        }

    /**
     * The order is needed: viewPrivacy and the adapter must exist before the observers use them
     * and before the first request can return.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        groupDetailApi()
    }

    /**
     * Fire-and-forget: the reply arrives through the groupDetailData observer, which hides the
     * progress shown here.
     */
    private fun groupDetailApi() {
        CommonMethods.showProgress(this)
        viewPrivacy.groupDetailApi(groupListingResponse.id.toString())

    }

    private fun getMVVMData() {
        viewPrivacy.groupDetailData().observe(
            this, object : Observer<DataResponse<GroupDetailResponse>> {
                override fun onChanged(response: DataResponse<GroupDetailResponse>) {
                    if (response.isSuccessful) {
                        CommonMethods.hideProgress()
                        // Assumes a successful response always carries data.
                        val responseData = response.data!!
                        if (responseData.groupMembers != null && responseData.groupMembers!!.isNotEmpty()) {
                            rvMembers.visibility = View.VISIBLE
                            tvNoData.visibility = View.GONE

                            // The list is refilled in place rather than reassigned, so adapters
                            // holding this list see the new rows.
                            membersAdapterList.clear()
                            membersAdapterList.addAll(responseData.groupMembers!!)

                            groupMembersAdapter.notifyDataSetChanged()
                            // Rebuilds the adapter so the item view cache matches the new count.
                            setAdapters()
                        } else {
                            // A null or empty member list shows the no-data text instead of the
                            // list; the shared list empties too, so "Add member" passes no removed member.
                            membersAdapterList.clear()
                            rvMembers.visibility = View.GONE
                            tvNoData.visibility = View.VISIBLE
                        }

                    }
                }
            })

        // A successful delete refetches the whole group. For example, removing one of 3 members
        // reloads and shows the remaining 2.
        viewPrivacy.deleteGroupMemberData().observe(
            this, object : Observer<BaseResponse> {
                override fun onChanged(response: BaseResponse) {
                    if (response.isSuccessful) {
                        CommonMethods.hideProgress()
                        groupDetailApi()

                    }
                }
            })


    }

    override fun getContentId(): Int {
        return R.layout.activity_group_details
    }


    private fun initView() {
        viewPrivacy = ViewModelProvider(this).get(PrivacyViewModel::class.java)

        // The cast runs only when the extra is present, so the default object is kept otherwise.
        if (intent.getSerializableExtra("groupListingModel") != null) {
            groupListingResponse = intent.getSerializableExtra("groupListingModel") as GroupListingResponse
        }


    }


    private fun listeners() {
        back.setOnClickListener {
            this.finish()
        }

        tvAddMember.setOnClickListener {
            val intent = Intent(this, AddParticipantsActivity::class.java)
            intent.putExtra("fromActivity", "groupDetailsActivity")
            intent.putExtra("followersModelList", membersAdapterList)
            intent.putExtra("groupListingModel", groupListingResponse)
            // Request code 115 is matched in onActivityResult to trigger a reload.
            startActivityForResult(intent, 115)
        }


    }


    private fun setAdapters() {
        groupMembersAdapter = GroupMembersAdapter(this, membersAdapterList, asyncResult)
        rvMembers.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The cache size equals the member count, so 10 members keep up to 10 off-screen rows
        // cached. On the first call the list is empty, giving 0.
        rvMembers.setItemViewCacheSize(membersAdapterList.size)
        rvMembers.adapter = groupMembersAdapter
    }




    //Delete Dialog
    private fun showDeleteDialog(data: FollowerListingResponse) {

        // A new dialog is built per tap, and the field holds only the latest one.
        deleteDialog = Dialog(this, R.style.Theme_Dialog)

        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        deleteDialog.setContentView(R.layout.delete_dialog)

        deleteDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        deleteDialog.setCancelable(true)
        // The back key cancels the dialog, but a tap outside it does not.
        deleteDialog.setCanceledOnTouchOutside(false)
        deleteDialog.window!!.setGravity(Gravity.BOTTOM)

        deleteDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvDelete = deleteDialog.findViewById<TextView>(R.id.tv_delete)

        val tvCancel = deleteDialog.findViewById<TextView>(R.id.tv_cancel)

        tvDelete.setOnClickListener {
            deleteDialog.dismiss()
            CommonMethods.showProgress(this)
            // Group id and member id are sent as strings, and the delete observer handles the
            // reply.
            viewPrivacy.deleteGroupMemberApi(groupListingResponse.id.toString(), data.id.toString())
        }

        tvCancel.setOnClickListener {
            deleteDialog.dismiss()
        }

        deleteDialog.show()


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for any result code, including a cancelled add screen.
        if (requestCode == 115) {
            groupDetailApi()
        }
    }


}
