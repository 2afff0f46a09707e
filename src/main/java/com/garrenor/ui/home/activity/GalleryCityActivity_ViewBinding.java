/*
 * Connects four views of a GalleryCityActivity to its fields by resource id and releases them in
 * unbind. The binding refers to the activity only until unbind runs.
 */
package com.garrenor.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

public final class GalleryCityActivity_ViewBinding implements Unbinder {
  private GalleryCityActivity target;

  /**
   * Delegates using the window's decor view, so it is meaningful only once the layout has been
   * set.
   */
  public GalleryCityActivity_ViewBinding(GalleryCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GalleryCityActivity_ViewBinding(GalleryCityActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rvFolders = Utils.findRequiredViewAsType(source, R.id.rv_folders, "field 'rvFolders'", RecyclerView.class);
    // The header and no-data views must be TextViews, because the required lookup checks the class
    // as well as the id.
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textView_header, "field 'textViewHeader'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryCityActivity target = this.target;
    // A second call lands here with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rvFolders = null;
    target.textViewHeader = null;
    target.tvNoData = null;
  }
}
