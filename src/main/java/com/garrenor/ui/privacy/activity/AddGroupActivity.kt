/*
 * Builds the screen that creates a new group, or edits an existing one, from a title, one picked
 * image and a participant list passed in through the intent. initView reads the intent extras:
 * "fromActivity" switches the labels to edit mode, "followersModelList" fills the participant list
 * and the userIds string, and "groupListingModel" prefills the image and title. The create button
 * checks the input, shows progress and calls addGroupApi or editGroupApi on PrivacyViewModel. The
 * observers set up in getMVVMData hide progress and, on success, reopen DashboardActivity.
 */
package com.garrenor.ui.privacy.activity

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.bumptech.glide.Glide
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.followerListingResponse.FollowerListingResponse
import com.garrenor.data.model.groupListingResponse.GroupListingResponse
import com.garrenor.ui.home.activity.DashboardActivity
import com.garrenor.ui.privacy.adapter.AddedParticipantsAdapter
import com.garrenor.ui.privacy.privacyViewModel.PrivacyViewModel
import com.garrenor.util.interfaces.AsyncResult
import com.garrenor.util.others.CommonMethods
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import id.zelory.compressor.Compressor

import java.io.File

import kotlinx.coroutines.launch

class AddGroupActivity : BaseActivity() {

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.iv_group)
    lateinit var ivGroup: ImageView

    @BindView(R.id.textView_header)
    lateinit var textViewHeader: TextView

    @BindView(R.id.tv_create)
    lateinit var tvCreate: TextView

    @BindView(R.id.et_title)
    lateinit var etTitle: EditText

    @BindView(R.id.rv_added_participants)
    lateinit var rvAddedParticipants: RecyclerView

    /**
     * Assigned only in setAdapters, which runs only when a participant list arrives in the intent.
     */
    private lateinit var addedParticipantsAdapter: AddedParticipantsAdapter
    private var addedParticipantsAdapterList: ArrayList<FollowerListingResponse> =
        ArrayList()
    /**
     * Holds the single picked image, or in edit mode the group's existing image path; the create
     * button refuses to proceed while it is empty.
     */
    var mAlbumFiles: ArrayList<AlbumFile> = ArrayList()
    var imagePath = ""
    /**
     * Stays empty when no participant list is passed, or when the passed list is empty.
     */
    private var userIds = ""
    private var fromActivity = ""
    /**
     * Filled only from the "groupListingModel" extra; editGroupApi reads its id.
     */
    private var groupListingResponse = GroupListingResponse()

    private lateinit var viewPrivacy: PrivacyViewModel
    override fun getContentId(): Int = R.layout.activity_add_group

    /**
     * initView must run first because it assigns viewPrivacy, which getMVVMData uses; a lateinit
     * read before assignment throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        getMVVMData()
    }

    private fun getMVVMData() {
        // Add and edit results are handled the same way; a failed response only hides the
        // progress, leaving the user on this screen.
        viewPrivacy.addGroupData().observe(this, {
            CommonMethods.hideProgress()
            if (it.isSuccessful) {
                val intent = Intent(this, DashboardActivity::class.java)
                // Clearing the task makes the dashboard the only activity, so back cannot return
                // to this form.
                intent.flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.putExtra("fromActivity", "groupSuccessApi")
                startActivity(intent)
                finish()
            }
        })
        viewPrivacy.editGroupData().observe(this, {
            CommonMethods.hideProgress()
            if (it.isSuccessful) {
                val intent = Intent(this, DashboardActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.putExtra("fromActivity", "groupSuccessApi")
                startActivity(intent)
                finish()
            }
        })
    }

    private fun initView() {
        viewPrivacy = ViewModelProvider(this).get(PrivacyViewModel::class.java)
        if (intent.getStringExtra("fromActivity") != null) {
            fromActivity = intent.getStringExtra("fromActivity")!!
            setHeaderData()
        }
        if (intent.getSerializableExtra("followersModelList") != null) {
            addedParticipantsAdapterList.clear()
            // For participants with ids 5 and 9, stringList becomes ["5", "9"] and its toString
            // "[5, 9]" is passed to removeExtraString, then trimmed and stripped of spaces.
            addedParticipantsAdapterList.addAll(intent.getSerializableExtra("followersModelList") as ArrayList<FollowerListingResponse>)
            setAdapters()
            if (addedParticipantsAdapterList.size != 0) {
                val stringList = mutableListOf<String>()
                for (i in 0 until addedParticipantsAdapterList.size) {
                    stringList.add(addedParticipantsAdapterList[i].id.toString())
                }
                userIds =
                    CommonMethods.removeExtraString(stringList.toString()).trim().replace(" ", "")
            }
        }

        if (intent.getSerializableExtra("groupListingModel") != null) {
            groupListingResponse =
                intent.getSerializableExtra("groupListingModel") as GroupListingResponse
            setData(groupListingResponse)
        }
    }

    private fun setData(groupListingResponse: GroupListingResponse) {
        // The existing image path becomes the only AlbumFile, so validation passes in edit mode
        // without a new pick and the edit call is sent that path.
        if (groupListingResponse.image != "" && groupListingResponse.image != null) {
            mAlbumFiles.clear()
            imagePath = groupListingResponse.image!!
            val albumFile = AlbumFile()
            albumFile.path = groupListingResponse.image!!
            mAlbumFiles.add(albumFile)
            Glide.with(this).load(groupListingResponse.image!!)
                .placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                .into(ivGroup)
        }
        if (groupListingResponse.name != null) {
            etTitle.setText(groupListingResponse.name)
        }
    }

    private fun setHeaderData() {
        // Only this exact value switches to edit labels; any other value keeps the create labels.
        if (fromActivity == "groupDetailsActivity") {
            textViewHeader.text = "Edit Group"
            tvCreate.text = "Edit"
        }
    }

    private fun listeners() {
        back.setOnClickListener {
            finish()
        }
        ivGroup.setOnClickListener {
            selectImage()
        }
        tvCreate.setOnClickListener {
            // Checks run in order, so a missing image is reported before a missing title and only
            // one error shows.
            when {
                mAlbumFiles.size == 0 -> {
                    CommonMethods.alertTopError(this, "Please add image")
                }
                etTitle.text.toString().trim().isEmpty() -> {
                    CommonMethods.alertTopError(this, "Please enter title")
                }
                else -> {
                    // The same value that set the header picks the call, so the labels and the
                    // request stay consistent.
                    if (fromActivity != "groupDetailsActivity") {
                        addGroupApi()
                    } else {
                        editGroupApi()
                    }
                }
            }
        }
    }

    private fun addGroupApi() {
        CommonMethods.showProgress(this)
        viewPrivacy.addGroupApi(mAlbumFiles, etTitle.text.toString().trim(), userIds)
    }

    private fun editGroupApi() {
        CommonMethods.showProgress(this)
        // The id comes from the passed group, or from the default response when no group was
        // given.
        viewPrivacy.editGroupApi(
            groupListingResponse.id.toString(),
            mAlbumFiles,
            etTitle.text.toString().trim(),
            userIds
        )
    }

    private fun selectImage() {

        Album.image(this)
            .singleChoice()
            .camera(true)
            .columnCount(4)
            .widget(
                Widget.newDarkBuilder(this)
                    .title(getString(R.string.app_name))
                    .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build()
            )
            .onResult {
                // A new pick replaces any earlier or prefilled image.
                mAlbumFiles.clear()
                mAlbumFiles.addAll(it)
                for (i in it.indices) {
                    // addAll stored the same AlbumFile objects, so setting mAlbumFiles[i].path
                    // also changes it[i].path and Glide loads the compressed file. Until this
                    // coroutine finishes, the entry still points at the original file, so a create
                    // tap made before then sends the uncompressed path.
                    lifecycleScope.launch {
                        compressedImage = Compressor.compress(
                            this@AddGroupActivity,
                            File(it[i].path)
                        )

                        imagePath = compressedImage!!.absolutePath

                        mAlbumFiles[i].path = compressedImage!!.absolutePath
                        Glide.with(this@AddGroupActivity).load(it[i].path)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into(ivGroup)
                    }
                }
            }
            .onCancel { }
            .start()
    }

    /**
     * Shared by every compression coroutine and overwritten by each, so it holds the most recently
     * compressed file.
     */
    var compressedImage: File? = null


    private fun setAdapters() {
        // A new adapter is built on each call over the same list, replacing the previous one.
        addedParticipantsAdapter = AddedParticipantsAdapter(
            this,
            addedParticipantsAdapterList,
            asyncResult
        )
        rvAddedParticipants.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvAddedParticipants.adapter = addedParticipantsAdapter
    }

    /**
     * The adapter reports the participant being removed through success.
     */
    private val asyncResult = object : AsyncResult<FollowerListingResponse> {
        override fun success(data: FollowerListingResponse) {
            // remove deletes the first entry equal to data under FollowerListingResponse's equals;
            // if none matches, the list is unchanged.
            addedParticipantsAdapterList.remove(data)
            addedParticipantsAdapter.notifyDataSetChanged()
            // The removed participant is no longer sent with the group.
            userIds = CommonMethods.removeExtraString(addedParticipantsAdapterList.map { it.id.toString() }.toString()).trim().replace(" ", "")
            // The adapter is rebuilt after the list and userIds are updated, so the view shows the
            // shortened list.
            setAdapters()
        }

        // Errors from the adapter are ignored.
        override fun error(error: String) {
        }
    }

}
