/*
 * Gives fragment subclasses Arial typefaces loaded from the app's assets, plus ButterKnife view
 * binding. onCreate fills the typeface fields, so subclasses can use them from then on.
 * onViewCreated binds annotated views and sets the "isPushOn" flag on the shared AppController.
 */
package com.garrenor.base.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.garrenor.util.others.AppController

abstract class BaseFragment : Fragment() {

    /**
     * Late-initialised: reading any of these before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var arialBlackBold: Typeface
    lateinit var arialBold: Typeface
    lateinit var arialBoldItalic: Typeface
    lateinit var arialItalic: Typeface
    lateinit var arialNarrow: Typeface
    lateinit var arialNarrowBold: Typeface
    lateinit var arialNarrowBoldItalic: Typeface
    lateinit var arialNarrowItalic: Typeface
    lateinit var arialRegular: Typeface


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireActivity().run {
            // createFromAsset throws if a path is missing, and asset paths are case-sensitive, so
            // the narrow variants' upper-case .TTF extension must match.
            arialBlackBold = Typeface.createFromAsset(assets, "fonts/arial_black_bold.ttf")
            arialBold = Typeface.createFromAsset(assets, "fonts/arial_bold.ttf")
            arialBoldItalic = Typeface.createFromAsset(assets, "fonts/arial_bold_italic.ttf")
            arialItalic = Typeface.createFromAsset(assets, "fonts/arial_italic.ttf")
            arialNarrow = Typeface.createFromAsset(assets, "fonts/arial_narrow.TTF")
            arialNarrowBold = Typeface.createFromAsset(assets, "fonts/arial_narrow_bold.TTF")
            arialRegular = Typeface.createFromAsset(assets, "fonts/arial_regular.ttf")
            arialNarrowItalic = Typeface.createFromAsset(assets, "fonts/arial_narrow_italic.TTF")
            arialNarrowBoldItalic = Typeface.createFromAsset(assets, "fonts/arial_narrow_bold_italic.TTF")
        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses that override onViewCreated must call super first, or their bound view fields
        // stay unset.
        ButterKnife.bind(this, view)

        AppController.mInstance.setBoolean("isPushOn", true)

    }

}
