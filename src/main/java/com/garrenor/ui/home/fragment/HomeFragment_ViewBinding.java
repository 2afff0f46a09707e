/*
 * Connects the HomeFragment's home list, two add images, notification image and no-data text to
 * its fields. unbind nulls them once.
 */
package com.garrenor.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

public final class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Needs the fragment's inflated root view as source. No constructor here takes the fragment
   * alone.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // The field is rvHome, but the id looked up is home_recycle. Renaming either one independently
    // breaks the lookup.
    target.rvHome = Utils.findRequiredViewAsType(source, R.id.home_recycle, "field 'rvHome'", RecyclerView.class);
    target.addTextBtn = Utils.findRequiredViewAsType(source, R.id.add_text_btn, "field 'addTextBtn'", ImageView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", ImageView.class);
    target.notification = Utils.findRequiredViewAsType(source, R.id.notification, "field 'notification'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The null check guards against unbinding the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHome = null;
    target.addTextBtn = null;
    target.addBtn = null;
    target.notification = null;
    target.tvNoData = null;
  }
}
