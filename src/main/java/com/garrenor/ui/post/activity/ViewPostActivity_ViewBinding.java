package com.garrenor.ui.post.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

import me.relex.circleindicator.CircleIndicator;

/**
 * Binds the @BindView fields of ViewPostActivity; unbind() clears them once.
 */
public final class ViewPostActivity_ViewBinding implements Unbinder {
  private ViewPostActivity target;

  /**
   * Requires the content view to be set already, since the lookup runs under the decor view.
   */
  public ViewPostActivity_ViewBinding(ViewPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewPostActivity_ViewBinding(ViewPostActivity target, View source) {
    this.target = target;

    // Throws if any of these ids is absent or has a different view type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvCommunity = Utils.findRequiredViewAsType(source, R.id.tv_community, "field 'tvCommunity'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComment'", TextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_ratings, "field 'tvRating'", TextView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tvLikes'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'edit'", TextView.class);
    target.editDeleteLayout = Utils.findRequiredViewAsType(source, R.id.rl_edit_delete, "field 'editDeleteLayout'", RelativeLayout.class);
    target.ivDots = Utils.findRequiredViewAsType(source, R.id.iv_dots, "field 'ivDots'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    ViewPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.back = null;
    target.tvDescription = null;
    target.tvCommunity = null;
    target.tvComment = null;
    target.tvRating = null;
    target.tvLikes = null;
    target.tvTime = null;
    target.delete = null;
    target.edit = null;
    target.editDeleteLayout = null;
    target.ivDots = null;
    target.viewPager = null;
    target.indicator = null;
  }
}
