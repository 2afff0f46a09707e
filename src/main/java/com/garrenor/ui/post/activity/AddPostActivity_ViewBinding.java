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
 * Binds the @BindView fields of AddPostActivity; unbind() clears them once.
 */
public final class AddPostActivity_ViewBinding implements Unbinder {
  private AddPostActivity target;

  /**
   * Requires the content view to be set already, since the lookup runs under the decor view.
   */
  public AddPostActivity_ViewBinding(AddPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddPostActivity_ViewBinding(AddPostActivity target, View source) {
    this.target = target;

    // Throws if any of these ids is absent or has a different view type.
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.tvAutoComplete = Utils.findRequiredViewAsType(source, R.id.tv_autocomplete, "field 'tvAutoComplete'", AutoCompleteTextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpload = null;
    target.etDescription = null;
    target.spinner = null;
    target.tvAutoComplete = null;
    target.back = null;
    target.tvLocation = null;
    target.rlMain = null;
  }
}
