/*
 * Lets the user pick followers to share a journal with, then sends the share request. On creation
 * it reads the journal passed in the intent and requests the follower list through
 * ProfileViewModel. The followers appear in a vertical list, and checking or unchecking one adds
 * or removes it in a horizontal list of chosen participants. Both ArrayLists are shared by
 * reference with their adapters, so edits made here appear after a notify call. The Next button,
 * shown only while someone is chosen, joins their ids and calls PrivacyViewModel, and a successful
 * response opens a dialog whose Ok button closes the screen.
 */
package com.garrenor.ui.setting.activity

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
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
import com.garrenor.data.model.journalListingResponse.JournalListingResponse
import com.garrenor.ui.privacy.adapter.AddedParticipantsAdapter
import com.garrenor.ui.privacy.adapter.ParticipantsListingAdapter
import com.garrenor.ui.privacy.privacyViewModel.PrivacyViewModel
import com.garrenor.ui.profile.profileViewModel.ProfileViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class ShareJournalActivity : BaseActivity() {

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

    private lateinit var addedParticipantsAdapter: AddedParticipantsAdapter
    /**
     * Chosen participants; the same list object is handed to AddedParticipantsAdapter, so it must
     * be changed in place, never reassigned.
     */
    private var addedParticipantsAdapterList: ArrayList<FollowerListingResponse> = ArrayList()

    private lateinit var participantsListingAdapter: ParticipantsListingAdapter
    /**
     * Full follower list shown in rvParticipants; it is cleared and refilled on each successful
     * response rather than replaced, because the adapter holds this reference.
     */
    private var participantsAdapterList: ArrayList<FollowerListingResponse> = ArrayList()

    private lateinit var viewPrivacy: PrivacyViewModel
    private lateinit var viewProfile: ProfileViewModel

    private var userIds = ""

    /**
     * Stays an empty model when the intent carries no journalModel extra; its id is sent with the
     * share request.
     */
    private var journalListingResponse = JournalListingResponse()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView must run first because the view-model fields are lateinit and later steps read
        // them; setAdapters runs before the observers, since the follower observer notifies
        // addedParticipantsAdapter.
        initView()
        listeners()
        setAdapters()
        getMVVMData()
        followerListingApi()

    }

    private fun followerListingApi() {
        // The follower observer in getMVVMData hides this progress indicator when the response
        // arrives.
        CommonMethods.showProgress(this)
        viewProfile.followerListingApi(AppController.mInstance.getString("id"))
    }

    /**
     * Callback given to AddedParticipantsAdapter, fired when a chosen participant is removed from
     * the horizontal list.
     */
    private val asyncResultAdded = object : AsyncResult<FollowerListingResponse> {
        override fun success(data: FollowerListingResponse) {
            // Unchecks the matching follower by id so both lists agree; a null id in the full list
            // throws on the !!.
            for (i in participantsAdapterList.indices) {
                if (participantsAdapterList[i].id!! == data.id) {
                    participantsAdapterList[i].isChecked = false
                    participantsListingAdapter.notifyDataSetChanged()
                }
            }
            // Finds the entry to remove through FollowerListingResponse equality, not by id.
            addedParticipantsAdapterList.remove(data)
        }

        override fun error(error: String) {}

    }

    private fun getMVVMData() {
        viewProfile.followerListingData().observe(this, { response ->
            CommonMethods.hideProgress()
            // An unsuccessful response only hides the progress and leaves both lists unchanged.
            if (response.isSuccessful) {
                if (response.data != null) {
                    if (response.data!!.size != 0) {
                        rvParticipants.visibility = View.VISIBLE
                        tvNoData.visibility = View.GONE
                        participantsAdapterList.clear()
                        participantsAdapterList.addAll(response.data!!)
                        // Re-checks already chosen followers by comparing each chosen entry with
                        // the new entry at the same position; chosen [A] with new list [A, B]
                        // checks A, but chosen [B] with new list [A, B] checks nothing.
                        for (i in addedParticipantsAdapterList.indices) {
                            if (addedParticipantsAdapterList[i].id == participantsAdapterList[i].id) {
                                participantsAdapterList[i].isChecked = true
                            }
                        }
                        addedParticipantsAdapter.notifyDataSetChanged()
                        // Rebuilds both adapters on the refilled lists, which also resets the view
                        // cache sizes to the new lengths.
                        setAdapters()
                    } else {
                        rvParticipants.visibility = View.GONE
                        tvNoData.visibility = View.VISIBLE
                    }
                } else {
                    rvParticipants.visibility = View.GONE
                    tvNoData.visibility = View.VISIBLE
                }
            }
        })

        // Fires after shareJournalApi; only a successful response opens the dialog, otherwise the
        // progress is just hidden.
        viewPrivacy.shareJournalData().observe(this, { response ->
            CommonMethods.hideProgress()
            if (response.isSuccessful) {
                showSuccessDialog(response.message)
            }
        })
    }

    /**
     * Callback given to ParticipantsListingAdapter when a follower's check state changes; the item
     * arrives with isChecked already set, and a null isChecked throws.
     */
    private val asyncResult = object : AsyncResult<FollowerListingResponse> {
        override fun success(data: FollowerListingResponse) {
            if (data.isChecked!!) {
                //checked
                addedParticipantsAdapterList.add(data)
                addedParticipantsAdapter.notifyDataSetChanged()
            } else {
                addedParticipantsAdapterList.remove(data)
                addedParticipantsAdapter.notifyDataSetChanged()
            }
            // Checking one follower shows Next, and unchecking that same follower hides it again.
            if (addedParticipantsAdapterList.size != 0) {
                tvNext.visibility = View.VISIBLE
            } else {
                tvNext.visibility = View.GONE
            }
        }

        override fun error(error: String) {}

    }

    override fun getContentId(): Int {
        return R.layout.activity_share_journal
    }

    private fun showSuccessDialog(desc: String?) {
        val dialogSuccessful = Dialog(this, R.style.Theme_Dialog)
        dialogSuccessful.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogSuccessful.setContentView(R.layout.popup_submit_rating)
        // Back press and outside taps cannot close the dialog, so only the cross or Ok dismisses
        // it.
        dialogSuccessful.setCancelable(false)
        val window = dialogSuccessful.window
        window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialogSuccessful.setCanceledOnTouchOutside(false)
        dialogSuccessful.window!!.setGravity(Gravity.CENTER)

        val tvMsg: TextView = dialogSuccessful.findViewById(R.id.tv_msg)
        val done: TextView = dialogSuccessful.findViewById(R.id.done)
        val cross: ImageView = dialogSuccessful.findViewById(R.id.cross)

        tvMsg.text = desc
        done.text = "Ok"

        done.setOnClickListener {
            dialogSuccessful.dismiss()
            // Ok also closes this screen, while the cross only dismisses the dialog and keeps the
            // selection.
            finish()
        }

        cross.setOnClickListener {
            dialogSuccessful.dismiss()
        }

        dialogSuccessful.show()
    }


    private fun initView() {
        viewPrivacy = ViewModelProvider(this).get(PrivacyViewModel::class.java)
        viewProfile = ViewModelProvider(this).get(ProfileViewModel::class.java)

        // The extra is cast to JournalListingResponse, so any other serializable type under this
        // key throws ClassCastException.
        if (intent.getSerializableExtra("journalModel") != null) {
            journalListingResponse = intent.getSerializableExtra("journalModel") as JournalListingResponse
        }
    }

    private fun listeners() {
        back.setOnClickListener {
            finish()
        }

        tvNext.setOnClickListener {
            // Repeats the visibility rule, so a tap with nothing chosen sends no request.
            if (addedParticipantsAdapterList.size != 0) {
                var userIdList: MutableList<String> = mutableListOf()
                for (i in addedParticipantsAdapterList.indices) {
                    userIdList.add(addedParticipantsAdapterList[i].id.toString())
                }
                // For ids 12 and 34 the list text is "[12, 34]"; it then passes through
                // CommonMethods.removeExtraString, is trimmed and loses every space, so the
                // separator becomes a bare comma.
                userIds = userIdList.toString()
                userIds = CommonMethods.removeExtraString(userIds)
                userIds = userIds.trim()
                userIds = userIds.replace(" ", "")
                CommonMethods.showProgress(this)
                viewPrivacy.shareJournalApi(journalListingResponse.id.toString(), userIds)
            }
        }
    }

    /**
     * Creates fresh adapters on each call, bound to the same backing lists, so selection state
     * lives in the lists rather than the adapters.
     */
    private fun setAdapters() {
        addedParticipantsAdapter = AddedParticipantsAdapter(
                this,
                addedParticipantsAdapterList,
                asyncResultAdded
        )
        rvAddedParticipants.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Sets the cache size to the item count at call time, so every current row's view is
        // cached instead of recycled.
        rvAddedParticipants.setItemViewCacheSize(addedParticipantsAdapterList.size)
        rvAddedParticipants.adapter = addedParticipantsAdapter

        participantsListingAdapter = ParticipantsListingAdapter(
                this,
                participantsAdapterList,
                asyncResult
        )
        rvParticipants.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvParticipants.setItemViewCacheSize(participantsAdapterList.size)
        rvParticipants.adapter = participantsListingAdapter
    }
}
