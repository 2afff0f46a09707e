/*
 * Finds the fragment's four views in source by id and assigns them to its fields; unbind sets the
 * same four back to null and drops the reference to the fragment.
 */
package com.garrenor.ui.search.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of SearchFragment; unbind must run at most once per binding.
 */
public final class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent from source or the view has a
    // different type.
    target.searchRecycle = Utils.findRequiredViewAsType(source, R.id.search_recycle, "field 'searchRecycle'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_noRecord, "field 'tvNoRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call fails the null check above.
    this.target = null;

    target.searchRecycle = null;
    target.etSearch = null;
    target.tvClear = null;
    target.tvNoRecord = null;
  }
}
