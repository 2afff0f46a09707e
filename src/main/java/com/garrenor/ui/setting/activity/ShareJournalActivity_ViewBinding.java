/*
 * Looks up the activity's two participant lists, the next and no-data texts and the back image in
 * source by id, assigns them to its fields, and clears the five fields on unbind.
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
 * Binds the @BindView fields of ShareJournalActivity; unbind must run at most once per binding.
 */
public final class ShareJournalActivity_ViewBinding implements Unbinder {
  private ShareJournalActivity target;

  public ShareJournalActivity_ViewBinding(ShareJournalActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // rv_added_participants and rv_participants are distinct ids; swapping them in the layout
    // would still bind, since both are RecyclerViews, but fill the wrong fields.
    target.rvAddedParticipants = Utils.findRequiredViewAsType(source, R.id.rv_added_participants, "field 'rvAddedParticipants'", RecyclerView.class);
    target.rvParticipants = Utils.findRequiredViewAsType(source, R.id.rv_participants, "field 'rvParticipants'", RecyclerView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareJournalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Null from here on, so unbind can be called only once.
    this.target = null;

    target.back = null;
    target.rvAddedParticipants = null;
    target.rvParticipants = null;
    target.tvNext = null;
    target.tvNoData = null;
  }
}
