/*
 * Lets the user pick followers as participants of a group: the current user's followers load into
 * a vertical list, and the picked ones are mirrored in a horizontal list above it. Ticking a
 * follower goes through asyncResult, which adds it to or removes it from the added list. Removing
 * an entry from the added list goes through asyncResultAdded, which unticks the follower and
 * either drops the entry locally or, after confirmation, sends a delete-member request. Both lists
 * are shared ArrayLists that setAdapters rebinds after most changes, and the next button hands the
 * added list on to AddGroupActivity.
 */
package com.garrenor.ui.privacy.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.followerListingResponse.FollowerListingResponse
import com.garrenor.data.model.groupListingResponse.GroupListingResponse
import com.garrenor.ui.privacy.adapter.AddedParticipantsAdapter
import com.garrenor.ui.privacy.adapter.ParticipantsListingAdapter
import com.garrenor.ui.privacy.privacyViewModel.PrivacyViewModel
import com.garrenor.ui.profile.profileViewModel.ProfileViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods
import android.view.Window

class AddParticipantsActivity : BaseActivity() {

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.rv_added_participants)
    lateinit var rvAddedParticipants: RecyclerView

    @BindView(R.id.rv_participants)
    lateinit var rvParticipants: RecyclerView

    @BindView(R.id.tv_next)
    lateinit var tvNext: TextView

    @BindView(R.id.tv_noData)
    lateinit var tvNoData: TextView

    /**
     * Selected participants shown in the horizontal list. This list is seeded from the
     * "followersModelList" extra and passed on unchanged by the next button. In group-details mode
     * it can also hold existing members whose isChecked is null.
     */
    private var addedParticipantsAdapterList: ArrayList<FollowerListingResponse> = ArrayList()
    /**
     * Followers returned by the server; each one's isChecked flag marks whether it is picked.
     */
    private var participantsAdapterList: ArrayList<FollowerListingResponse> = ArrayList()
    /**
     * The value "groupDetailsActivity" turns on group-edit mode: existing members are pre-ticked,
     * unticking matches by id, and the group is forwarded to the next screen.
     */
    private var fromActivity: String = ""
    /**
     * The group being edited, taken from the intent. Its id is used for the group-detail and
     * delete-member requests; without the extra it stays a default instance.
     */
    private var groupListingResponse: GroupListingResponse = GroupListingResponse()

    /**
     * Both adapters are recreated on every setAdapters call, so these fields always point at the
     * latest instances.
     */
    private lateinit var addedParticipantsAdapter: AddedParticipantsAdapter
    private lateinit var participantsListingAdapter: ParticipantsListingAdapter
    private lateinit var viewPrivacy: PrivacyViewModel
    private lateinit var deleteDialog: Dialog
    private lateinit var viewProfile: ProfileViewModel
    // The member whose delete request is on its way; a failed delete puts it back in the list.
    private var deletedMember: FollowerListingResponse? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must come first because it creates both view models. getMVVMData and
        // followerListingApi use them, and the observers are registered before the follower
        // request is sent.
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        followerListingApi()
    }

    /**
     * Lists the followers of the user whose id is stored under "id" in AppController. The progress
     * indicator shown here is hidden by the followerListingData observer.
     */
    private fun followerListingApi() {
        CommonMethods.showProgress(this)
        viewProfile.followerListingApi(AppController.mInstance.getString("id"))
    }

    private fun getMVVMData() {

        // Progress is hidden for any response, but only a successful one touches the lists. A
        // failed response leaves both lists as they were.
        viewProfile.followerListingData().observe(this, { response ->
            CommonMethods.hideProgress()

            if (response.isSuccessful) {

                if (response.data != null && response.data!!.size != 0) {
                    rvParticipants.visibility = View.VISIBLE
                    tvNoData.visibility = View.GONE
                    participantsAdapterList.clear()
                    participantsAdapterList.addAll(response.data!!)

                    // Mark followers that are already members of the group as checked
                    if (fromActivity == "groupDetailsActivity") {
                        // Matching is by id. For example, if the added list holds ids 4 and 9 and
                        // the followers are 3, 4 and 5, only follower 4 becomes ticked.
                        for (i in 0 until addedParticipantsAdapterList.size) {
                            for (j in 0 until participantsAdapterList.size) {
                                if (addedParticipantsAdapterList[i].id == participantsAdapterList[j].id) {
                                    participantsAdapterList[j].isChecked = true
                                }
                            }
                        }
                    }
                    // setAdapters on the next line rebuilds both adapters anyway, including the
                    // one just notified.
                    addedParticipantsAdapter.notifyDataSetChanged()
                    setAdapters()
                } else {
                    rvParticipants.visibility = View.GONE
                    tvNoData.visibility = View.VISIBLE
                }
            }
        })

        // On success, group details are requested again so the added list reflects the server. On
        // failure, a pending deletedMember is appended back at the end of the list.
        viewPrivacy.deleteGroupMemberData().observe(this, { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()
                groupDetailApi()
            } else if (deletedMember != null) {
                addedParticipantsAdapterList.add(deletedMember!!)
                deletedMember = null
                setAdapters()
            }
        })

        // Refreshes the added list with the server's current group members, followed by the
        // followers checked here that are not members yet.
        viewPrivacy.groupDetailData().observe(this, { response ->
            if (response.isSuccessful) {
                CommonMethods.hideProgress()

                // With server members A and B, and a local list of A, ticked C and D (untracked,
                // not on the server), the list becomes A, B, C. An empty or missing member list
                // leaves the local list untouched.
                if (response.data!!.groupMembers != null && !response.data!!.groupMembers!!.isEmpty()) {
                    val checked = addedParticipantsAdapterList.filter { added ->
                        added.isChecked == true && response.data!!.groupMembers!!.none { it.id == added.id }
                    }
                    addedParticipantsAdapterList.clear()
                    addedParticipantsAdapterList.addAll(response.data!!.groupMembers!!)
                    addedParticipantsAdapterList.addAll(checked)
                    setAdapters()
                }
            }
        })
    }

    /**
     * Shows progress, which the groupDetailData observer hides on success.
     */
    private fun groupDetailApi() {
        CommonMethods.showProgress(this)
        viewPrivacy.groupDetailApi(groupListingResponse.id.toString())
    }

    private fun initView() {
        viewPrivacy = ViewModelProvider(this).get(PrivacyViewModel::class.java)
        viewProfile = ViewModelProvider(this).get(ProfileViewModel::class.java)

        if (intent.getStringExtra("fromActivity") != null) {
            fromActivity = intent.getStringExtra("fromActivity")!!
        }

        // After seeding, the next button's visibility follows whether the list is empty. Without
        // the extra, the button keeps its layout visibility.
        if (intent.getSerializableExtra("followersModelList") != null) {
            addedParticipantsAdapterList.clear()
            addedParticipantsAdapterList.addAll(intent.getSerializableExtra("followersModelList") as ArrayList<FollowerListingResponse>)
            setAdapters()

            if (addedParticipantsAdapterList.size != 0) {
                tvNext.visibility = View.VISIBLE
            } else {
                tvNext.visibility = View.GONE
            }
        }

        if (intent.getSerializableExtra("groupListingModel") != null) {
            groupListingResponse =
                intent.getSerializableExtra("groupListingModel") as GroupListingResponse
        }
    }

    private fun listeners() {
        back.setOnClickListener { finish() }
        // Passes the added list as it is at tap time. The group model goes along only in
        // group-edit mode.
        tvNext.setOnClickListener {
            val intent = Intent(this, AddGroupActivity::class.java)
            intent.putExtra("followersModelList", addedParticipantsAdapterList)

            if (fromActivity == "groupDetailsActivity") {
                intent.putExtra("fromActivity", "groupDetailsActivity")
                intent.putExtra("groupListingModel", groupListingResponse)
            }
            startActivity(intent)
        }
    }

    /**
     * Called by AddedParticipantsAdapter when an added entry is removed. It first unticks the
     * follower with the same id, rebuilding adapters on each match.
     */
    private val asyncResultAdded = object : AsyncResult<FollowerListingResponse> {
        override fun success(data: FollowerListingResponse) {
            for (i in 0 until participantsAdapterList.size) {
                if (participantsAdapterList[i].id!! == data.id) {
                    participantsAdapterList[i].isChecked = false
                    participantsListingAdapter.notifyDataSetChanged()
                    setAdapters()
                }
            }

            // Entries without a checked state are existing group members and need confirmation
            if (data.isChecked != null) {
                // Removes by equality, then hides next once nothing is left.
                addedParticipantsAdapterList.remove(data)
                setAdapters()
                if (addedParticipantsAdapterList.size == 0) tvNext.visibility = View.GONE

            } else {
                showDeleteDialog(data)
            }
        }

        override fun error(error: String) {

        }
    }

    /**
     * Builds new adapters over the shared lists each time. The view cache size is set to the list
     * size at that moment, so every row of the current data stays cached.
     */
    private fun setAdapters() {
        addedParticipantsAdapter =
            AddedParticipantsAdapter(this, addedParticipantsAdapterList, asyncResultAdded)
        rvAddedParticipants.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvAddedParticipants.setItemViewCacheSize(addedParticipantsAdapterList.size)
        rvAddedParticipants.adapter = addedParticipantsAdapter


        participantsListingAdapter =
            ParticipantsListingAdapter(this, participantsAdapterList, asyncResult)
        rvParticipants.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvParticipants.setItemViewCacheSize(participantsAdapterList.size)
        rvParticipants.adapter = participantsListingAdapter
    }


    /**
     * Called by ParticipantsListingAdapter when a follower is toggled. isChecked is expected to be
     * non-null here.
     */
    private val asyncResult = object : AsyncResult<FollowerListingResponse> {
        override fun success(data: FollowerListingResponse) {
            if (data.isChecked!!) {
                addedParticipantsAdapterList.add(data)
                addedParticipantsAdapter.notifyDataSetChanged()
            } else {
                // Outside group-edit mode the entry is removed by equality. In group-edit mode it
                // is found by id, because entries from the intent or group details are separate
                // objects from the listed followers.
                if (fromActivity != "groupDetailsActivity") {
                    addedParticipantsAdapterList.remove(data)
                    addedParticipantsAdapter.notifyDataSetChanged()
                } else {
                    for (i in 0 until addedParticipantsAdapterList.size) {
                        if (addedParticipantsAdapterList[i].id == data.id) {
                            addedParticipantsAdapterList.remove(addedParticipantsAdapterList[i])
                            addedParticipantsAdapter.notifyDataSetChanged()
                            // Returning here skips the visibility check below, so next keeps its
                            // current state after an untick in group-edit mode.
                            return
                        }
                    }
                }
            }

            // Next is visible only while at least one participant is added.
            if (addedParticipantsAdapterList.size != 0) {
                tvNext.visibility = View.VISIBLE
            } else {
                tvNext.visibility = View.GONE
            }
        }

        override fun error(error: String) {

        }
    }

    private fun showDeleteDialog(data: FollowerListingResponse) {
        // A new dialog is built on every call and pinned to the bottom edge at full width. Back
        // dismisses it, but a touch outside does not.
        deleteDialog = Dialog(this, R.style.Theme_Dialog)
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        deleteDialog.setContentView(R.layout.delete_dialog)
        deleteDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        deleteDialog.setCancelable(true)
        deleteDialog.setCanceledOnTouchOutside(false)
        deleteDialog.window!!.setGravity(Gravity.BOTTOM)
        deleteDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvDelete: TextView = deleteDialog.findViewById<TextView>(R.id.tv_delete)
        val tvCancel: TextView = deleteDialog.findViewById<TextView>(R.id.tv_cancel)

        tvDelete.setOnClickListener {
            deleteDialog.dismiss()

            // The member is dropped from the list before the server answers. A successful delete
            // then reloads group details, which replaces the list only when the group still has
            // members; a failed one puts the member back.
            addedParticipantsAdapterList.remove(data)
            deletedMember = data
            setAdapters()

            CommonMethods.showProgress(this)
            // Both ids are sent as strings; the deleteGroupMemberData observer handles the result.
            viewPrivacy.deleteGroupMemberApi(groupListingResponse.id.toString(), data.id.toString())
        }

        // Cancelling keeps the entry in the added list, although asyncResultAdded has already
        // unticked the matching follower.
        tvCancel.setOnClickListener { deleteDialog.dismiss() }
        deleteDialog.show()
    }

    /**
     * Supplies this screen's layout to BaseActivity.
     */
    override fun getContentId(): Int {
        return R.layout.activity_add_participants
    }


}
