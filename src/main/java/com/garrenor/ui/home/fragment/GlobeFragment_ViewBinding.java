/*
 * Binds ten views of a GlobeFragment: seven RelativeLayout rows, a country picker text, a flag
 * image and an add-post text. The constructor resolves them all by id from a root view, and unbind
 * clears each one. Unlike the activity bindings, there is no window-based constructor, so the
 * caller must supply the fragment's inflated view.
 */
package com.garrenor.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

public final class GlobeFragment_ViewBinding implements Unbinder {
  private GlobeFragment target;

  /**
   * Source is expected to be the fragment's own root view. Lookups search only beneath it, and
   * each one throws if its id is absent or its class differs.
   */
  public GlobeFragment_ViewBinding(GlobeFragment target, View source) {
    this.target = target;

    // The seven rows are distinct ids from rl_one to rl_seven. Each row is required, so the layout
    // must define all seven.
    target.rlOne = Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'rlOne'", RelativeLayout.class);
    target.rlTwo = Utils.findRequiredViewAsType(source, R.id.rl_two, "field 'rlTwo'", RelativeLayout.class);
    target.rlThree = Utils.findRequiredViewAsType(source, R.id.rl_three, "field 'rlThree'", RelativeLayout.class);
    target.rlFour = Utils.findRequiredViewAsType(source, R.id.rl_four, "field 'rlFour'", RelativeLayout.class);
    target.rlFive = Utils.findRequiredViewAsType(source, R.id.rl_five, "field 'rlFive'", RelativeLayout.class);
    target.rlSix = Utils.findRequiredViewAsType(source, R.id.rl_six, "field 'rlSix'", RelativeLayout.class);
    target.rlSeven = Utils.findRequiredViewAsType(source, R.id.rl_seven, "field 'rlSeven'", RelativeLayout.class);
    target.tvCountryPicker = Utils.findRequiredViewAsType(source, R.id.tv_country_picker, "field 'tvCountryPicker'", TextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.tvAddPost = Utils.findRequiredViewAsType(source, R.id.tv_add_post, "field 'tvAddPost'", TextView.class);
  }

  @Override
  public void unbind() {
    GlobeFragment target = this.target;
    // Unbinding a second time throws here, so the fragment has to call unbind at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null stops the fragment from keeping references to views of a layout
    // that is no longer in use.
    target.rlOne = null;
    target.rlTwo = null;
    target.rlThree = null;
    target.rlFour = null;
    target.rlFive = null;
    target.rlSix = null;
    target.rlSeven = null;
    target.tvCountryPicker = null;
    target.ivFlag = null;
    target.tvAddPost = null;
  }
}
