package com.garrenor.base.activity

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import com.garrenor.util.others.Constants

abstract class BaseActivity : AppCompatActivity() {

    /**
     * The typefaces are read both as properties and through getX(), so each getter has its own
     * JVM name and the getX() functions return the same object. Each is loaded on first use.
     */
    @get:JvmName("arialRegularTypeface")
    val arialRegular: Typeface by lazy { Typeface.createFromAsset(assets, Constants.ARIAL_REGULAR) }
    @get:JvmName("alexRegularTypeface")
    val alexRegular: Typeface by lazy { Typeface.createFromAsset(assets, Constants.ALEX_REGULAR) }
    @get:JvmName("alluraRegularTypeface")
    val alluraRegular: Typeface by lazy { Typeface.createFromAsset(assets, Constants.ALLURA_REGULAR) }
    @get:JvmName("greatVibesTypeface")
    val greatVibes: Typeface by lazy { Typeface.createFromAsset(assets, Constants.GREAT_VIBES_REGULAR) }
    @get:JvmName("colonnaMtTypeface")
    val colonnaMt: Typeface by lazy { Typeface.createFromAsset(assets, Constants.COLONNA_MT) }
    @get:JvmName("papeyTypeface")
    val papey: Typeface by lazy { Typeface.createFromAsset(assets, Constants.PAPEY) }

    abstract fun getContentId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getContentId())
        // Views are bound here, so subclasses can use their @BindView fields after super.onCreate.
        ButterKnife.bind(this)
    }

    fun getArialRegular(): Typeface = arialRegular

    fun getAlexRegular(): Typeface = alexRegular

    fun getAlluraRegular(): Typeface = alluraRegular

    fun getGreatVibes(): Typeface = greatVibes

    fun getColonnaMt(): Typeface = colonnaMt

    fun getPapey(): Typeface = papey

    /**
     * Hides the soft keyboard from the given view's window; a null view does nothing.
     */
    fun hideKeyboard(view: View?) {
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
