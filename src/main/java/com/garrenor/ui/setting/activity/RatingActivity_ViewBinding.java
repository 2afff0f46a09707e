/*
 * Binds the activity's back image, rating bar, add-rating text and submit text from source by id,
 * and nulls those four fields on unbind.
 */
package com.garrenor.ui.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of RatingActivity; unbind must run at most once per binding.
 */
public final class RatingActivity_ViewBinding implements Unbinder {
  private RatingActivity target;

  public RatingActivity_ViewBinding(RatingActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.tvAddRating = Utils.findRequiredViewAsType(source, R.id.tv_add_rating, "field 'tvAddRating'", TextView.class);
    // The field is named submit but its view's id is tv_submit; the description string uses the
    // field name, so an error for a missing id names submit.
    target.submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'submit'", TextView.class);
  }

  @Override
  public void unbind() {
    RatingActivity target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.ratingBar = null;
    target.tvAddRating = null;
    target.submit = null;
  }
}
