/*
 * Binds the seven views of AddDifferentAddressActivity's layout to its fields and clears them
 * again. inject looks each view up by id in source, casts it to the field's declared type and
 * stores it. reset nulls the same seven fields so the activity no longer holds the views. Both
 * methods must stay in step with the activity's @InjectView fields.
 */
package com.dranevo.taxi.client.Activity.Address;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranevo.taxi.client.R;

public class AddDifferentAddressActivity$$ViewInjector<T extends AddDifferentAddressActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: if an id is missing from the layout, or the view there has another
   * class, the Finder throws with the quoted field description in its message, so the layout and
   * the field types must match.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source
      ) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.setout, "field 'setout'");
    target.setout = (TextView) finder.castView(view, R.id.setout, "field 'setout'");
    view = (View) finder.findRequiredView(source, R.id.destinationlayout, "field 'destinationlayout'");
    target.destinationlayout = (LinearLayout) finder.castView(view, R.id.destinationlayout, "field 'destinationlayout'");
    view = (View) finder.findRequiredView(source, R.id.telephone, "field 'telephone'");
    target.telephone = (TextView) finder.castView(view, R.id.telephone, "field 'telephone'");
    view = (View) finder.findRequiredView(source, R.id.telephonelayout, "field 'telephonelayout'");
    target.telephonelayout = (LinearLayout) finder.castView(view, R.id.telephonelayout, "field 'telephonelayout'");
    view = (View) finder.findRequiredView(source, R.id.setoutlayout, "field 'setoutlayout'");
    target.setoutlayout = (LinearLayout) finder.castView(view, R.id.setoutlayout, "field 'setoutlayout'");
    view = (View) finder.findRequiredView(source, R.id.destination, "field 'destination'");
    target.destination = (TextView) finder.castView(view, R.id.destination, "field 'destination'");
    view = (View) finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = (Button) finder.castView(view, R.id.confirm, "field 'confirm'");
  }

  /**
   * Only drops the references; the views themselves and any listeners set on them are left as they
   * are.
   */
  @Override public void reset(T target) {
    target.setout = null;
    target.destinationlayout = null;
    target.telephone = null;
    target.telephonelayout = null;
    target.setoutlayout = null;
    target.destination = null;
    target.confirm = null;
  }
}
