/*
 * Binds the views of the change-express screen into the matching fields of a
 * ChangeExpressActivity, and clears them again. inject looks up each required view by its resource
 * id and casts it to the field's widget type. reset nulls the same seventeen fields so the
 * activity no longer holds references to the view tree.
 */
package com.dranevo.taxi.client.Fragment.ChangeOrder;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranevo.taxi.client.R;

/**
 * ButterKnife injector for the activity or any subclass of it. It assigns the fields directly, so
 * those fields must be visible from this package.
 */
public class ChangeExpressActivity$$ViewInjector<T extends ChangeExpressActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the object the views are searched in, and finder decides how that search is done.
   * findRequiredView throws with the quoted field description instead of returning null when an id
   * is absent. A layout that lacks any of these ids therefore fails here at injection, not later
   * when the field is first used.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_end_address, "field 'tv_end_address'");
    target.tv_end_address = (TextView) finder.castView(view, R.id.tv_end_address, "field 'tv_end_address'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.layout_goods, "field 'layout_goods'");
    target.layout_goods = (RelativeLayout) finder.castView(view, R.id.layout_goods, "field 'layout_goods'");
    view = finder.findRequiredView(source, R.id.layout_start_address, "field 'layout_start_address'");
    target.layout_start_address = (RelativeLayout) finder.castView(view, R.id.layout_start_address, "field 'layout_start_address'");
    view = finder.findRequiredView(source, R.id.tv_clause, "field 'tv_clause'");
    target.tv_clause = (TextView) finder.castView(view, R.id.tv_clause, "field 'tv_clause'");
    // pop_background is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.pop_background, "field 'pop_background'");
    target.pop_background = view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm'");
    target.btn_confirm = (Button) finder.castView(view, R.id.btn_confirm, "field 'btn_confirm'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tv_message'");
    target.tv_message = (TextView) finder.castView(view, R.id.tv_message, "field 'tv_message'");
    view = finder.findRequiredView(source, R.id.layout_start_person, "field 'layout_start_person'");
    target.layout_start_person = (RelativeLayout) finder.castView(view, R.id.layout_start_person, "field 'layout_start_person'");
    view = finder.findRequiredView(source, R.id.layout_end_person, "field 'layout_end_person'");
    target.layout_end_person = (RelativeLayout) finder.castView(view, R.id.layout_end_person, "field 'layout_end_person'");
    view = finder.findRequiredView(source, R.id.tv_end_person, "field 'tv_end_person'");
    target.tv_end_person = (TextView) finder.castView(view, R.id.tv_end_person, "field 'tv_end_person'");
    view = finder.findRequiredView(source, R.id.tv_start_person, "field 'tv_start_person'");
    target.tv_start_person = (TextView) finder.castView(view, R.id.tv_start_person, "field 'tv_start_person'");
    view = finder.findRequiredView(source, R.id.timelayout, "field 'timelayout'");
    target.timelayout = (RelativeLayout) finder.castView(view, R.id.timelayout, "field 'timelayout'");
    view = finder.findRequiredView(source, R.id.cb_clause, "field 'cb_clause'");
    target.cb_clause = (CheckBox) finder.castView(view, R.id.cb_clause, "field 'cb_clause'");
    view = finder.findRequiredView(source, R.id.layout_end_address, "field 'layout_end_address'");
    target.layout_end_address = (RelativeLayout) finder.castView(view, R.id.layout_end_address, "field 'layout_end_address'");
    view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tv_start_address'");
    target.tv_start_address = (TextView) finder.castView(view, R.id.tv_start_address, "field 'tv_start_address'");
    view = finder.findRequiredView(source, R.id.tv_goods, "field 'tv_goods'");
    target.tv_goods = (TextView) finder.castView(view, R.id.tv_goods, "field 'tv_goods'");
  }

  /**
   * Nulls the same set of fields that inject assigns, so a later inject starts from a clean
   * target. Any binding added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.tv_end_address = null;
    target.tv_time = null;
    target.layout_goods = null;
    target.layout_start_address = null;
    target.tv_clause = null;
    target.pop_background = null;
    target.btn_confirm = null;
    target.tv_message = null;
    target.layout_start_person = null;
    target.layout_end_person = null;
    target.tv_end_person = null;
    target.tv_start_person = null;
    target.timelayout = null;
    target.cb_clause = null;
    target.layout_end_address = null;
    target.tv_start_address = null;
    target.tv_goods = null;
  }
}
