package com.garrenor.ui.privacy.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.ui.privacy.privacyViewModel.PrivacyViewModel
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

/**
 * Post privacy chooser. Mode "0" is public, "1" followers and "2" a group; the group itself is
 * chosen on GroupListingActivity, which stores "privacy" and "privacyGroupId" the same way.
 */
class PrivacyActivity : BaseActivity() {

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.rb_public)
    lateinit var rbPublic: RadioButton

    @BindView(R.id.rb_followers)
    lateinit var rbFollowers: RadioButton

    @BindView(R.id.rb_group)
    lateinit var rbGroup: RadioButton

    private lateinit var viewPrivacy: PrivacyViewModel

    private var fromActivity = ""

    // The mode sent with the last changePrivacy request, stored once it succeeds.
    private var privacyType = ""

    override fun getContentId(): Int {
        return R.layout.activity_privacy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        getMVVMData()
    }

    // The group list may have changed the stored mode, so the choice is shown again on return.
    override fun onResume() {
        super.onResume()
        setData()
    }

    private fun getMVVMData() {
        viewPrivacy.changePrivacyData().observe(this) { response ->
            CommonMethods.hideProgress()
            if (response.isSuccessful) {
                AppController.mInstance.setString("privacy", privacyType)
                AppController.mInstance.setString("privacyGroupId", "")
            }
            // A failed request shows the stored mode again.
            setData()
        }
    }

    // Shows the stored privacy mode ("privacy" as saved at login or by the last change)
    private fun setData() {
        val privacy = AppController.mInstance.getString("privacy")
        rbPublic.isChecked = privacy == "0"
        rbFollowers.isChecked = privacy == "1"
        rbGroup.isChecked = privacy == "2"
    }

    private fun initView() {
        viewPrivacy = ViewModelProvider(this).get(PrivacyViewModel::class.java)
        // After a group was created or edited the app comes back through Dashboard and Settings
        // with "groupSuccessApi", and goes on to the group list where the group can be chosen.
        if (intent.getStringExtra("fromActivity") != null) {
            fromActivity = intent.getStringExtra("fromActivity")!!
            if (fromActivity == "groupSuccessApi") {
                openGroups()
            }
        }
    }

    private fun listeners() {
        back.setOnClickListener {
            finish()
        }
        rbPublic.setOnClickListener {
            changePrivacyApi("0")
        }
        rbFollowers.setOnClickListener {
            changePrivacyApi("1")
        }
        rbGroup.setOnClickListener {
            openGroups()
        }
    }

    private fun changePrivacyApi(type: String) {
        privacyType = type
        CommonMethods.showProgress(this)
        viewPrivacy.changePrivacyApi(type, "")
    }

    private fun openGroups() {
        val intent = Intent(this, GroupListingActivity::class.java)
        startActivity(intent)
    }
}
