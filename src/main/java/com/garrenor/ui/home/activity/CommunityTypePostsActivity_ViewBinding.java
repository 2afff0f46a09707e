/*
 * Wires five views of a CommunityTypePostsActivity into its fields and later releases them. These
 * are a back image, two lists (tags and accommodation), a no-data text and a header text. The
 * target is held only between construction and unbind.
 */
package com.garrenor.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

public final class CommunityTypePostsActivity_ViewBinding implements Unbinder {
  private CommunityTypePostsActivity target;

  /**
   * Resolves views from the decor view of the activity's window. It has to run after
   * setContentView, or the required lookups below will not find their ids.
   */
  public CommunityTypePostsActivity_ViewBinding(CommunityTypePostsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommunityTypePostsActivity_ViewBinding(CommunityTypePostsActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // Two separate RecyclerViews are bound here. A layout that merges them, or drops either id,
    // makes construction throw.
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    target.accommodationRecycle = Utils.findRequiredViewAsType(source, R.id.accommodation_recycle, "field 'accommodationRecycle'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textView_header, "field 'textViewHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunityTypePostsActivity target = this.target;
    // The null target marks a binding that was already released, so a repeated unbind call throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rvTags = null;
    target.accommodationRecycle = null;
    target.tvNoData = null;
    target.textViewHeader = null;
  }
}
