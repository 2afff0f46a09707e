/*
 * Static helpers for the app's screens: one shared progress dialog, snackbars, toasts, a coloured
 * bar at the top, keyboard control, input checks, date and HTML formatting, and uri paths. The
 * progress dialog is the only state: showProgress first closes any earlier one through
 * hideProgress, and each screen calls hideProgress when its work ends. Toasts take
 * AppController.mInstance as their context, so they need no activity.
 */
package com.garrenor.util.others

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.garrenor.R
import com.google.android.material.snackbar.Snackbar

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CommonMethods {

    companion object {

        // One progress dialog at a time, shared by every screen.
        private var progressDialog: Dialog? = null

        /**
         * The dialog cannot be cancelled, so the back key leaves the spinner up until hideProgress
         * runs.
         */
        fun showProgress(activity: Activity) {
            hideProgress()
            // Any earlier dialog is closed first, even when a finishing activity then gets none,
            // as no window is attached to a screen that is closing.
            if (activity.isFinishing) {
                return
            }
            val dialog = Dialog(activity)
            // A transparent window background leaves only the spinner visible.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(ProgressBar(activity))
            dialog.setCancelable(false)
            dialog.show()
            progressDialog = dialog
        }

        fun hideProgress() {
            val dialog = progressDialog ?: return
            // The field is cleared before the dismiss, so a failed dismiss still leaves no stale
            // dialog behind.
            progressDialog = null
            try {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            } catch (e: IllegalArgumentException) {
                // The dialog's activity window is already gone.
            }
        }

        fun showSnackBar(view: View, message: String) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
        }

        fun showShortToast(message: String) {
            Toast.makeText(AppController.mInstance, message, Toast.LENGTH_SHORT).show()
        }

        fun isValidEmail(email: String): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }

        /**
         * At least 8 characters, with at least one letter and one digit.
         */
        fun passwordValidation(password: String): Boolean {
            // For example "travel" fails on length and on the digit, while "travel123" passes;
            // isLetter also counts letters beyond A to Z.
            return password.length >= 8 && password.any { it.isLetter() } && password.any { it.isDigit() }
        }

        fun alertTopError(activity: Activity, message: String) {
            alertTop(activity, message, R.color.red)
        }

        fun alertTopSuccess(activity: Activity, message: String) {
            alertTop(activity, message, R.color.green)
        }

        /**
         * Shows the message in a bar at the top of the screen for Constants.ALERT_DURATION ms.
         */
        private fun alertTop(activity: Activity, message: String, color: Int) {
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            val alert = TextView(activity)
            alert.text = message
            alert.setTextColor(ContextCompat.getColor(activity, R.color.white))
            alert.setBackgroundColor(ContextCompat.getColor(activity, color))
            alert.gravity = Gravity.CENTER
            // This is 16 dp in pixels: at a density of 2.0 that is 32 px on each side.
            val padding = (16 * activity.resources.displayMetrics.density).toInt()
            alert.setPadding(padding, padding, padding, padding)
            // Gravity.TOP places the bar at the top of the content frame, over the screen's own
            // views; each call adds its own bar.
            content.addView(
                alert,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP
                )
            )
            // Each bar is removed on its own timer, so overlapping alerts go away one by one.
            alert.postDelayed({ content.removeView(alert) }, Constants.ALERT_DURATION)
        }

        fun hideKeyboard(activity: Activity) {
            val view = activity.currentFocus ?: View(activity)
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun showKeyboard(activity: Activity) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = activity.currentFocus
            if (view != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }
        }

        /**
         * Drops the brackets of a list's toString(): "[1, 2]" becomes "1, 2".
         */
        fun removeExtraString(value: String): String {
            // Every bracket goes, nested ones too: "[[1], 2]" becomes "1, 2".
            return value.replace("[", "").replace("]", "")
        }

        /**
         * timeStamp is in seconds since the epoch.
         */
        fun convertTimeStampIntoDate(timeStamp: Int, pattern: String): String {
            // 1000L makes the product a Long, so large second counts do not overflow Int; 86400,
            // for example, formats as one day after the epoch in the default time zone.
            return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeStamp * 1000L))
        }

        fun fromHtml(html: String?): CharSequence {
            // A null input gives an empty result.
            return HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        fun getAbsolutePath(context: Context, uri: Uri): String {
            return FileUtils.getPathFromUri(context, uri)
        }
    }
}
