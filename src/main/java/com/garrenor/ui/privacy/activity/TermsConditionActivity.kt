package com.garrenor.ui.privacy.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.privacyResponse.PrivacyResponse
import com.garrenor.ui.home.activity.DashboardActivity
import com.garrenor.ui.privacy.privacyViewModel.PrivacyViewModel
import com.garrenor.util.others.CommonMethods

/**
 * Shows the server's text picked by the "type" extra: "0" terms and conditions, "1" privacy
 * policy, "3" the terms after a sign-up or social login, with an accept action that leads on to
 * DashboardActivity.
 */
class TermsConditionActivity : BaseActivity() {

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.textView_header)
    lateinit var textViewHeader: TextView

    @BindView(R.id.tvDescription)
    lateinit var tvDescription: TextView

    @BindView(R.id.tv_accept)
    lateinit var tvAccept: TextView

    private lateinit var viewPrivacy: PrivacyViewModel

    private var type = ""

    override fun getContentId(): Int {
        return R.layout.activity_terms_condition
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        getMVVMData()

        CommonMethods.showProgress(this)
        if (type == "1") {
            viewPrivacy.privacyPolicyApi()
        } else {
            viewPrivacy.termsAndConditionsApi()
        }
    }

    private fun getMVVMData() {
        if (type == "1") {
            viewPrivacy.privacyPolicyData().observe(this) { response ->
                if (response.isSuccessful) {
                    CommonMethods.hideProgress()
                    response.data?.let {
                        setData(it)
                    }
                }
            }
        } else {
            viewPrivacy.termsAndConditionsData().observe(this) { response ->
                if (response.isSuccessful) {
                    CommonMethods.hideProgress()
                    response.data?.let {
                        setData(it)
                    }
                }
            }
        }
    }

    private fun setData(data: PrivacyResponse) {
        tvDescription.text = CommonMethods.fromHtml(data.content)
    }

    private fun initView() {
        viewPrivacy = ViewModelProvider(this).get(PrivacyViewModel::class.java)
        if (intent.getStringExtra("type") != null) {
            type = intent.getStringExtra("type")!!
        }
        if (type == "1") {
            textViewHeader.text = getString(R.string.privacy_privacy_policy)
        } else {
            textViewHeader.text = getString(R.string.privacy_terms_conditions)
        }
        if (type == "3") {
            tvAccept.visibility = View.VISIBLE
        }
    }

    private fun listeners() {
        back.setOnClickListener {
            finish()
        }

        // The signed-in user goes on to the dashboard as the only screen of the task.
        tvAccept.setOnClickListener {
            val intent = Intent(this, DashboardActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
    }
}
