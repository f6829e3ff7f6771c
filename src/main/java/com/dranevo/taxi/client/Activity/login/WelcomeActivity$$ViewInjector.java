/*
 * Binds the iv_splash ImageView from the layout onto a WelcomeActivity when it is injected, and
 * clears that field again on reset.
 */
package com.dranevo.taxi.client.Activity.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dranevo.taxi.client.R;

public class WelcomeActivity$$ViewInjector<T extends WelcomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_splash, "field 'iv_splash'");
    target.iv_splash = (ImageView) finder.castView(view, R.id.iv_splash, "field 'iv_splash'");
  }

  /**
   * Nulls the bound view so the activity no longer holds it after unbinding.
   */
  @Override public void reset(T target) {
    target.iv_splash = null;
  }
}
