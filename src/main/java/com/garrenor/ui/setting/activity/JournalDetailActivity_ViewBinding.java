/*
 * Fills five of the activity's fields with views found by id in source, among them the route list,
 * the globe image and the end-journal text, and sets all five to null on unbind.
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
 * Binds the @BindView fields of JournalDetailActivity; unbind must run at most once per binding.
 */
public final class JournalDetailActivity_ViewBinding implements Unbinder {
  private JournalDetailActivity target;

  public JournalDetailActivity_ViewBinding(JournalDetailActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.routeRecycle = Utils.findRequiredViewAsType(source, R.id.route_recycle, "field 'routeRecycle'", RecyclerView.class);
    // ivGlobe and back are both ImageViews; the type check only guards against a view of another
    // class under the same id.
    target.ivGlobe = Utils.findRequiredViewAsType(source, R.id.iv_globe, "field 'ivGlobe'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.tvEndJournal = Utils.findRequiredViewAsType(source, R.id.tv_end_journal, "field 'tvEndJournal'", TextView.class);
  }

  @Override
  public void unbind() {
    JournalDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this first marks the binding as used, so the check above rejects any further unbind.
    this.target = null;

    target.back = null;
    target.routeRecycle = null;
    target.ivGlobe = null;
    target.tvNoData = null;
    target.tvEndJournal = null;
  }
}
