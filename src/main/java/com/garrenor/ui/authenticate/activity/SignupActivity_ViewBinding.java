/*
 * Fills eight view fields of SignupActivity from its layout and nulls the same eight again on
 * unbind. Each lookup is cast to the field's type, so a layout view of another class fails at bind
 * time rather than later in the activity.
 */
package com.garrenor.ui.authenticate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.garrenor.R;
import com.garrenor.util.others.AnimCheckBox;

public final class SignupActivity_ViewBinding implements Unbinder {
  private SignupActivity target;

  public SignupActivity_ViewBinding(SignupActivity target) {
    // With the decor view as source, the content view must be set first, or every required lookup
    // finds nothing and throws.
    this(target, target.getWindow().getDecorView());
  }

  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    this.target = target;

    // If an id is missing, the lookup throws with the quoted field description in its message, so
    // a renamed layout id fails here.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", AnimCheckBox.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCodePicker'", CountryCodePicker.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.i_accept = Utils.findRequiredViewAsType(source, R.id.i_accept, "field 'i_accept'", TextView.class);
    target.signIn = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'signIn'", TextView.class);
    target.signup = Utils.findRequiredViewAsType(source, R.id.signup, "field 'signup'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SignupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeat call stop at the check above instead of
    // running again.
    this.target = null;

    target.checkBox = null;
    target.countryCodePicker = null;
    target.tvLocation = null;
    target.i_accept = null;
    target.signIn = null;
    target.signup = null;
    target.back = null;
    target.rlMain = null;
  }
}
