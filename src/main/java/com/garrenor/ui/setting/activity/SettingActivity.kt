/*
 * A settings screen with a notification switch and rows that open the change-password and privacy
 * screens. onCreate creates the AuthViewModel before the listeners and the observer use it, then
 * restores the switch from the stored preference. Toggling the switch sends "1" or "0" through the
 * view model. When a successful response arrives, the returned login data is saved and the switch
 * is set from the server's notifications value. A non-empty "fromActivity" extra opens
 * PrivacyActivity on top of this screen right away.
 */
package com.garrenor.ui.setting.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import com.garrenor.R
import com.garrenor.base.activity.BaseActivity
import com.garrenor.ui.authenticate.activity.ChangePasswordActivity
import com.garrenor.ui.authenticate.authViewModel.AuthViewModel
import com.garrenor.ui.privacy.activity.PrivacyActivity
import com.garrenor.util.others.AnimCheckBox
import com.garrenor.util.others.AppController
import com.garrenor.util.others.CommonMethods

class SettingActivity : BaseActivity(), AnimCheckBox.OnCheckedChangeListener {

    @BindView(R.id.back) lateinit var back: ImageView
    @BindView(R.id.checkBox) lateinit var checkBox: AnimCheckBox
    @BindView(R.id.change_password) lateinit var changePassword: RelativeLayout
    @BindView(R.id.privacy) lateinit var privacy: RelativeLayout


    private lateinit var viewAuth: AuthViewModel
    private var fromActivity = ""

    override fun getContentId(): Int {
        return R.layout.activity_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        listeners()
        getMVVMData()
        setCheckedData()
    }

    // Restores the notification switch from the stored "0"/"1" preference
    private fun setCheckedData() {
        // An empty value, or anything other than "0" or "1", leaves the switch as the layout sets
        // it.
        if (AppController.mInstance.getString("notification") != "") {
            if (AppController.mInstance.getString("notification") == "0") {
                checkBox.isChecked = false
            } else if (AppController.mInstance.getString("notification") == "1") {
                checkBox.isChecked = true
            }
        }
    }

    private fun getMVVMData() {

        viewAuth.notificationsOnOffData().observe(this, Observer {
            if (it.isSuccessful) {
                CommonMethods.hideProgress()

                // The stored authorization key is copied onto the returned data before saving, so
                // the saved login data keeps the current key. Without data nothing is saved.
                it.data?.token = AppController.mInstance.getString("authorization_key")
                it.data?.let { data -> AppController.mInstance.saveLoginData(data) }

                // Any nonzero notifications value, such as 1, checks the switch, and 0 unchecks
                // it. If the value is missing, the switch keeps its current state.
                if (it.data != null) {
                    if (it.data?.notifications != null) {
                        checkBox.isChecked = it.data?.notifications?.toInt() != 0
                    }
                }

            }
        })


    }

    private fun initView() {
        viewAuth = ViewModelProvider(this).get(AuthViewModel::class.java)
        if (intent.getStringExtra("fromActivity") != null) {
            fromActivity = (intent.getStringExtra("fromActivity") ?: "")
            if (fromActivity != "") {
                // The privacy screen is always opened with "groupSuccessApi", whatever
                // "fromActivity" value was received. This activity stays underneath it in the back
                // stack.
                val intent = Intent(this, PrivacyActivity::class.java)
                intent.putExtra("fromActivity", "groupSuccessApi")
                startActivity(intent)
            }
        }
    }

    private fun listeners() {
        back.setOnClickListener {
            finish()
        }
        checkBox.setOnCheckedChangeListener(this)

        changePassword.setOnClickListener {
            val intent = Intent(this, ChangePasswordActivity::class.java)
            startActivity(intent)
        }
        privacy.setOnClickListener {
           val intent = Intent(this,PrivacyActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onChange(view: AnimCheckBox?, checked: Boolean) {
        // The switch is the only view registered with this listener, so any other id does nothing.
        when (view!!.id) {
            R.id.checkBox -> {
                // The checked state maps to the string the API expects: "1" when turned on and "0"
                // when turned off.
                if (checked) {
                    viewAuth.notificationsOnOffApi("1")
                } else {
                    viewAuth.notificationsOnOffApi("0")
                }
            }
        }
    }
}
