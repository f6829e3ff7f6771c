/*
 * Binds the WebView with id webView to ClauseActivity's webview field, failing if the view is
 * missing, and nulls that field on reset.
 */
package com.dranevo.taxi.client.Activity.Menu;

import android.view.View;

import butterknife.ButterKnife;

import com.dranevo.taxi.client.R;

public class ClauseActivity$$ViewInjector<T extends com.dranevo.taxi.client.Activity.Menu.ClauseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webview'");
    target.webview = finder.castView(view, R.id.webView, "field 'webview'");
  }

  @Override public void reset(T target) {
    target.webview = null;
  }
}
