/*
 * Binds the login screen's views into the matching fields of a LoginActivity and releases them
 * again. inject looks up each required view by its resource id in the given source and casts it to
 * the field's widget type. reset nulls the same eleven fields, so the activity no longer holds
 * those views after teardown.
 */
package com.dranevo.taxi.client.Activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranevo.taxi.client.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewInjector<T extends com.dranevo.taxi.client.Activity.login.LoginActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout lacking any of these ids fails here at
   * injection rather than later at first use; the quoted field name is passed only to describe
   * which binding failed.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.code, "field 'et_code'");
    target.et_code = (EditText) finder.castView(view, R.id.code, "field 'et_code'");
    view = (View) finder.findRequiredView(source, R.id.iv_code_del, "field 'iv_code_del'");
    target.iv_code_del = (ImageView) finder.castView(view, R.id.iv_code_del, "field 'iv_code_del'");
    view = (View) finder.findRequiredView(source, R.id.layout_recommend_code, "field 'layout_recommend_code'");
    target.layout_recommend_code = (RelativeLayout) finder.castView(view, R.id.layout_recommend_code, "field 'layout_recommend_code'");
    view = (View) finder.findRequiredView(source, R.id.et_recommend_code, "field 'et_recommend_code'");
    target.et_recommend_code = (EditText) finder.castView(view, R.id.et_recommend_code, "field 'et_recommend_code'");
    view = (View) finder.findRequiredView(source, R.id.iv_tel_del, "field 'iv_tel_del'");
    target.iv_tel_del = (ImageView) finder.castView(view, R.id.iv_tel_del, "field 'iv_tel_del'");
    view = (View) finder.findRequiredView(source, R.id.dynamic_code, "field 'dynamic_code'");
    target.dynamic_code = (Button) finder.castView(view, R.id.dynamic_code, "field 'dynamic_code'");
    view = (View) finder.findRequiredView(source, R.id.iv_recommend_code, "field 'iv_recommend_code'");
    target.iv_recommend_code = (ImageView) finder.castView(view, R.id.iv_recommend_code, "field 'iv_recommend_code'");
    view = (View) finder.findRequiredView(source, R.id.telephone, "field 'telephone'");
    target.telephone = (EditText) finder.castView(view, R.id.telephone, "field 'telephone'");
    view = (View) finder.findRequiredView(source, R.id.cb_clause, "field 'cb_clause'");
    target.cb_clause = (CheckBox) finder.castView(view, R.id.cb_clause, "field 'cb_clause'");
    // The resource id is login while the field is btn_login, so the id and field names don't match
    // one-to-one here.
    view = (View) finder.findRequiredView(source, R.id.login, "field 'btn_login'");
    target.btn_login = (Button) finder.castView(view, R.id.login, "field 'btn_login'");
    view = (View) finder.findRequiredView(source, R.id.tv_clause, "field 'tv_clause'");
    target.tv_clause = (TextView) finder.castView(view, R.id.tv_clause, "field 'tv_clause'");
  }

  /**
   * Clears exactly the fields that inject assigned. Any field added to inject needs a matching
   * line here, or the target keeps a reference to a view from a discarded layout.
   */
  @Override public void reset(T target) {
    target.et_code = null;
    target.iv_code_del = null;
    target.layout_recommend_code = null;
    target.et_recommend_code = null;
    target.iv_tel_del = null;
    target.dynamic_code = null;
    target.iv_recommend_code = null;
    target.telephone = null;
    target.cb_clause = null;
    target.btn_login = null;
    target.tv_clause = null;
  }
}
