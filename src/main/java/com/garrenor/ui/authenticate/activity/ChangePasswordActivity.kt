/*
 * Lets the user change their password: the update button validates the original, new and
 * confirmation fields, then sends the original and new passwords through AuthViewModel while a
 * progress indicator shows. The screen observes the ViewModel's change-password result, hides the
 * indicator on every emission, and on success shows a top alert and closes itself three seconds
 * later. onCreate must create the ViewModel in initView before listener and getMVVMData touch it.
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
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.data.response.BaseResponse
import com.garrenor.ui.authenticate.authViewModel.AuthViewModel
import com.garrenor.util.others.CommonMethods
import com.garrenor.util.others.Validator

class ChangePasswordActivity : BaseActivity() {

    var back: ImageView? = null

    private lateinit var viewAuth: AuthViewModel


    override fun getContentId(): Int {
        return R.layout.activity_change_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs first because viewAuth is lateinit and back is read with !! in listener;
        // reversing the order throws.
        initView()
        listener()
        getMVVMData()
    }

    private fun getMVVMData() {
        viewAuth.changePasswordData().observe(this, object : Observer<BaseResponse?> {
            override fun onChanged(response: BaseResponse?) {
                CommonMethods.hideProgress()
                // Only success leads anywhere; on failure the progress is hidden and the screen
                // stays open.
                if (response!!.isSuccessful) {
                    CommonMethods.alertTopSuccess(
                        this@ChangePasswordActivity, "Change password successfully"
                    )
                    // Closes the screen 3000 ms after the alert instead of immediately.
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
    }

    private fun listener() {
        back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.tv_update).setOnClickListener { v: View? ->
            val originalPass = findViewById<EditText>(R.id.et_originalPass).text.toString()
            val newPass = findViewById<EditText>(R.id.et_newPassword).text.toString()
            val confirmPassword =
                findViewById<EditText>(R.id.et_confirmPassword).text.toString()
            // The confirmation value is used only here for validation; changePasswordApi re-reads
            // the other two fields and never sends it.
            if (Validator.changePassValidator(originalPass, newPass, confirmPassword, window.decorView.findViewById<View>(android.R.id.content))){
                changePasswordApi()
            }
        }
    }


    private fun changePasswordApi() {
        CommonMethods.showProgress(this)
        val originalPass = findViewById<EditText>(R.id.et_originalPass).text.toString()
        val newPass = findViewById<EditText>(R.id.et_newPassword).text.toString()
        viewAuth.changePasswordApi(originalPass, newPass)
    }

}
