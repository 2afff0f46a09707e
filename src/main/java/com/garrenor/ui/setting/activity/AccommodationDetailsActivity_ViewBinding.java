/*
 * Assigns the back button, the details list and the no-data text from source to the activity's
 * fields, and nulls them again on unbind.
 */
package com.garrenor.ui.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of AccommodationDetailsActivity; unbind must run at most once per binding.
 */
public final class AccommodationDetailsActivity_ViewBinding implements Unbinder {
  private AccommodationDetailsActivity target;

  public AccommodationDetailsActivity_ViewBinding(AccommodationDetailsActivity target, View source) {
    // Kept so unbind can reach the same activity; unbind nulls it, which turns a repeated call
    // into an IllegalStateException.
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.detailRecycle = Utils.findRequiredViewAsType(source, R.id.detail_recycle, "field 'detailRecycle'", RecyclerView.class);
    // Throws at bind time, naming tvNoData, if the layout lacks that id or the view is not a
    // TextView.
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    AccommodationDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.detailRecycle = null;
    target.tvNoData = null;
  }
}
