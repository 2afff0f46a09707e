/*
 * Assigns the eight views of an EditProfileActivity from a view tree at construction and sets them
 * back to null in unbind. These include three text inputs and a country code picker. The target
 * field is the only state. Unbind clears it first, so a second call fails instead of nulling the
 * views twice.
 */
package com.garrenor.ui.profile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of EditProfileActivity; unbind must run at most once per binding.
 */
public final class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    // The picker class comes from a third-party widget library. The cast fails if the view under
    // country_code is any other class, even another View.
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCodePicker'", CountryCodePicker.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.update = Utils.findRequiredViewAsType(source, R.id.update, "field 'update'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the views can still be cleared after the field is set to
    // null.
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.ivProfile = null;
    target.etName = null;
    target.etEmail = null;
    target.countryCodePicker = null;
    target.etPhone = null;
    target.tvLocation = null;
    target.update = null;
  }
}
