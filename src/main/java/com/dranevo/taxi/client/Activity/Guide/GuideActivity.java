/*
 * Builds the three guide pages from one item layout with a different text each, and attaches a
 * ViewPagerScroller with a scroll duration of 800 to the pager before setting the adapter. The
 * start button and the back key both end in onGuideFinish.
 */
package com.dranevo.taxi.client.Activity.Guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Adapter.Page.MyPagerAdapter;
import com.dranevo.taxi.client.R;

import java.util.ArrayList;

/**
 * 首次启动的引导页。看完后记下 isFirstIn=false；从启动页来（extra_guide=1）时进入主页。
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	private static final int[] GUIDES = { R.string.ui_guide_1, R.string.ui_guide_2, R.string.ui_guide_3 };
	private ViewPager viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_guide);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		ArrayList<View> list = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < GUIDES.length; i++) {
			View page = inflater.inflate(R.layout.ui_item_guide, null);
			((TextView) page.findViewById(R.id.tv_guide)).setText(GUIDES[i]);
			Button btn_start = (Button) page.findViewById(R.id.btn_start);
			// 最后一页才有“开始”按钮
			btn_start.setVisibility(i == GUIDES.length - 1 ? View.VISIBLE : View.GONE);
			// Every page gets the listener, but the button is only visible on the last one, so
			// only there can it be tapped.
			btn_start.setOnClickListener(this);
			list.add(page);
		}
		ViewPagerScroller scroller = new ViewPagerScroller(this);
		scroller.setScrollDuration(800);
		scroller.initViewPagerScroll(viewpager);
		viewpager.setAdapter(new MyPagerAdapter(list));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_start) {
			onGuideFinish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back also ends the guide, so isFirstIn is saved either way instead of the page just
		// closing.
		onGuideFinish();
	}

	private void onGuideFinish() {
		SharedPreUtil.putBooleanValue(this, SharedPreEncryptUtil.isFirstIn, false);
		// Without extra_guide = 1 the guide just closes and returns to the page that opened it.
		if (getIntent().getIntExtra("extra_guide", 0) == 1) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
