/*
 * Fills four view fields of a TermsConditionActivity from a view tree when it is constructed, and
 * clears them again in unbind. The binding keeps the activity only so that unbind can reach it.
 */
package com.garrenor.ui.privacy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of TermsConditionActivity; unbind must run at most once per binding.
 */
public final class TermsConditionActivity_ViewBinding implements Unbinder {
  private TermsConditionActivity target;

  public TermsConditionActivity_ViewBinding(TermsConditionActivity target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view it finds. A missing id or a view
    // of another type throws, with the quoted field name in the error. Fields set before the
    // failure stay set, and later ones are left untouched.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textView_header, "field 'textViewHeader'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
  }

  @Override
  public void unbind() {
    TermsConditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.textViewHeader = null;
    target.tvDescription = null;
    target.tvAccept = null;
  }
}
