package com.garrenor.ui.post.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of LikesActivity; unbind() clears them once.
 */
public final class LikesActivity_ViewBinding implements Unbinder {
  private LikesActivity target;

  /**
   * Requires the content view to be set already, since the lookup runs under the decor view.
   */
  public LikesActivity_ViewBinding(LikesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LikesActivity_ViewBinding(LikesActivity target, View source) {
    this.target = target;

    // Throws if any of these ids is absent or has a different view type.
    target.likesRecycle = Utils.findRequiredViewAsType(source, R.id.likes_recycle, "field 'likesRecycle'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    LikesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likesRecycle = null;
    target.back = null;
    target.tvNoData = null;
  }
}
