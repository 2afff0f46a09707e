/*
 * Displays the currency converter layout, and the only behaviour set up in code is the back image,
 * which finishes the activity.
 */
package com.garrenor.ui.setting.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.garrenor.R

class CurrencyConverterActivity : AppCompatActivity() {
    var context: CurrencyConverterActivity? = null
    var back:ImageView ?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_currency_converter)
        context=this
        // Must run after setContentView; before that it returns null and the !! below would throw.
        back = findViewById(R.id.back)
        back!!.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }


        })


    }
}
