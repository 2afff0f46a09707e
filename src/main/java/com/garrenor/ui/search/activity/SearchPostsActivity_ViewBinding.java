/*
 * Looks up each view the search screen uses inside source by its id and stores it in the matching
 * field of the target, then clears all of those fields again on unbind. The constructor and unbind
 * touch the same fifteen fields, so a field added to one list needs a matching line in the other.
 */
package com.garrenor.ui.search.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of SearchPostsActivity; unbind must run at most once per binding.
 */
public final class SearchPostsActivity_ViewBinding implements Unbinder {
  /**
   * Set for the life of the binding; null afterwards is how unbind knows the fields are already
   * cleared.
   */
  private SearchPostsActivity target;

  /**
   * Every id below must exist in source with the given type; ButterKnife's lookup throws as soon
   * as one is missing, naming the field from the description string, so a layout change shows up
   * here rather than at first use.
   */
  public SearchPostsActivity_ViewBinding(SearchPostsActivity target, View source) {
    this.target = target;

    // et_search, tv_noRecord and search_recycle are also read by SearchFragment_ViewBinding; each
    // lookup only searches its own source view, so the shared ids don't clash.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_noRecord, "field 'tvNoRecord'", TextView.class);
    target.rlPeople = Utils.findRequiredViewAsType(source, R.id.rl_people, "field 'rlPeople'", RelativeLayout.class);
    target.rlCountries = Utils.findRequiredViewAsType(source, R.id.rl_countries, "field 'rlCountries'", RelativeLayout.class);
    target.rlCities = Utils.findRequiredViewAsType(source, R.id.rl_cities, "field 'rlCities'", RelativeLayout.class);
    target.rlMarketplaceTag = Utils.findRequiredViewAsType(source, R.id.rl_marketplace_tag, "field 'rlMarketplaceTag'", RelativeLayout.class);
    target.rlAccommodations = Utils.findRequiredViewAsType(source, R.id.rl_accommodations, "field 'rlAccommodations'", RelativeLayout.class);
    target.rlLandmarks = Utils.findRequiredViewAsType(source, R.id.rl_landmarks, "field 'rlLandmarks'", RelativeLayout.class);
    target.rlMarketplacePost = Utils.findRequiredViewAsType(source, R.id.rl_marketplace_post, "field 'rlMarketplacePost'", RelativeLayout.class);
    target.rlFoodDistrict = Utils.findRequiredViewAsType(source, R.id.rl_foodDistrict, "field 'rlFoodDistrict'", RelativeLayout.class);
    target.rlEventsAndActivities = Utils.findRequiredViewAsType(source, R.id.rl_eventsAndActivities, "field 'rlEventsAndActivities'", RelativeLayout.class);
    target.rlNewsFeed = Utils.findRequiredViewAsType(source, R.id.rl_newsfeed, "field 'rlNewsFeed'", RelativeLayout.class);
    target.rlFolklorc = Utils.findRequiredViewAsType(source, R.id.rl_folklorc, "field 'rlFolklorc'", RelativeLayout.class);
    target.searchRecycle = Utils.findRequiredViewAsType(source, R.id.search_recycle, "field 'searchRecycle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchPostsActivity target = this.target;
    // A second call finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.back = null;
    target.tvNoRecord = null;
    target.rlPeople = null;
    target.rlCountries = null;
    target.rlCities = null;
    target.rlMarketplaceTag = null;
    target.rlAccommodations = null;
    target.rlLandmarks = null;
    target.rlMarketplacePost = null;
    target.rlFoodDistrict = null;
    target.rlEventsAndActivities = null;
    target.rlNewsFeed = null;
    target.rlFolklorc = null;
    target.searchRecycle = null;
  }
}
