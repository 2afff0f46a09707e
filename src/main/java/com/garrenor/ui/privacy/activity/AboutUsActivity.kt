/*
 * Shows the about-us text. onCreate gets a PrivacyViewModel, wires the back button, observes
 * aboutUsData and then calls aboutUsApi with a progress indicator shown. A successful response
 * hides the progress and renders its content as HTML in tvDescription.
 */
package com.garrenor.ui.privacy.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.model.privacyResponse.PrivacyResponse
import com.garrenor.ui.privacy.privacyViewModel.PrivacyViewModel
import com.garrenor.util.others.CommonMethods

class AboutUsActivity : BaseActivity() {

    @BindView(R.id.back)
    lateinit var back: ImageView

    @BindView(R.id.tvDescription)
    lateinit var tvDescription: TextView

    private lateinit var viewPrivacy: PrivacyViewModel

    override fun getContentId(): Int {
        return R.layout.activity_about_us
    }

    /**
     * initView must run first because getMVVMData and aboutUsApi both use the lateinit
     * viewPrivacy. The observer is registered before the request starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()

        getMVVMData()

        aboutUsApi()
    }

    private fun aboutUsApi() {
        CommonMethods.showProgress(this)
        viewPrivacy.aboutUsApi()
    }

    private fun getMVVMData() {
        viewPrivacy.aboutUsData().observe(this) { response ->
            if (response.isSuccessful) {
                // The progress is hidden only on a successful response, and null data leaves the
                // text unchanged.
                CommonMethods.hideProgress()
                response.data?.let {
                    setData(it)
                }
            }
        }
    }

    private fun setData(data: PrivacyResponse) {
        tvDescription.text = CommonMethods.fromHtml(data.content)
    }

    /**
     * INITIALIZE VIEW MODEL
     */
    private fun initView() {
        viewPrivacy = ViewModelProvider(this).get(PrivacyViewModel::class.java)
    }

    /**
     * LISTENERS
     */
    private fun listeners() {
        back.setOnClickListener {
            finish()
        }
    }

}
