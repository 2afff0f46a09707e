package com.garrenor.ui.post.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of EditPostActivity; unbind() clears them once.
 */
public final class EditPostActivity_ViewBinding implements Unbinder {
  private EditPostActivity target;

  /**
   * Requires the content view to be set already, since the lookup runs under the decor view.
   */
  public EditPostActivity_ViewBinding(EditPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditPostActivity_ViewBinding(EditPostActivity target, View source) {
    this.target = target;

    // Throws if any of these ids is absent or has a different view type.
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.tvAutoComplete = Utils.findRequiredViewAsType(source, R.id.tv_autocomplete, "field 'tvAutoComplete'", AutoCompleteTextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpload = null;
    target.tvLocation = null;
    target.spinner = null;
    target.etDescription = null;
    target.tvAutoComplete = null;
    target.back = null;
  }
}
