/*
 * Assigns CommentsActivity's view fields from its layout and later clears them. ButterKnife.bind
 * on an activity reaches this class by the activity's class name plus _ViewBinding and runs the
 * constructor that takes a View. That constructor finds each id once under the given root, checks
 * its type and writes it into the activity's field. unbind() nulls the same fields and clears
 * target first, so it can run only once.
 */
package com.garrenor.ui.post.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

import me.relex.circleindicator.CircleIndicator;

/**
 * Binds the @BindView fields of CommentsActivity; unbind() clears them once.
 */
public final class CommentsActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), which is how a repeated unbind() is detected.
   */
  private CommentsActivity target;

  /**
   * Requires the content view to be set already, since the lookup runs under the decor view.
   */
  public CommentsActivity_ViewBinding(CommentsActivity target) {
    // Uses the window's root view as the search root, so any id in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CommentsActivity_ViewBinding(CommentsActivity target, View source) {
    this.target = target;

    // Throws if any of these ids is absent or has a different view type.
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // The list and the pager must be the androidx RecyclerView and ViewPager classes in the
    // layout, or the type check throws.
    target.commentRecycle = Utils.findRequiredViewAsType(source, R.id.comment_recycle, "field 'commentRecycle'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The indicator must be a CircleIndicator from the me.relex library; a different view class
    // under this id throws here.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    // Lookups run in order and stop at the first failure, so only fields above a failing line end
    // up assigned.
    target.ivDots = Utils.findRequiredViewAsType(source, R.id.iv_dots, "field 'ivDots'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tvLikes'", TextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", TextView.class);
    // editDeleteLayout, edit and delete are three separate lookups, so each needs an id of its own
    // in the layout.
    target.editDeleteLayout = Utils.findRequiredViewAsType(source, R.id.editDeleteLayout, "field 'editDeleteLayout'", RelativeLayout.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.profileImg = Utils.findRequiredViewAsType(source, R.id.profile_img, "field 'profileImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentsActivity target = this.target;
    // The check and the clearing of target come before any field is nulled, so calling unbind()
    // twice throws rather than repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After nulling, the activity no longer holds these views and any read of these fields gets
    // null.
    target.etComment = null;
    target.commentRecycle = null;
    target.back = null;
    target.send = null;
    target.viewPager = null;
    target.indicator = null;
    target.ivDots = null;
    target.tvUserName = null;
    target.tvLocation = null;
    target.tvDescription = null;
    target.tvComment = null;
    target.tvLikes = null;
    target.tvRating = null;
    target.editDeleteLayout = null;
    target.edit = null;
    target.delete = null;
    target.tvReport = null;
    target.tvNoData = null;
    target.profileImg = null;
  }
}
