/*
 * Finds the coupon screen's no-data layout and list view in the source, casts them and stores them
 * in the activity's fields; reset nulls both fields again.
 */
package com.dranevo.taxi.client.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dranevo.taxi.client.R;

public class UseCouponActivity$$ViewInjector<T extends com.dranevo.taxi.client.Activity.UseCouponActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.layout_nodata, "field 'layout_nodata'");
    target.layout_nodata = (LinearLayout) finder.castView(view, R.id.layout_nodata, "field 'layout_nodata'");
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
  }

  /**
   * Clears exactly the two fields that inject fills, so they read null until inject runs again.
   */
  @Override public void reset(T target) {
    target.layout_nodata = null;
    target.listview = null;
  }
}
