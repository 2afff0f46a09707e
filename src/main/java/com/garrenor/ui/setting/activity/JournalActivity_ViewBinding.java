/*
 * Copies five views found by id in source into the activity's fields, including the tv_me and
 * tv_friend text views, and on unbind clears those five fields and its own reference to the
 * activity.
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
 * Binds the @BindView fields of JournalActivity; unbind must run at most once per binding.
 */
public final class JournalActivity_ViewBinding implements Unbinder {
  private JournalActivity target;

  public JournalActivity_ViewBinding(JournalActivity target, View source) {
    this.target = target;

    // Each lookup is independent, so reordering these lines changes nothing except which missing
    // id is reported first.
    target.tvMe = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'tvMe'", TextView.class);
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rvJournal = Utils.findRequiredViewAsType(source, R.id.rv_journal, "field 'rvJournal'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    JournalActivity target = this.target;
    // Guards against a second unbind, which would otherwise find nothing to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMe = null;
    target.tvFriend = null;
    target.back = null;
    target.rvJournal = null;
    target.tvNoData = null;
  }
}
