/*
 * Sets GlobeViewActivity's back image from the window's views when the binding is created and
 * nulls it on unbind. The binding holds the activity until then.
 */
package com.garrenor.ui.globe.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

public final class GlobeViewActivity_ViewBinding implements Unbinder {
  private GlobeViewActivity target;

  public GlobeViewActivity_ViewBinding(GlobeViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GlobeViewActivity_ViewBinding(GlobeViewActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    GlobeViewActivity target = this.target;
    // Clearing target here makes any repeated unbind throw at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
  }
}
