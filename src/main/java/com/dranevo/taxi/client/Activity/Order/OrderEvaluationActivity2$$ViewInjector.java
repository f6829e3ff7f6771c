/*
 * Binds the widgets of an order evaluation and payment screen to fields of
 * OrderEvaluationActivity2 by resource id, and clears those fields again. ButterKnife calls inject
 * with a Finder that knows how to search the given source for views; each lookup is followed by a
 * cast to the field's declared type. reset sets the same set of fields back to null. Because every
 * lookup is required, inject only completes when the layout already contains all thirty-one ids.
 */
package com.dranevo.taxi.client.Activity.Order;

import android.view.View;

import butterknife.ButterKnife;

import com.dranevo.taxi.client.R;

/**
 * The type parameter lets the same injector serve OrderEvaluationActivity2 or any subclass of it.
 * The fields it writes are reached directly, so they cannot be private in the target class.
 */
public class OrderEvaluationActivity2$$ViewInjector<T extends OrderEvaluationActivity2> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each value is consumed by the cast on the
        // following line before the next lookup overwrites it.
        View view;
        // findRequiredView fails if the id is missing, instead of returning null. Its quoted text,
        // such as "field 'include_wait'", is the description used in that failure message. A
        // layout change that drops any of these ids therefore fails here, during injection, rather
        // than later at first use.
        view = finder.findRequiredView(source, R.id.include_wait, "field 'include_wait'");
        // castView converts the found View to the declared type of include_wait. It fails with the
        // same description if the widget in the layout is of another class.
        target.include_wait = finder.castView(view, R.id.include_wait, "field 'include_wait'");
        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm'");
        target.tv_confirm = finder.castView(view, R.id.tv_confirm, "field 'tv_confirm'");
        view = finder.findRequiredView(source, R.id.rb_rating_b, "field 'rb_rating_b'");
        target.rb_rating_b = finder.castView(view, R.id.rb_rating_b, "field 'rb_rating_b'");
        // pop_background is assigned the raw View with no castView step, so its field is declared
        // as a plain View.
        view = finder.findRequiredView(source, R.id.pop_background, "field 'pop_background'");
        target.pop_background = view;
        // The resource id and the field name differ here: lv_paydetail fills listview_paydetail.
        // Renaming either one means changing both the id and the description text.
        view = finder.findRequiredView(source, R.id.lv_paydetail, "field 'listview_paydetail'");
        target.listview_paydetail = finder.castView(view, R.id.lv_paydetail, "field 'listview_paydetail'");
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm'");
        target.btn_confirm = finder.castView(view, R.id.btn_confirm, "field 'btn_confirm'");
        view = finder.findRequiredView(source, R.id.layout_payway, "field 'layout_payway'");
        target.layout_payway = finder.castView(view, R.id.layout_payway, "field 'layout_payway'");
        view = finder.findRequiredView(source, R.id.layout_evaluate, "field 'layout_evaluate'");
        target.layout_evaluate = finder.castView(view, R.id.layout_evaluate, "field 'layout_evaluate'");
        view = finder.findRequiredView(source, R.id.tv_car_no, "field 'tv_car_no'");
        target.tv_car_no = finder.castView(view, R.id.tv_car_no, "field 'tv_car_no'");
        view = finder.findRequiredView(source, R.id.btn_coupon, "field 'btn_coupon'");
        target.btn_coupon = finder.castView(view, R.id.btn_coupon, "field 'btn_coupon'");
        view = finder.findRequiredView(source, R.id.layout_hint_paytype, "field 'layout_hint_paytype'");
        target.layout_hint_paytype = finder.castView(view, R.id.layout_hint_paytype, "field 'layout_hint_paytype'");
        view = finder.findRequiredView(source, R.id.layout_confirm, "field 'layout_confirm'");
        target.layout_confirm = finder.castView(view, R.id.layout_confirm, "field 'layout_confirm'");
        view = finder.findRequiredView(source, R.id.tv_drivername, "field 'tv_drivername'");
        target.tv_drivername = finder.castView(view, R.id.tv_drivername, "field 'tv_drivername'");
        view = finder.findRequiredView(source, R.id.rb_rating_s, "field 'rb_rating_s'");
        target.rb_rating_s = finder.castView(view, R.id.rb_rating_s, "field 'rb_rating_s'");
        view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
        target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
        // The lowercase resource id contentview fills the camel-case field contentView.
        view = finder.findRequiredView(source, R.id.contentview, "field 'contentView'");
        target.contentView = finder.castView(view, R.id.contentview, "field 'contentView'");
        view = finder.findRequiredView(source, R.id.tv_rating, "field 'tv_rating'");
        target.tv_rating = finder.castView(view, R.id.tv_rating, "field 'tv_rating'");
        view = finder.findRequiredView(source, R.id.layout_anonymous, "field 'layout_anonymous'");
        target.layout_anonymous = finder.castView(view, R.id.layout_anonymous, "field 'layout_anonymous'");
        view = finder.findRequiredView(source, R.id.listview_pay, "field 'listview_pay'");
        target.listview_pay = finder.castView(view, R.id.listview_pay, "field 'listview_pay'");
        view = finder.findRequiredView(source, R.id.layout_cost_detail, "field 'layout_cost_detail'");
        target.layout_cost_detail = finder.castView(view, R.id.layout_cost_detail, "field 'layout_cost_detail'");
        // Like pop_background, test takes the uncast View, because its field is a plain View.
        view = finder.findRequiredView(source, R.id.test, "field 'test'");
        target.test = view;
        view = finder.findRequiredView(source, R.id.layout_main, "field 'layout_main'");
        target.layout_main = finder.castView(view, R.id.layout_main, "field 'layout_main'");
        view = finder.findRequiredView(source, R.id.ib_sj, "field 'ib_sj'");
        target.ib_sj = finder.castView(view, R.id.ib_sj, "field 'ib_sj'");
        view = finder.findRequiredView(source, R.id.et_message, "field 'et_message'");
        target.et_message = finder.castView(view, R.id.et_message, "field 'et_message'");
        view = finder.findRequiredView(source, R.id.tv_cost_detail, "field 'tv_cost_detail'");
        target.tv_cost_detail = finder.castView(view, R.id.tv_cost_detail, "field 'tv_cost_detail'");
        view = finder.findRequiredView(source, R.id.et_message2, "field 'et_message2'");
        target.et_message2 = finder.castView(view, R.id.et_message2, "field 'et_message2'");
        // The id include_cost is bound to the field layout_cost, not to a field of the same name.
        view = finder.findRequiredView(source, R.id.include_cost, "field 'layout_cost'");
        target.layout_cost = finder.castView(view, R.id.include_cost, "field 'layout_cost'");
        view = finder.findRequiredView(source, R.id.dragLayout, "field 'dragLayout'");
        target.dragLayout = finder.castView(view, R.id.dragLayout, "field 'dragLayout'");
        view = finder.findRequiredView(source, R.id.text_offline_payment, "field 'text_offline_payment'");
        target.text_offline_payment = finder.castView(view, R.id.text_offline_payment, "field 'text_offline_payment'");
        view = finder.findRequiredView(source, R.id.tv_hint_paytype, "field 'tv_hint_paytype'");
        target.tv_hint_paytype = finder.castView(view, R.id.tv_hint_paytype, "field 'tv_hint_paytype'");
        view = finder.findRequiredView(source, R.id.tv_need_pay, "field 'tv_need_pay'");
        target.tv_need_pay = finder.castView(view, R.id.tv_need_pay, "field 'tv_need_pay'");
    }

    /**
     * Clears every field that inject set, so the target no longer holds references to the views
     * after unbinding. The assignments in inject and these nulls must cover the same set of
     * fields.
     */
    @Override
    public void reset(T target) {
        // The fields are cleared in the same order inject assigned them. Keeping that order makes
        // it easy to check that a field added to inject is also cleared here.
        target.include_wait = null;
        target.tv_confirm = null;
        target.rb_rating_b = null;
        target.pop_background = null;
        target.listview_paydetail = null;
        target.btn_confirm = null;
        target.layout_payway = null;
        target.layout_evaluate = null;
        target.tv_car_no = null;
        target.btn_coupon = null;
        target.layout_hint_paytype = null;
        target.layout_confirm = null;
        target.tv_drivername = null;
        target.rb_rating_s = null;
        target.tv_pay = null;
        target.contentView = null;
        target.tv_rating = null;
        target.layout_anonymous = null;
        target.listview_pay = null;
        target.layout_cost_detail = null;
        target.test = null;
        target.layout_main = null;
        target.ib_sj = null;
        target.et_message = null;
        target.tv_cost_detail = null;
        target.et_message2 = null;
        target.layout_cost = null;
        target.dragLayout = null;
        target.text_offline_payment = null;
        target.tv_hint_paytype = null;
        // If a field is added to inject without a matching line here, that field keeps its view
        // reference after reset.
        target.tv_need_pay = null;
    }
}
