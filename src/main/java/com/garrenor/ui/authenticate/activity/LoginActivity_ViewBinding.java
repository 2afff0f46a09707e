/*
 * Sets LoginActivity's check box field from the layout when the binding is built and nulls it on
 * unbind. After unbind the activity's field must not be used.
 */
package com.garrenor.ui.authenticate.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;
import com.garrenor.util.others.AnimCheckBox;

public final class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searching the decor view only works once the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", AnimCheckBox.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Because target is cleared on the first call, any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
  }
}
