package com.garrenor.ui.post.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of FeaturedPostsActivity; unbind() clears them once.
 */
public final class FeaturedPostsActivity_ViewBinding implements Unbinder {
  private FeaturedPostsActivity target;

  /**
   * Requires the content view to be set already, since the lookup runs under the decor view.
   */
  public FeaturedPostsActivity_ViewBinding(FeaturedPostsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeaturedPostsActivity_ViewBinding(FeaturedPostsActivity target, View source) {
    this.target = target;

    // Throws if any of these ids is absent or has a different view type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.accommodationRecycle = Utils.findRequiredViewAsType(source, R.id.accommodation_recycle, "field 'accommodationRecycle'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    FeaturedPostsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.accommodationRecycle = null;
    target.tvNoData = null;
  }
}
