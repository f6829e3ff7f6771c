/*
 * Binds SetActivity's view fields to the views in its layout, and clears them again, using
 * ButterKnife's Finder to look each one up by resource id in the given source. inject fills the
 * ten fields one after another, and reset sets the same ten back to null, so the two methods must
 * stay in step whenever a field is added to or removed from SetActivity.
 */
package com.dranevo.taxi.client.Activity.Menu;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranevo.taxi.client.R;

/**
 * The type bound lets inject assign the fields directly, so each target field must be visible from
 * this package and cannot be private.
 */
public class SetActivity$$ViewInjector<T extends com.dranevo.taxi.client.Activity.Menu.SetActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // pop_background is kept as a plain View, so it skips the castView step that the Button and
    // TextView fields go through.
    view = finder.findRequiredView(source, R.id.pop_background, "field 'pop_background'");
    target.pop_background = view;
    view = finder.findRequiredView(source, R.id.btn_quit, "field 'btn_quit'");
    target.btn_quit = (Button) finder.castView(view, R.id.btn_quit, "field 'btn_quit'");
    view = finder.findRequiredView(source, R.id.btn_about, "field 'btn_about'");
    target.btn_about = (Button) finder.castView(view, R.id.btn_about, "field 'btn_about'");
    view = finder.findRequiredView(source, R.id.btn_version, "field 'btn_version'");
    target.btn_version = (Button) finder.castView(view, R.id.btn_version, "field 'btn_version'");
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btn_clear'");
    target.btn_clear = (Button) finder.castView(view, R.id.btn_clear, "field 'btn_clear'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share'");
    target.btn_share = (Button) finder.castView(view, R.id.btn_share, "field 'btn_share'");
    view = finder.findRequiredView(source, R.id.btn_clause, "field 'btn_clause'");
    target.btn_clause = (Button) finder.castView(view, R.id.btn_clause, "field 'btn_clause'");
    view = finder.findRequiredView(source, R.id.btn_help, "field 'btn_help'");
    target.btn_help = (Button) finder.castView(view, R.id.btn_help, "field 'btn_help'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = (TextView) finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.btn_update, "field 'btn_update'");
    target.btn_update = (Button) finder.castView(view, R.id.btn_update, "field 'btn_update'");
  }

  /**
   * Dropping the references lets the views be released while the target object itself lives on.
   */
  @Override public void reset(T target) {
    target.pop_background = null;
    target.btn_quit = null;
    target.btn_about = null;
    target.btn_version = null;
    target.btn_clear = null;
    target.btn_share = null;
    target.btn_clause = null;
    target.btn_help = null;
    target.tv_version = null;
    target.btn_update = null;
  }
}
