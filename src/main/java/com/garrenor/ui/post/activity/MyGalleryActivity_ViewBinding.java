package com.garrenor.ui.post.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of MyGalleryActivity; unbind() clears them once.
 */
public final class MyGalleryActivity_ViewBinding implements Unbinder {
  private MyGalleryActivity target;

  /**
   * Requires the content view to be set already, since the lookup runs under the decor view.
   */
  public MyGalleryActivity_ViewBinding(MyGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyGalleryActivity_ViewBinding(MyGalleryActivity target, View source) {
    this.target = target;

    // Throws if any of these ids is absent or has a different view type.
    target.galleryRecycle = Utils.findRequiredViewAsType(source, R.id.gallery_recycle, "field 'galleryRecycle'", RecyclerView.class);
    target.addImg = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'addImg'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_noRecord, "field 'tvNoRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    MyGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryRecycle = null;
    target.addImg = null;
    target.back = null;
    target.tvNoRecord = null;
  }
}
