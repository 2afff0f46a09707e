/*
 * Fills the back, folders list, header and no-data fields of a GalleryCityActivity1 from its
 * layout, and empties them again in unbind. A second unbind throws.
 */
package com.garrenor.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

public final class GalleryCityActivity1_ViewBinding implements Unbinder {
  private GalleryCityActivity1 target;

  public GalleryCityActivity1_ViewBinding(GalleryCityActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root containing the ids works here. Fields are set in order, so a failed lookup leaves the
   * later fields untouched.
   */
  public GalleryCityActivity1_ViewBinding(GalleryCityActivity1 target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rvFolders = Utils.findRequiredViewAsType(source, R.id.rv_folders, "field 'rvFolders'", RecyclerView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textView_header, "field 'textViewHeader'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryCityActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this point the binding no longer refers to the activity. The activity's own fields are
    // then set to null one by one.
    this.target = null;

    target.back = null;
    target.rvFolders = null;
    target.textViewHeader = null;
    target.tvNoData = null;
  }
}
