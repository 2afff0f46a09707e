/*
 * Puts three views found by id in source into the activity's lateinit fields and sets them to null
 * again on unbind.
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
 * Binds the @BindView fields of MapPathActivity; unbind must run at most once per binding.
 */
public final class MapPathActivity_ViewBinding implements Unbinder {
  private MapPathActivity target;

  public MapPathActivity_ViewBinding(MapPathActivity target, View source) {
    this.target = target;

    // initView and listeners read these fields, so this constructor must have run before them;
    // once unbind nulls them, reading one from Kotlin throws UninitializedPropertyAccessException.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.routeRecycle = Utils.findRequiredViewAsType(source, R.id.route_recycle, "field 'routeRecycle'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    MapPathActivity target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.routeRecycle = null;
    target.tvNoData = null;
  }
}
