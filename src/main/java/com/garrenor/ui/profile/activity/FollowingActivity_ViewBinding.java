/*
 * Wires a FollowingActivity's back button, following list and no-data label to views found under
 * source, and nulls them in unbind.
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
 * Binds the @BindView fields of FollowingActivity; unbind must run at most once per binding.
 */
public final class FollowingActivity_ViewBinding implements Unbinder {
  private FollowingActivity target;

  public FollowingActivity_ViewBinding(FollowingActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The cast targets the AndroidX RecyclerView. A layout with any other class under
    // following_recycle fails here, with an error naming followingRecycle.
    target.followingRecycle = Utils.findRequiredViewAsType(source, R.id.following_recycle, "field 'followingRecycle'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    FollowingActivity target = this.target;
    // A null target means unbind has already run on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.followingRecycle = null;
    target.tvNoData = null;
  }
}
