/*
 * Binds a back image, a folders list, a header text and a no-data text of a
 * CountryBasedFoldersActivity from its layout into its fields. unbind nulls them all.
 */
package com.garrenor.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

public final class CountryBasedFoldersActivity_ViewBinding implements Unbinder {
  private CountryBasedFoldersActivity target;

  /**
   * Takes the activity's decor view as the root for all lookups, so the content view must already
   * be in place.
   */
  public CountryBasedFoldersActivity_ViewBinding(CountryBasedFoldersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view only needs to contain the four ids somewhere beneath it. Any missing id or
   * wrong view class throws before the remaining fields are assigned.
   */
  public CountryBasedFoldersActivity_ViewBinding(CountryBasedFoldersActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rvFolders = Utils.findRequiredViewAsType(source, R.id.rv_folders, "field 'rvFolders'", RecyclerView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textView_header, "field 'textViewHeader'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryBasedFoldersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes unbind usable once per binding.
    this.target = null;

    target.back = null;
    target.rvFolders = null;
    target.textViewHeader = null;
    target.tvNoData = null;
  }
}
