/*
 * Assigns AddTextPostActivity's view fields from its layout and later clears them.
 * ButterKnife.bind on an activity finds this class by the activity's class name plus _ViewBinding
 * and calls the constructor that takes a View. That constructor looks up each id once and stores
 * the result straight into the activity's fields. unbind() then nulls the same fields, and the
 * cleared target makes any later unbind() throw.
 */
package com.garrenor.ui.post.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of AddTextPostActivity; unbind() clears them once.
 */
public final class AddTextPostActivity_ViewBinding implements Unbinder {
  private AddTextPostActivity target;

  /**
   * Requires the content view to be set already, since the lookup runs under the decor view.
   */
  public AddTextPostActivity_ViewBinding(AddTextPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTextPostActivity_ViewBinding(AddTextPostActivity target, View source) {
    this.target = target;

    // Throws if any of these ids is absent or has a different view type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // Lookups run top to bottom and the first failure stops there, so fields assigned above it are
    // set while the ones below are never assigned.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    // These spinners all share the Spinner type, so two swapped ids would bind the wrong widget
    // with no error from the type check.
    target.spinnerTextSize = Utils.findRequiredViewAsType(source, R.id.spinner_text_size, "field 'spinnerTextSize'", Spinner.class);
    target.spinnerTextFont = Utils.findRequiredViewAsType(source, R.id.spinner_text_font, "field 'spinnerTextFont'", Spinner.class);
    target.spinnerBackgroundColor = Utils.findRequiredViewAsType(source, R.id.spinner_background_color, "field 'spinnerBackgroundColor'", Spinner.class);
    target.tvAutoComplete = Utils.findRequiredViewAsType(source, R.id.tv_autocomplete, "field 'tvAutoComplete'", AutoCompleteTextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    // The colour views are bound as plain View with no cast, so any view class under these ids
    // passes; only a missing id throws.
    target.viewGrey = Utils.findRequiredView(source, R.id.view_grey, "field 'viewGrey'");
    target.viewRed = Utils.findRequiredView(source, R.id.view_red, "field 'viewRed'");
    target.viewBlack = Utils.findRequiredView(source, R.id.view_black, "field 'viewBlack'");
    target.viewGreen = Utils.findRequiredView(source, R.id.view_green, "field 'viewGreen'");
    target.viewOrange = Utils.findRequiredView(source, R.id.view_orange, "field 'viewOrange'");
    target.viewBlue = Utils.findRequiredView(source, R.id.view_blue, "field 'viewBlue'");
  }

  @Override
  public void unbind() {
    AddTextPostActivity target = this.target;
    // The check and the clearing of target come before any field is nulled, so a second unbind()
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.spinner = null;
    target.spinnerTextSize = null;
    target.spinnerTextFont = null;
    target.spinnerBackgroundColor = null;
    target.tvAutoComplete = null;
    target.tvLocation = null;
    target.tvUpload = null;
    target.etText = null;
    target.etDescription = null;
    target.rlMain = null;
    target.viewGrey = null;
    target.viewRed = null;
    target.viewBlack = null;
    target.viewGreen = null;
    target.viewOrange = null;
    target.viewBlue = null;
  }
}
