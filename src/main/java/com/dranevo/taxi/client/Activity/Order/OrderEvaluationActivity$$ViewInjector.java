/*
 * Binds each view field of OrderEvaluationActivity to its view in the activity's layout, and
 * releases those bindings again. inject looks up every id through the ButterKnife finder from the
 * given source. findRequiredView fails when a view is missing, and the quoted field description is
 * used to name the field in that failure. castView then converts the found view to the field's
 * declared type. reset nulls the same twenty-two fields that inject assigned, so the activity no
 * longer holds the views, and it must only follow an inject call.
 */
package com.dranevo.taxi.client.Activity.Order;

import android.view.View;

import butterknife.ButterKnife;

import com.dranevo.taxi.client.R;

/**
 * The type parameter lets the same injector fill any subclass of OrderEvaluationActivity, because
 * only the fields declared on that class are touched.
 */
public class OrderEvaluationActivity$$ViewInjector<T extends OrderEvaluationActivity> implements ButterKnife.Injector<T> {
    

    @Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // hint_line is declared as a plain View, so it is assigned directly with no castView step,
        // unlike every other field.
        view = finder.findRequiredView(source, R.id.hint_line, "field 'hint_line'");
        target.hint_line = view;
        view = finder.findRequiredView(source, R.id.layout_money, "field 'layout_money'");
        target.layout_money = finder.castView(view, R.id.layout_money, "field 'layout_money'");
        view = finder.findRequiredView(source, R.id.rb_rating_s, "field 'rb_rating_s'");
        target.rb_rating_s = finder.castView(view, R.id.rb_rating_s, "field 'rb_rating_s'");
        view = finder.findRequiredView(source, R.id.tv_drivername, "field 'tv_drivername'");
        target.tv_drivername = finder.castView(view, R.id.tv_drivername, "field 'tv_drivername'");
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
        target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
        view = finder.findRequiredView(source, R.id.myscrollview, "field 'myscrollview'");
        target.myscrollview = finder.castView(view, R.id.myscrollview, "field 'myscrollview'");
        view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tv_coupon'");
        target.tv_coupon = finder.castView(view, R.id.tv_coupon, "field 'tv_coupon'");
        view = finder.findRequiredView(source, R.id.tv_car_no, "field 'tv_car_no'");
        target.tv_car_no = finder.castView(view, R.id.tv_car_no, "field 'tv_car_no'");
        // The field tv_order_type is bound to the id order_type, so the description names the
        // field rather than the id; renaming either side must keep this pairing.
        view = finder.findRequiredView(source, R.id.order_type, "field 'tv_order_type'");
        target.tv_order_type = finder.castView(view, R.id.order_type, "field 'tv_order_type'");
        view = finder.findRequiredView(source, R.id.rb_rating_b, "field 'rb_rating_b'");
        target.rb_rating_b = finder.castView(view, R.id.rb_rating_b, "field 'rb_rating_b'");
        view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
        target.hint = finder.castView(view, R.id.hint, "field 'hint'");
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm'");
        target.btn_confirm = finder.castView(view, R.id.btn_confirm, "field 'btn_confirm'");
        view = finder.findRequiredView(source, R.id.layout_message, "field 'layout_message'");
        target.layout_message = finder.castView(view, R.id.layout_message, "field 'layout_message'");
        view = finder.findRequiredView(source, R.id.tv_start, "field 'tv_start'");
        target.tv_start = finder.castView(view, R.id.tv_start, "field 'tv_start'");
        view = finder.findRequiredView(source, R.id.tv_rating, "field 'tv_rating'");
        target.tv_rating = finder.castView(view, R.id.tv_rating, "field 'tv_rating'");
        view = finder.findRequiredView(source, R.id.et_message, "field 'et_message'");
        target.et_message = finder.castView(view, R.id.et_message, "field 'et_message'");
        view = finder.findRequiredView(source, R.id.layout_coupon, "field 'layout_coupon'");
        target.layout_coupon = finder.castView(view, R.id.layout_coupon, "field 'layout_coupon'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.et_message2, "field 'et_message2'");
        target.et_message2 = finder.castView(view, R.id.et_message2, "field 'et_message2'");
        view = finder.findRequiredView(source, R.id.tv_end, "field 'tv_end'");
        target.tv_end = finder.castView(view, R.id.tv_end, "field 'tv_end'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
        target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
        // The field contentView is bound to the id contentview, which differs only in letter case;
        // the card container is the last view resolved.
        view = finder.findRequiredView(source, R.id.contentview, "field 'contentView'");
        target.contentView = finder.castView(view, R.id.contentview, "field 'contentView'");
    }

    /**
     * Undoes inject by clearing the same twenty-two fields in the same order, so the target keeps
     * no references to the views.
     */
    @Override public void reset(T target) {
        target.hint_line = null;
        target.layout_money = null;
        target.rb_rating_s = null;
        target.tv_drivername = null;
        target.tv_money = null;
        target.myscrollview = null;
        target.tv_coupon = null;
        target.tv_car_no = null;
        target.tv_order_type = null;
        target.rb_rating_b = null;
        target.hint = null;
        target.btn_confirm = null;
        target.layout_message = null;
        target.tv_start = null;
        target.tv_rating = null;
        target.et_message = null;
        target.layout_coupon = null;
        target.tv_time = null;
        target.et_message2 = null;
        target.tv_end = null;
        target.tv_count = null;
        target.contentView = null;
    }
}
