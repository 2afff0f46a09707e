/*
 * Binds CountryListingActivity's RecyclerView and back image from the layout. On unbind it drops
 * both references, so the activity's fields stop pointing at its old views.
 */
package com.garrenor.ui.globe.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

public final class CountryListingActivity_ViewBinding implements Unbinder {
  private CountryListingActivity target;

  public CountryListingActivity_ViewBinding(CountryListingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CountryListingActivity_ViewBinding(CountryListingActivity target, View source) {
    this.target = target;

    // The requested RecyclerView class must match the widget in the layout, or binding fails with
    // an exception here.
    target.countryRecycle = Utils.findRequiredViewAsType(source, R.id.country_recycle, "field 'countryRecycle'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    CountryListingActivity target = this.target;
    // The null check turns a second unbind into an immediate error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryRecycle = null;
    target.back = null;
  }
}
