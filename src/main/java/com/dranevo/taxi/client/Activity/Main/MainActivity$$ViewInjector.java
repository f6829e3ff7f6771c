/*
 * Binds MainActivity's views to its fields and wires its click handling. inject looks up each view
 * by resource id through the ButterKnife Finder and casts it into the matching field of the
 * target. For clickable views it also attaches a DebouncingOnClickListener that forwards to the
 * target's single onClick(View). reset later nulls every field that inject filled. inject must run
 * after the content view exists, since every lookup is required.
 */
package com.dranevo.taxi.client.Activity.Main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dranevo.taxi.client.R;

/**
 * Typed as T extends MainActivity so subclasses can be injected too. The fields it writes must not
 * be private, because they are assigned from this separate class.
 */
public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with an error quoting its description string when the id is missing
     * from source, and castView does the same when the view has the wrong type. A layout change
     * therefore surfaces at injection rather than as a later NullPointerException.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // This variable is reused for every lookup, so each setOnClickListener must come straight
        // after the lookup it belongs to; moving one would attach it to a different view.
        View view;
        view = (View) finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
        target.confirm = (RelativeLayout) finder.castView(view, R.id.confirm, "field 'confirm'");
        // Eleven listeners are attached in total, all calling the same target.onClick, so that
        // method has to tell views apart by the View it receives. The debouncing wrapper ignores a
        // click that arrives before its re-enable message has run on the main thread, so a double
        // tap produces one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, here confirm, passed on unchanged.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_prompt, "field 'tv_prompt' and method 'onClick'");
        target.tv_prompt = (TextView) finder.castView(view, R.id.tv_prompt, "field 'tv_prompt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_prompt_exit, "field 'iv_prompt_exit' and method 'onClick'");
        target.iv_prompt_exit = (ImageView) finder.castView(view, R.id.iv_prompt_exit, "field 'iv_prompt_exit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_name gets a field but no listener, and its description string names only the field.
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_kftel, "field 'tv_kftel' and method 'onClick'");
        target.tv_kftel = (TextView) finder.castView(view, R.id.tv_kftel, "field 'tv_kftel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = (View) finder.findRequiredView(source, R.id.icon_mapid, "field 'icon_mapid'");
        target.icon_mapid = (ImageView) finder.castView(view, R.id.icon_mapid, "field 'icon_mapid'");
        view = (View) finder.findRequiredView(source, R.id.layout_confirm, "field 'layout_confirm'");
        target.layout_confirm = (RelativeLayout) finder.castView(view, R.id.layout_confirm, "field 'layout_confirm'");
        // Assigned with a plain cast instead of castView because the field's type is View itself;
        // pop_background below is handled the same way.
        view = (View) finder.findRequiredView(source, R.id.bg_transparent, "field 'bg_transparent'");
        target.bg_transparent = (View) view;
        view = (View) finder.findRequiredView(source, R.id.tv_left_title, "field 'tv_left_title'");
        target.tv_left_title = (TextView) finder.castView(view, R.id.tv_left_title, "field 'tv_left_title'");
        view = (View) finder.findRequiredView(source, R.id.tv_myposition, "field 'tv_myposition'");
        target.tv_myposition = (TextView) finder.castView(view, R.id.tv_myposition, "field 'tv_myposition'");
        view = (View) finder.findRequiredView(source, R.id.iv_right_sub, "field 'iv_right_sub'");
        target.iv_right_sub = (ImageView) finder.castView(view, R.id.iv_right_sub, "field 'iv_right_sub'");
        view = (View) finder.findRequiredView(source, R.id.layout_main, "field 'layout_main'");
        target.layout_main = (RelativeLayout) finder.castView(view, R.id.layout_main, "field 'layout_main'");
        view = (View) finder.findRequiredView(source, R.id.pop_background, "field 'pop_background'");
        target.pop_background = (View) view;
        // iv_left is the last view bound with both a field and a listener. The five such views are
        // confirm, tv_prompt, iv_prompt_exit, tv_kftel and iv_left.
        view = (View) finder.findRequiredView(source, R.id.iv_left, "field 'iv_left' and method 'onClick'");
        target.iv_left = (ImageView) finder.castView(view, R.id.iv_left, "field 'iv_left'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_myposition, "field 'layout_myposition'");
        target.layout_myposition = (RelativeLayout) finder.castView(view, R.id.layout_myposition, "field 'layout_myposition'");
        view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
        target.tv_phone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
        view = (View) finder.findRequiredView(source, R.id.layout_nearcount, "field 'layout_nearcount'");
        target.layout_nearcount = (LinearLayout) finder.castView(view, R.id.layout_nearcount, "field 'layout_nearcount'");
        view = (View) finder.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
        target.layout_content = (RelativeLayout) finder.castView(view, R.id.layout_content, "field 'layout_content'");
        view = (View) finder.findRequiredView(source, R.id.layout_prompt, "field 'layout_prompt'");
        target.layout_prompt = (RelativeLayout) finder.castView(view, R.id.layout_prompt, "field 'layout_prompt'");
        view = (View) finder.findRequiredView(source, R.id.tv_nearcount, "field 'tv_nearcount'");
        target.tv_nearcount = (TextView) finder.castView(view, R.id.tv_nearcount, "field 'tv_nearcount'");
        view = (View) finder.findRequiredView(source, R.id.tv_coupon_count, "field 'tv_coupon_count'");
        target.tv_coupon_count = (TextView) finder.castView(view, R.id.tv_coupon_count, "field 'tv_coupon_count'");
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
        target.title_bar = (RelativeLayout) finder.castView(view, R.id.title_bar, "field 'title_bar'");
        view = (View) finder.findRequiredView(source, R.id.layout_gbslidebar, "field 'layout_gbslidebar'");
        target.layout_gbslidebar = (RelativeLayout) finder.castView(view, R.id.layout_gbslidebar, "field 'layout_gbslidebar'");
        // These six views get a listener but no field, so the target keeps no reference to them
        // and reset does not touch them.
        view = (View) finder.findRequiredView(source, R.id.personalDate, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_myorder, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_coupon, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_message, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_set, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Sets all 24 fields filled by inject back to null. The click listeners stay on their views
     * and still hold target.
     */
    @Override
    public void reset(T target) {
        target.confirm = null;
        target.tv_prompt = null;
        target.iv_prompt_exit = null;
        target.tv_name = null;
        target.tv_kftel = null;
        target.tv_title = null;
        target.icon_mapid = null;
        target.layout_confirm = null;
        target.bg_transparent = null;
        target.tv_left_title = null;
        target.tv_myposition = null;
        target.iv_right_sub = null;
        target.layout_main = null;
        target.pop_background = null;
        target.iv_left = null;
        target.layout_myposition = null;
        target.tv_phone = null;
        target.layout_nearcount = null;
        target.layout_content = null;
        target.layout_prompt = null;
        target.tv_nearcount = null;
        target.tv_coupon_count = null;
        target.title_bar = null;
        target.layout_gbslidebar = null;
    }
}
