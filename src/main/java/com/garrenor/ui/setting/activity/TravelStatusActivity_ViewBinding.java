/*
 * Copies twelve views found by id in source into the activity's fields: two lists, a scroll view,
 * two layouts, six texts and the back image. On unbind it sets all twelve to null.
 */
package com.garrenor.ui.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrenor.R;

/**
 * Binds the @BindView fields of TravelStatusActivity; unbind must run at most once per binding.
 */
public final class TravelStatusActivity_ViewBinding implements Unbinder {
  private TravelStatusActivity target;

  public TravelStatusActivity_ViewBinding(TravelStatusActivity target, View source) {
    this.target = target;

    // Each call throws when its id is absent or of another type, so the layout must carry all
    // twelve ids; the description string only names the field in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.travelRecycle = Utils.findRequiredViewAsType(source, R.id.travel_recycle, "field 'travelRecycle'", RecyclerView.class);
    target.rlRatios = Utils.findRequiredViewAsType(source, R.id.rl_ratios, "field 'rlRatios'", RelativeLayout.class);
    target.rlCountryVisited = Utils.findRequiredViewAsType(source, R.id.rl_country_visited, "field 'rlCountryVisited'", RelativeLayout.class);
    target.tvCountryCount = Utils.findRequiredViewAsType(source, R.id.tv_country_count, "field 'tvCountryCount'", TextView.class);
    target.tvCityCount = Utils.findRequiredViewAsType(source, R.id.tv_city_count, "field 'tvCityCount'", TextView.class);
    target.tvContinentsCount = Utils.findRequiredViewAsType(source, R.id.tv_continents_count, "field 'tvContinentsCount'", TextView.class);
    // rvContinents is a second RecyclerView next to travelRecycle; the two are told apart only by
    // id.
    target.rvContinents = Utils.findRequiredViewAsType(source, R.id.rv_continents, "field 'rvContinents'", RecyclerView.class);
    target.tvTerritoriesCount = Utils.findRequiredViewAsType(source, R.id.tv_territories_count, "field 'tvTerritoriesCount'", TextView.class);
    target.tvOceaniaCount = Utils.findRequiredViewAsType(source, R.id.tv_oceania_count, "field 'tvOceaniaCount'", TextView.class);
    // The id is ns_scrollView with a capital V while the field is nsScrollview; both spellings
    // must stay as they are to match the layout and the activity.
    target.nsScrollview = Utils.findRequiredViewAsType(source, R.id.ns_scrollView, "field 'nsScrollview'", NestedScrollView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    TravelStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws above instead of nulling the fields twice.
    this.target = null;

    target.back = null;
    target.travelRecycle = null;
    target.rlRatios = null;
    target.rlCountryVisited = null;
    target.tvCountryCount = null;
    target.tvCityCount = null;
    target.tvContinentsCount = null;
    target.rvContinents = null;
    target.tvTerritoriesCount = null;
    target.tvOceaniaCount = null;
    target.nsScrollview = null;
    target.tvNoData = null;
  }
}
