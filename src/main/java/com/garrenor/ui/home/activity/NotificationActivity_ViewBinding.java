/*
 * Binds a NotificationActivity's notification list, back image and no-data text from its layout.
 * unbind gives them up once.
 */
package com.garrenor.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

public final class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  public NotificationActivity_ViewBinding(NotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    // This list is looked up under the id notification_recycle. The fields are assigned in the
    // order shown, so a throw on an early lookup leaves the later ones unset.
    target.notificationRecycle = Utils.findRequiredViewAsType(source, R.id.notification_recycle, "field 'notificationRecycle'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // Repeated unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationRecycle = null;
    target.back = null;
    target.tvNoData = null;
  }
}
