/*
 * Binds the thirty-two views of MainActivity's layout to its fields and clears them again. inject
 * looks each id up in source, casts the view to the field's declared type and stores it. reset
 * sets the same thirty-two fields to null. Both lists must change together with the activity's
 * injected fields; each lookup stands alone, so their order carries no meaning.
 */
package com.dranevo.taxi.client.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranevo.taxi.client.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  /**
   * Every view is required: a missing id, or a view of another class, makes the Finder throw with
   * the quoted field description in its message. The whole binding then fails instead of leaving a
   * field null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source
      ) {
    // One local is reused for every lookup. Each castView call checks the view just found against
    // the field's type before it is assigned.
    View view;
    view = (View) finder.findRequiredView(source, R.id.re_coupon, "field 're_coupon'");
    target.re_coupon = (RelativeLayout) finder.castView(view, R.id.re_coupon, "field 're_coupon'");
    // Each of the four ride types (charteredcar, citycar, carpooling, express) binds an ImageView
    // button, a TextView label and a RelativeLayout row, spread through the list below. Changing
    // one type's widget class in the layout means changing its cast here.
    view = (View) finder.findRequiredView(source, R.id.btn_charteredcar, "field 'btn_charteredcar'");
    target.btn_charteredcar = (ImageView) finder.castView(view, R.id.btn_charteredcar, "field 'btn_charteredcar'");
    view = (View) finder.findRequiredView(source, R.id.tv_prompt, "field 'tv_prompt'");
    target.tv_prompt = (TextView) finder.castView(view, R.id.tv_prompt, "field 'tv_prompt'");
    view = (View) finder.findRequiredView(source, R.id.personalDate, "field 'personalDate'");
    target.personalDate = (RelativeLayout) finder.castView(view, R.id.personalDate, "field 'personalDate'");
    view = (View) finder.findRequiredView(source, R.id.tv_carpooling, "field 'tv_carpooling'");
    target.tv_carpooling = (TextView) finder.castView(view, R.id.tv_carpooling, "field 'tv_carpooling'");
    view = (View) finder.findRequiredView(source, R.id.tv_kftel, "field 'tv_kftel'");
    target.tv_kftel = (TextView) finder.castView(view, R.id.tv_kftel, "field 'tv_kftel'");
    // bg_transparent and pop_background are stored as plain View with no cast, so any widget class
    // may sit at those ids.
    view = (View) finder.findRequiredView(source, R.id.bg_transparent, "field 'bg_transparent'");
    target.bg_transparent = view;
    view = (View) finder.findRequiredView(source, R.id.tv_express, "field 'tv_express'");
    target.tv_express = (TextView) finder.castView(view, R.id.tv_express, "field 'tv_express'");
    // confirm is the only Button cast here; the btn_ entries are ImageViews.
    view = (View) finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = (Button) finder.castView(view, R.id.confirm, "field 'confirm'");
    // Names such as layout_price_comfirm and personalDate are used exactly as the ids in R,
    // because the field, the id and the description must agree.
    view = (View) finder.findRequiredView(source, R.id.layout_price_comfirm, "field 'layout_price_comfirm'");
    target.layout_price_comfirm = (LinearLayout) finder.castView(view, R.id.layout_price_comfirm, "field 'layout_price_comfirm'");
    view = (View) finder.findRequiredView(source, R.id.tv_share, "field 'tv_share'");
    target.tv_share = (TextView) finder.castView(view, R.id.tv_share, "field 'tv_share'");
    view = (View) finder.findRequiredView(source, R.id.btn_citycar, "field 'btn_citycar'");
    target.btn_citycar = (ImageView) finder.castView(view, R.id.btn_citycar, "field 'btn_citycar'");
    view = (View) finder.findRequiredView(source, R.id.tv_myorder, "field 'tv_myorder'");
    target.tv_myorder = (TextView) finder.castView(view, R.id.tv_myorder, "field 'tv_myorder'");
    view = (View) finder.findRequiredView(source, R.id.tv_charteredcar, "field 'tv_charteredcar'");
    target.tv_charteredcar = (TextView) finder.castView(view, R.id.tv_charteredcar, "field 'tv_charteredcar'");
    view = (View) finder.findRequiredView(source, R.id.pop_background, "field 'pop_background'");
    target.pop_background = view;
    view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    // The coupon area binds three separate ids: re_coupon and layout_coupon as RelativeLayouts and
    // tv_coupon_deductible as a TextView.
    view = (View) finder.findRequiredView(source, R.id.tv_coupon_deductible, "field 'tv_coupon_deductible'");
    target.tv_coupon_deductible = (TextView) finder.castView(view, R.id.tv_coupon_deductible, "field 'tv_coupon_deductible'");
    // layout_city_tel is a RelativeLayout while tv_kftel and tv_phone are TextViews; each cast
    // must match the element type in the layout.
    view = (View) finder.findRequiredView(source, R.id.layout_city_tel, "field 'layout_city_tel'");
    target.layout_city_tel = (RelativeLayout) finder.castView(view, R.id.layout_city_tel, "field 'layout_city_tel'");
    view = (View) finder.findRequiredView(source, R.id.tv_citycar, "field 'tv_citycar'");
    target.tv_citycar = (TextView) finder.castView(view, R.id.tv_citycar, "field 'tv_citycar'");
    view = (View) finder.findRequiredView(source, R.id.layout_carpooling, "field 'layout_carpooling'");
    target.layout_carpooling = (RelativeLayout) finder.castView(view, R.id.layout_carpooling, "field 'layout_carpooling'");
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = (View) finder.findRequiredView(source, R.id.layout_express, "field 'layout_express'");
    target.layout_express = (RelativeLayout) finder.castView(view, R.id.layout_express, "field 'layout_express'");
    view = (View) finder.findRequiredView(source, R.id.tv_message, "field 'tv_message'");
    target.tv_message = (TextView) finder.castView(view, R.id.tv_message, "field 'tv_message'");
    view = (View) finder.findRequiredView(source, R.id.btn_carpooling, "field 'btn_carpooling'");
    target.btn_carpooling = (ImageView) finder.castView(view, R.id.btn_carpooling, "field 'btn_carpooling'");
    view = (View) finder.findRequiredView(source, R.id.layout_citycar, "field 'layout_citycar'");
    target.layout_citycar = (RelativeLayout) finder.castView(view, R.id.layout_citycar, "field 'layout_citycar'");
    view = (View) finder.findRequiredView(source, R.id.btn_express, "field 'btn_express'");
    target.btn_express = (ImageView) finder.castView(view, R.id.btn_express, "field 'btn_express'");
    view = (View) finder.findRequiredView(source, R.id.layout_main, "field 'layout_main'");
    target.layout_main = (RelativeLayout) finder.castView(view, R.id.layout_main, "field 'layout_main'");
    view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = (TextView) finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = (View) finder.findRequiredView(source, R.id.tv_set, "field 'tv_set'");
    target.tv_set = (TextView) finder.castView(view, R.id.tv_set, "field 'tv_set'");
    view = (View) finder.findRequiredView(source, R.id.layout_coupon, "field 'layout_coupon'");
    target.layout_coupon = (RelativeLayout) finder.castView(view, R.id.layout_coupon, "field 'layout_coupon'");
    view = (View) finder.findRequiredView(source, R.id.layout_charteredcar, "field 'layout_charteredcar'");
    target.layout_charteredcar = (RelativeLayout) finder.castView(view, R.id.layout_charteredcar, "field 'layout_charteredcar'");
  }

  /**
   * Clears exactly the fields that inject sets; a later inject call binds them again from the
   * current layout.
   */
  @Override public void reset(T target) {
    target.re_coupon = null;
    target.btn_charteredcar = null;
    target.tv_prompt = null;
    target.personalDate = null;
    target.tv_carpooling = null;
    target.tv_kftel = null;
    target.bg_transparent = null;
    target.tv_express = null;
    target.confirm = null;
    target.layout_price_comfirm = null;
    target.tv_share = null;
    target.btn_citycar = null;
    target.tv_myorder = null;
    target.tv_charteredcar = null;
    target.pop_background = null;
    target.tv_phone = null;
    target.tv_coupon_deductible = null;
    target.layout_city_tel = null;
    target.tv_citycar = null;
    target.layout_carpooling = null;
    target.tv_address = null;
    target.tv_name = null;
    target.layout_express = null;
    target.tv_message = null;
    target.btn_carpooling = null;
    target.layout_citycar = null;
    target.btn_express = null;
    target.layout_main = null;
    target.tv_price = null;
    target.tv_set = null;
    target.layout_coupon = null;
    target.layout_charteredcar = null;
  }
}
