/*
 * Checks form input for login, sign-up and password change. Each function tests fields in a fixed
 * order, shows the message for the first failed check in a snackbar on the given view and returns
 * false; it returns true, showing nothing, only when every check passes. So only one error appears
 * per call: a sign-up with an empty name and a malformed email shows just error_name.
 */
package com.garrenor.util.others

import android.view.View

import com.garrenor.R

class Validator {

    companion object {

        fun loginValidator(
            email: String,
            password: String, view: View
        ): Boolean {
            // The empty check comes before the format check, so a blank email gets error_email and
            // never error_valid_email.
            if (email.isEmpty()) {
                val message = AppController.mInstance.getString(R.string.error_email)
                CommonMethods.showSnackBar(view, message)
            } else if (!CommonMethods.isValidEmail(email)) {
                val message = AppController.mInstance.getString(R.string.error_valid_email)
                CommonMethods.showSnackBar(view, message)
            } else if (password.isEmpty()) {
                val message = AppController.mInstance.getString(R.string.error_password)
                CommonMethods.showSnackBar(view, message)
            } else {
                return true
            }
            return false
        }

        fun signUpValidator(
            imagePath: String, name: String, email: String, phone: String, address: String, password: String, confirm_pass: String, isSelected: Boolean, view: View ): Boolean {

            // Order decides which message wins: image, name, email, phone, address, password,
            // password strength, confirmation, then the terms box, so the terms are checked only
            // once every field is valid.
            if (imagePath.isEmpty()) {
                val message = AppController.mInstance.getString(R.string.error_image)
                CommonMethods.showSnackBar(view, message)
            } else if (name.isEmpty()) {
                val message = AppController.mInstance.getString(R.string.error_name)
                CommonMethods.showSnackBar(view, message)
            } else if (email.isEmpty()) {
                val message = AppController.mInstance.getString(R.string.error_email)
                CommonMethods.showSnackBar(view, message)
            } else if (!CommonMethods.isValidEmail(email)) {
                val message = AppController.mInstance.getString(R.string.error_valid_email)
                CommonMethods.showSnackBar(view, message)
            } else if (phone.isEmpty()) {
                val message = AppController.mInstance.getString(R.string.enter_phone_number)
                CommonMethods.showSnackBar(view, message)
            }  else if (address.isEmpty()) {
                val message = AppController.mInstance.getString(R.string.enter_location)
                CommonMethods.showSnackBar(view, message)
            } else if (password.isEmpty()) {
                val message = AppController.mInstance.getString(R.string.error_password)
                CommonMethods.showSnackBar(view, message)
            } else if (!CommonMethods.passwordValidation(password)) {
                val message = AppController.mInstance.getString(R.string.password_validation)
                CommonMethods.showSnackBar(view, message)
            } else if (confirm_pass.isEmpty()) {
                val message = AppController.mInstance.getString(R.string.re_enter_password)
                CommonMethods.showSnackBar(view, message)
            } else if(confirm_pass != password){
                val message = AppController.mInstance.getString(R.string.confirm_pass)
                CommonMethods.showSnackBar(view, message)
            } else if (!isSelected) {
                val message = AppController.mInstance.getString(R.string.accept_terms_conditions)
                CommonMethods.showSnackBar(view, message)
            } else {
                return true
            }
            return false
        }

        /**
         * Checks only that all three are filled and that the confirmation equals the new password;
         * the old password is not compared with the new one here.
         */
        fun changePassValidator(original_pass : String, new_pass: String, confirm_pass: String, view: View ): Boolean {
            if (original_pass.isEmpty()) {
                val message = AppController.mInstance.getString(R.string.please_enter_the_old_password)
                CommonMethods.showSnackBar(view, message)
            } else if (new_pass.isEmpty()) {
                val message = AppController.mInstance.getString(R.string.please_enter_the_new_password)
                CommonMethods.showSnackBar(view, message)
            } else if (confirm_pass.isEmpty()) {
                val message = AppController.mInstance.getString(R.string.please_re_enter_the_new_password)
                CommonMethods.showSnackBar(view, message)
            } else if(confirm_pass!=new_pass){
                val message = AppController.mInstance.getString(R.string.confirm_pass)
                CommonMethods.showSnackBar(view, message)
            }else {
                return true
            }
            return false
        }
    }
}
