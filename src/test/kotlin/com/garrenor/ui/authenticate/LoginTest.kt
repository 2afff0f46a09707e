package com.garrenor.ui.authenticate

import android.widget.EditText
import com.garrenor.AppTest
import com.garrenor.R
import com.garrenor.ui.authenticate.activity.LoginActivity
import com.garrenor.ui.home.activity.DashboardActivity
import com.garrenor.util.others.AppController
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginTest : AppTest() {

    @Test
    fun emailLoginOpensDashboard() {
        val user = signUp("Ann Traveller", "ann@example.com", "secret1")
        val activity = launch(LoginActivity::class.java).get()
        activity.findViewById<EditText>(R.id.et_email).setText("ann@example.com")
        activity.findViewById<EditText>(R.id.et_password).setText("secret1")
        activity.findViewById<android.view.View>(R.id.tv_sign_in).performClick()
        waitForStart(activity, DashboardActivity::class.java)
        assertEquals(user.id.toString(), AppController.mInstance.getString("id"))
    }
}
