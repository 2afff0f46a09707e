/*
 * Looks up four views of a CommunityBasedFoldersActivity by resource id and stores them in that
 * activity's fields: a back image, a folders list, a no-data text and a header text. unbind later
 * sets the same fields back to null. A binding ends in one of two ways: the lookups succeed and
 * unbind may then run once, or a lookup fails and the constructor throws.
 */
package com.garrenor.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

public final class CommunityBasedFoldersActivity_ViewBinding implements Unbinder {
  private CommunityBasedFoldersActivity target;

  /**
   * The views are searched for under the window's decor view. This works only after the activity's
   * content view has been set, since before that the ids are not in the hierarchy.
   */
  public CommunityBasedFoldersActivity_ViewBinding(CommunityBasedFoldersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommunityBasedFoldersActivity_ViewBinding(CommunityBasedFoldersActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has another type.
    // The quoted field name goes into that error message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rvFolders = Utils.findRequiredViewAsType(source, R.id.rv_folders, "field 'rvFolders'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textView_header, "field 'textViewHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunityBasedFoldersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before the fields are cleared makes any second unbind call fail on
    // the null check above.
    this.target = null;

    target.back = null;
    target.rvFolders = null;
    target.tvNoData = null;
    target.textViewHeader = null;
  }
}
