/*
 * Asks the server, through AuthViewModel's forgotPassApi, to handle a forgotten password for an
 * email address: the send button checks the email field locally, then hands the address over while
 * a progress indicator shows. The observed forgot-password result always hides the indicator, and
 * on success shows the server's message as a top alert and closes the screen three seconds later.
 * initView must run before listeners and getMVVMData, which use back, send and viewAuth.
 */
package com.garrenor.ui.authenticate.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.response.BaseResponse
import com.garrenor.ui.authenticate.authViewModel.AuthViewModel
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class ForgotPasswordActivity : BaseActivity() {
    /**
     * Lateinit and assigned only through the ButterKnife BindView annotation; reading it before
     * binding throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.et_email)
    lateinit var etEmail: EditText
     var back: ImageView? = null
    private var send: TextView? = null

    private lateinit var viewAuth : AuthViewModel

    override fun getContentId(): Int {
        return R.layout.activity_forgot_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        getMVVMData()
    }

    private fun getMVVMData() {
        viewAuth.forgotPassData().observe(this, object : Observer<BaseResponse?>{
            override fun onChanged(response: BaseResponse?) {
                CommonMethods.hideProgress()
                if (response!!.isSuccessful){
                    // message.toString() turns a null message into the text null rather than
                    // throwing.
                    CommonMethods.alertTopSuccess(
                        this@ForgotPasswordActivity, response.message.toString()
                    )
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            finish()
                        }
                    }, 3000)
                }
            }
        })
    }

    private fun initView() {
        viewAuth = ViewModelProvider(this).get(AuthViewModel::class.java)
        back = findViewById<ImageView>(R.id.back)
        send = findViewById<TextView>(R.id.send)
    }

    private fun listeners() {
        back!!.setOnClickListener {
            finish()
        }
        send!!.setOnClickListener {
            // Checks run in order: empty input shows error_email, a non-empty address that
            // isValidEmail rejects shows error_valid_email, and only input passing both reaches
            // the API; for example, an empty field never calls isValidEmail.
            if (etEmail.text.toString().length == 0) {
                CommonMethods.showSnackBar(
                    window.decorView.findViewById(android.R.id.content),
                    AppController.mInstance.getString(R.string.error_email)
                )
            } else if (etEmail.text.toString().length > 0 && !CommonMethods.isValidEmail(etEmail.text.toString())) {
                CommonMethods.showSnackBar(
                    window.decorView.findViewById(android.R.id.content),
                    AppController.mInstance.getString(R.string.error_valid_email)
                )
            } else {
                forgotPasswordApi()
            }
        }
    }

    private fun forgotPasswordApi() {
        CommonMethods.showProgress(this)
        viewAuth.forgotPassApi(etEmail.text.toString())
    }
}
