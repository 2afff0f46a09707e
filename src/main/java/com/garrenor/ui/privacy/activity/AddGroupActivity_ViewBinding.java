package com.garrenor.ui.privacy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of AddGroupActivity; unbind must run at most once per binding.
 */
public final class AddGroupActivity_ViewBinding implements Unbinder {
  private AddGroupActivity target;

  public AddGroupActivity_ViewBinding(AddGroupActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.ivGroup = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'ivGroup'", ImageView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textView_header, "field 'textViewHeader'", TextView.class);
    target.tvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tvCreate'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.rvAddedParticipants = Utils.findRequiredViewAsType(source, R.id.rv_added_participants, "field 'rvAddedParticipants'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.ivGroup = null;
    target.textViewHeader = null;
    target.tvCreate = null;
    target.etTitle = null;
    target.rvAddedParticipants = null;
  }
}
