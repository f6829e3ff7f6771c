/*
 * Binds ten views of AboutActivity's layout to its fields and routes taps on seven of them to the
 * activity's onClick; reset clears those fields again. inject looks up each view by id in source,
 * casts it to the field's type and stores it on target, so a missing or mistyped view fails at
 * binding time. The seven listened ids match the @OnClick list in AboutActivity, while tv_version,
 * tv_mail and iv_pubiao are bound without a listener.
 */
package com.dranevo.taxi.client.Activity.Menu;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dranevo.taxi.client.R;

public class AboutActivity$$ViewInjector<T extends com.dranevo.taxi.client.Activity.Menu.AboutActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final so the anonymous listeners below can capture it; every listener forwards the
   * clicked view, and the activity tells the rows apart by its id.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception carrying the description string when the id is absent
    // from the searched layout, so every view listed here must exist there.
    view = finder.findRequiredView(source, R.id.tv_qita, "field 'tv_qita' and method 'onClick'");
    target.tv_qita = finder.castView(view, R.id.tv_qita, "field 'tv_qita'");
    // DebouncingOnClickListener lets the first tap through and ignores further taps until its
    // reset runs on the main thread, so a rapid double tap starts one dial intent rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.tv_dong, "field 'tv_dong' and method 'onClick'");
    target.tv_dong = finder.castView(view, R.id.tv_dong, "field 'tv_dong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_xi, "field 'tv_xi' and method 'onClick'");
    target.tv_xi = finder.castView(view, R.id.tv_xi, "field 'tv_xi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mail, "field 'tv_mail'");
    target.tv_mail = finder.castView(view, R.id.tv_mail, "field 'tv_mail'");
    view = finder.findRequiredView(source, R.id.tv_zhong, "field 'tv_zhong' and method 'onClick'");
    target.tv_zhong = finder.castView(view, R.id.tv_zhong, "field 'tv_zhong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_telkf, "field 'tv_telkf' and method 'onClick'");
    target.tv_telkf = finder.castView(view, R.id.tv_telkf, "field 'tv_telkf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nan, "field 'tv_nan' and method 'onClick'");
    target.tv_nan = finder.castView(view, R.id.tv_nan, "field 'tv_nan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_pubiao, "field 'iv_pubiao'");
    target.iv_pubiao = finder.castView(view, R.id.iv_pubiao, "field 'iv_pubiao'");
    view = finder.findRequiredView(source, R.id.tv_bei, "field 'tv_bei' and method 'onClick'");
    target.tv_bei = finder.castView(view, R.id.tv_bei, "field 'tv_bei'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field set by inject so the activity no longer holds its views; the click listeners
   * stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.tv_qita = null;
    target.tv_version = null;
    target.tv_dong = null;
    target.tv_xi = null;
    target.tv_mail = null;
    target.tv_zhong = null;
    target.tv_telkf = null;
    target.tv_nan = null;
    target.iv_pubiao = null;
    target.tv_bei = null;
  }
}
