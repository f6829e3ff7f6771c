/*
 * Keeps one root view per fragment instance: each onCreateView stores the inflater and container,
 * and the first one calls the subclass hook, whose setContentView inflates the root without
 * attaching it.
 */
package com.dranevo.taxi.client.Activity.Base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 修改订单页的 Fragment 基类：子类在 onCreateView(Bundle) 里 setContentView，再用 findViewById 取控件。
 */
public class BaseFragment extends Fragment {
	private LayoutInflater inflater;
	private ViewGroup container;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		// The hook runs only while no root exists; otherwise the kept view is taken off its old
		// parent, since a view that already has a parent cannot be added to another.
		if (rootView == null) {
			onCreateView(savedInstanceState);
		} else if (rootView.getParent() instanceof ViewGroup) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	public void onCreateView(Bundle savedInstanceState) {
	}

	public void setContentView(int layoutResID) {
		rootView = inflater.inflate(layoutResID, container, false);
	}

	public View findViewById(int id) {
		return rootView == null ? null : rootView.findViewById(id);
	}
}
