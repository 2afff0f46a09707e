/*
 * Assigns three views from source to the activity's fields by id: its back image, the gallery list
 * and the no-record text; unbind nulls the same three.
 */
package com.garrenor.ui.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of CityBasedRadiusPostsActivity; unbind must run at most once per binding.
 */
public final class CityBasedRadiusPostsActivity_ViewBinding implements Unbinder {
  private CityBasedRadiusPostsActivity target;

  public CityBasedRadiusPostsActivity_ViewBinding(CityBasedRadiusPostsActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The description strings only name the field in the error thrown when an id is missing or has
    // the wrong type.
    target.galleryRecycle = Utils.findRequiredViewAsType(source, R.id.gallery_recycle, "field 'galleryRecycle'", RecyclerView.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_noRecord, "field 'tvNoRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    CityBasedRadiusPostsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no reference to these views, and reading them yields null.
    target.back = null;
    target.galleryRecycle = null;
    target.tvNoRecord = null;
  }
}
