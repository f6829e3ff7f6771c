/*
 * Binds the order screen's five views to the activity's fields and clears them again. inject looks
 * up each required view by resource id in the given source and casts it to the field's type. reset
 * nulls the same five fields, so the activity keeps no view references after unbinding.
 */
package com.dranevo.taxi.client.Activity.Menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.widget.MyViewPager;

public class MyOrderActivity$$ViewInjector<T extends MyOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only labels the error raised when a required view is missing. pop_background
    // is taken without a cast because its field is a plain View.
    view = finder.findRequiredView(source, R.id.image_bar, "field 'image_bar'");
    target.image_bar = finder.castView(view, R.id.image_bar, "field 'image_bar'");
    view = finder.findRequiredView(source, R.id.pop_background, "field 'pop_background'");
    target.pop_background = view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_allorder, "field 'tv_allorder'");
    target.tv_allorder = finder.castView(view, R.id.tv_allorder, "field 'tv_allorder'");
    view = finder.findRequiredView(source, R.id.tv_ordering, "field 'tv_ordering'");
    target.tv_ordering = finder.castView(view, R.id.tv_ordering, "field 'tv_ordering'");
  }

  @Override public void reset(T target) {
    target.image_bar = null;
    target.pop_background = null;
    target.mViewPager = null;
    target.tv_allorder = null;
    target.tv_ordering = null;
  }
}
