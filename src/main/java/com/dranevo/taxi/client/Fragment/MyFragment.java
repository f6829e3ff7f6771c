/*
 * Splits view creation into ordered steps: the subclass picks a layout, ButterKnife binds to it,
 * then initView runs.
 */
package com.dranevo.taxi.client.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 基类：子类在 onCreateView(Bundle) 里 setContentView，注入视图后调用 initView。
 */
public class MyFragment extends Fragment {
	private LayoutInflater inflater;
	private ViewGroup container;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setContentView inflates with these, so it works only from the onCreateView(Bundle) hook
		// called below.
		this.inflater = inflater;
		this.container = container;
		onCreateView(savedInstanceState);
		// If the subclass set no layout, nothing is injected and the fragment has no view.
		if (rootView != null) {
			ButterKnife.inject(this, rootView);
			initView();
		}
		return rootView;
	}

	public void onCreateView(Bundle savedInstanceState) {
	}

	public void setContentView(int layoutResID) {
		rootView = inflater.inflate(layoutResID, container, false);
	}

	public View getContentView() {
		return rootView;
	}

	public void initView() {
	}
}
