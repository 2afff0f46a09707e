/*
 * Binds eleven views of a SearchActivity and clears them all in unbind. They are seven
 * RelativeLayout rows, the search input, the back button, the results list and a no-record label.
 * Construction and unbind are the only entry points, and the binding holds the activity between
 * them.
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
 * Binds the @BindView fields of SearchActivity; unbind must run at most once per binding.
 */
public final class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Field names and ids do not always match in spelling: rlNewsFeed is bound to rl_newsfeed and
    // rlFoodDistrict to rl_foodDistrict. The id given here is what must exist in the layout. The
    // quoted field name appears only in the error raised when the view is missing.
    target.rlPeople = Utils.findRequiredViewAsType(source, R.id.rl_people, "field 'rlPeople'", RelativeLayout.class);
    target.rlAccommodations = Utils.findRequiredViewAsType(source, R.id.rl_accommodations, "field 'rlAccommodations'", RelativeLayout.class);
    target.rlFolklorc = Utils.findRequiredViewAsType(source, R.id.rl_folklorc, "field 'rlFolklorc'", RelativeLayout.class);
    target.rlNewsFeed = Utils.findRequiredViewAsType(source, R.id.rl_newsfeed, "field 'rlNewsFeed'", RelativeLayout.class);
    target.rlFoodDistrict = Utils.findRequiredViewAsType(source, R.id.rl_foodDistrict, "field 'rlFoodDistrict'", RelativeLayout.class);
    target.rlEventsAndActivities = Utils.findRequiredViewAsType(source, R.id.rl_eventsAndActivities, "field 'rlEventsAndActivities'", RelativeLayout.class);
    target.rlLandmarks = Utils.findRequiredViewAsType(source, R.id.rl_landmarks, "field 'rlLandmarks'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.searchRecycle = Utils.findRequiredViewAsType(source, R.id.search_recycle, "field 'searchRecycle'", RecyclerView.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_noRecord, "field 'tvNoRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Only a binding whose unbind has not yet run gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPeople = null;
    target.rlAccommodations = null;
    target.rlFolklorc = null;
    target.rlNewsFeed = null;
    target.rlFoodDistrict = null;
    target.rlEventsAndActivities = null;
    target.rlLandmarks = null;
    target.etSearch = null;
    target.back = null;
    target.searchRecycle = null;
    target.tvNoRecord = null;
  }
}
