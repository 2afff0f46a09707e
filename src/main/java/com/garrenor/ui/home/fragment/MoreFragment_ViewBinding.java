/*
 * Binds the MoreFragment's profile image, user-name text and eleven RelativeLayout menu rows, from
 * featured through journal. All of them are found by id under a root view the caller passes in,
 * and unbind clears each field. The binding keeps the fragment reference only until that single
 * unbind call.
 */
package com.garrenor.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

public final class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  /**
   * Source must be the fragment's root view. All thirteen lookups are required, and the first
   * missing or mistyped view throws, leaving later fields unassigned.
   */
  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    // The ids in this layout mix naming styles, such as ivProfile and travel_stats. Each one must
    // match the layout exactly as written.
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.featured = Utils.findRequiredViewAsType(source, R.id.featured, "field 'featured'", RelativeLayout.class);
    target.travelStats = Utils.findRequiredViewAsType(source, R.id.travel_stats, "field 'travelStats'", RelativeLayout.class);
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", RelativeLayout.class);
    target.aboutUs = Utils.findRequiredViewAsType(source, R.id.about_us, "field 'aboutUs'", RelativeLayout.class);
    target.termsCondition = Utils.findRequiredViewAsType(source, R.id.terms_condition, "field 'termsCondition'", RelativeLayout.class);
    target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacyPolicy, "field 'privacyPolicy'", RelativeLayout.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", RelativeLayout.class);
    target.currency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'currency'", RelativeLayout.class);
    // Logout and deleteAccount are ordinary RelativeLayout rows here, so the binding itself
    // attaches no behaviour to them.
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", RelativeLayout.class);
    target.deleteAccount = Utils.findRequiredViewAsType(source, R.id.deleteAccount, "field 'deleteAccount'", RelativeLayout.class);
    target.journal = Utils.findRequiredViewAsType(source, R.id.journal, "field 'journal'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MoreFragment target = this.target;
    // A second unbind fails here because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirteen fields are cleared, so a view reference added above must also be nulled in this
    // list.
    target.ivProfile = null;
    target.tvUserName = null;
    target.featured = null;
    target.travelStats = null;
    target.gallery = null;
    target.aboutUs = null;
    target.termsCondition = null;
    target.privacyPolicy = null;
    target.settings = null;
    target.currency = null;
    target.logout = null;
    target.deleteAccount = null;
    target.journal = null;
  }
}
