/*
 * Declares failure callbacks, each taking an error message string, for listeners and views.
 */
package com.garrenor.base.contract

interface BaseContract {

    interface BaseOnCompleteListener {
        fun onFailure(error: String)
    }

    interface BaseView {
        fun onFailure(error: String)
    }

}
