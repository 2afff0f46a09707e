/*
 * Binds twelve views of an OtherUserActivity in one pass and reverses this in unbind. They are a
 * post list, counters for followers, posts and following, a name, an address, a profile image,
 * back and follow controls, an empty-state label and two RelativeLayout rows. Unbind clears the
 * kept target first and then every field, so the activity ends up with null views and the binding
 * cannot be used again.
 */
package com.garrenor.ui.profile.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of OtherUserActivity; unbind must run at most once per binding.
 */
public final class OtherUserActivity_ViewBinding implements Unbinder {
  private OtherUserActivity target;

  public OtherUserActivity_ViewBinding(OtherUserActivity target, View source) {
    this.target = target;

    target.profileRecycle = Utils.findRequiredViewAsType(source, R.id.profile_recycle, "field 'profileRecycle'", RecyclerView.class);
    target.tvFollowerCount = Utils.findRequiredViewAsType(source, R.id.tv_follower_count, "field 'tvFollowerCount'", TextView.class);
    target.tvPostCount = Utils.findRequiredViewAsType(source, R.id.tv_post_count, "field 'tvPostCount'", TextView.class);
    target.tvFollowingCount = Utils.findRequiredViewAsType(source, R.id.tv_following_count, "field 'tvFollowingCount'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_noRecord, "field 'tvNoRecord'", TextView.class);
    // followers and following are RelativeLayout containers, not text views. A layout of another
    // class under either id throws here, after the ten fields above have already been set.
    target.followers = Utils.findRequiredViewAsType(source, R.id.followers, "field 'followers'", RelativeLayout.class);
    target.following = Utils.findRequiredViewAsType(source, R.id.following, "field 'following'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OtherUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on this.target is null, so any later unbind call stops at the check above with an
    // IllegalStateException.
    this.target = null;

    target.profileRecycle = null;
    target.tvFollowerCount = null;
    target.tvPostCount = null;
    target.tvFollowingCount = null;
    target.tvAddress = null;
    target.tvUserName = null;
    target.ivProfile = null;
    target.back = null;
    target.tvFollow = null;
    target.tvNoRecord = null;
    target.followers = null;
    target.following = null;
  }
}
