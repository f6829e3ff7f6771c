/*
 * Binds the iv_launch ImageView onto a WelcomeFragment; findRequiredView throws if the id is
 * absent, and reset nulls the field.
 */
package com.dranevo.taxi.client.Activity.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dranevo.taxi.client.R;

public class WelcomeFragment$$ViewInjector<T extends WelcomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_launch, "field 'iv_launch'");
    target.iv_launch = (ImageView) finder.castView(view, R.id.iv_launch, "field 'iv_launch'");
  }

  @Override public void reset(T target) {
    target.iv_launch = null;
  }
}
