/*
 * Binds the views of the order-change screen to the fields of a ChangeOrderActivity and later
 * clears them. inject looks up each view by its resource id in the given source, casts it to the
 * field's declared type and stores it on the target. reset sets the same 17 fields back to null.
 * The activity calls ButterKnife.inject(this) only after the drawer has set its content layout, so
 * every id looked up here must exist in that layout by then.
 */
package com.dranevo.taxi.client.Activity.Order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranevo.taxi.client.R;

public class ChangeOrderActivity$$ViewInjector<T extends ChangeOrderActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls works the same way. findRequiredView locates the view by id, and its quoted
   * field description names the field if the view is missing. castView then converts it to the
   * field's type and carries the same description for a type mismatch.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_myorder, "field 'tv_myorder'");
    target.tv_myorder = finder.castView(view, R.id.tv_myorder, "field 'tv_myorder'");
    view = finder.findRequiredView(source, R.id.btn_charteredcar, "field 'btn_charteredcar'");
    target.btn_charteredcar = finder.castView(view, R.id.btn_charteredcar, "field 'btn_charteredcar'");
    view = finder.findRequiredView(source, R.id.tv_charteredcar, "field 'tv_charteredcar'");
    target.tv_charteredcar = finder.castView(view, R.id.tv_charteredcar, "field 'tv_charteredcar'");
    view = finder.findRequiredView(source, R.id.personalDate, "field 'personalDate'");
    target.personalDate = finder.castView(view, R.id.personalDate, "field 'personalDate'");
    view = finder.findRequiredView(source, R.id.tv_carpooling, "field 'tv_carpooling'");
    target.tv_carpooling = finder.castView(view, R.id.tv_carpooling, "field 'tv_carpooling'");
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tv_coupon'");
    target.tv_coupon = finder.castView(view, R.id.tv_coupon, "field 'tv_coupon'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
    view = finder.findRequiredView(source, R.id.layout_carpooling, "field 'layout_carpooling'");
    target.layout_carpooling = finder.castView(view, R.id.layout_carpooling, "field 'layout_carpooling'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.layout_charteredcar, "field 'layout_charteredcar'");
    target.layout_charteredcar = finder.castView(view, R.id.layout_charteredcar, "field 'layout_charteredcar'");
    view = finder.findRequiredView(source, R.id.tv_set, "field 'tv_set'");
    target.tv_set = finder.castView(view, R.id.tv_set, "field 'tv_set'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.btn_carpooling, "field 'btn_carpooling'");
    target.btn_carpooling = finder.castView(view, R.id.btn_carpooling, "field 'btn_carpooling'");
    // pop_background is declared as a plain View, so the found view is stored directly with no
    // cast.
    view = finder.findRequiredView(source, R.id.pop_background, "field 'pop_background'");
    target.pop_background = view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
  }

  /**
   * Nulls every field that inject filled, the same 17 fields, so the target keeps no references to
   * the views once this runs.
   */
  @Override public void reset(T target) {
    target.tv_myorder = null;
    target.btn_charteredcar = null;
    target.tv_charteredcar = null;
    target.personalDate = null;
    target.tv_carpooling = null;
    target.tv_coupon = null;
    target.iv_left = null;
    target.layout_carpooling = null;
    target.tv_name = null;
    target.layout_charteredcar = null;
    target.tv_set = null;
    target.tv_address = null;
    target.tv_title = null;
    target.confirm = null;
    target.btn_carpooling = null;
    target.pop_background = null;
    target.tv_phone = null;
  }
}
