/*
 * Assigns EditTextPostActivity's view fields from its layout and later clears them. It binds the
 * same 17 fields and ids as the AddTextPostActivity binding, in a different order.
 * ButterKnife.bind on an activity finds this class by name and calls the constructor that takes a
 * View, which looks up each id once and writes it into the activity. unbind() nulls the same
 * fields, and clearing target first makes a second call throw.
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
 * Binds the @BindView fields of EditTextPostActivity; unbind() clears them once.
 */
public final class EditTextPostActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); that null is what blocks a second unbind().
   */
  private EditTextPostActivity target;

  /**
   * Requires the content view to be set already, since the lookup runs under the decor view.
   */
  public EditTextPostActivity_ViewBinding(EditTextPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Order matters only on failure: lookups stop at the first missing or mistyped id, so fields
   * above it are set and the rest are not.
   */
  public EditTextPostActivity_ViewBinding(EditTextPostActivity target, View source) {
    this.target = target;

    // Throws if any of these ids is absent or has a different view type.
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    target.tvAutoComplete = Utils.findRequiredViewAsType(source, R.id.tv_autocomplete, "field 'tvAutoComplete'", AutoCompleteTextView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    // The four spinners share one type, so two swapped ids would bind the wrong widget without any
    // error.
    target.spinnerBackgroundColor = Utils.findRequiredViewAsType(source, R.id.spinner_background_color, "field 'spinnerBackgroundColor'", Spinner.class);
    target.spinnerTextSize = Utils.findRequiredViewAsType(source, R.id.spinner_text_size, "field 'spinnerTextSize'", Spinner.class);
    target.spinnerTextFont = Utils.findRequiredViewAsType(source, R.id.spinner_text_font, "field 'spinnerTextFont'", Spinner.class);
    // The colour views are bound as plain View with no cast, so only a missing id throws for them,
    // never a view class.
    target.viewGrey = Utils.findRequiredView(source, R.id.view_grey, "field 'viewGrey'");
    target.viewRed = Utils.findRequiredView(source, R.id.view_red, "field 'viewRed'");
    target.viewBlue = Utils.findRequiredView(source, R.id.view_blue, "field 'viewBlue'");
    target.viewBlack = Utils.findRequiredView(source, R.id.view_black, "field 'viewBlack'");
    target.viewGreen = Utils.findRequiredView(source, R.id.view_green, "field 'viewGreen'");
    target.viewOrange = Utils.findRequiredView(source, R.id.view_orange, "field 'viewOrange'");
  }

  @Override
  public void unbind() {
    EditTextPostActivity target = this.target;
    // Checking and clearing target before the fields means a repeated unbind() throws instead of
    // nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpload = null;
    target.back = null;
    target.etText = null;
    target.tvAutoComplete = null;
    target.etDescription = null;
    target.tvLocation = null;
    target.rlMain = null;
    target.spinner = null;
    target.spinnerBackgroundColor = null;
    target.spinnerTextSize = null;
    target.spinnerTextFont = null;
    target.viewGrey = null;
    target.viewRed = null;
    target.viewBlue = null;
    target.viewBlack = null;
    target.viewGreen = null;
    target.viewOrange = null;
  }
}
