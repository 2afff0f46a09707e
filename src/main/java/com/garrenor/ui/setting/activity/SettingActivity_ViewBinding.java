/*
 * Fills the activity's back image, custom AnimCheckBox and two layouts from source by id, and
 * clears those four fields on unbind.
 */
package com.garrenor.ui.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.garrenor.util.others.AnimCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of SettingActivity; unbind must run at most once per binding.
 */
public final class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The view under R.id.checkBox must be an AnimCheckBox; a plain CheckBox in the layout would
    // fail the type check and make binding throw.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", AnimCheckBox.class);
    target.changePassword = Utils.findRequiredViewAsType(source, R.id.change_password, "field 'changePassword'", RelativeLayout.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding used so a repeated unbind fails the check above.
    this.target = null;

    target.back = null;
    target.checkBox = null;
    target.changePassword = null;
    target.privacy = null;
  }
}
