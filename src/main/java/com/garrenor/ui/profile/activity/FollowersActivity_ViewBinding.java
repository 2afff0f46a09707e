/*
 * Binds the back button, the followers list and the no-data label of a FollowersActivity, and
 * clears the three again in unbind.
 */
package com.garrenor.ui.profile.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of FollowersActivity; unbind must run at most once per binding.
 */
public final class FollowersActivity_ViewBinding implements Unbinder {
  private FollowersActivity target;

  public FollowersActivity_ViewBinding(FollowersActivity target, View source) {
    this.target = target;

    // Lookups run in this order, and each throws if its id is absent or holds another type. A
    // failure therefore leaves only the earlier fields set.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.followersRecycle = Utils.findRequiredViewAsType(source, R.id.followers_recycle, "field 'followersRecycle'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    FollowersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.followersRecycle = null;
    target.tvNoData = null;
  }
}
