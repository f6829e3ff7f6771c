/*
 * Registers each map main page with MyApplication.addActivity right after the framework onCreate;
 * it sets no layout and adds no other behavior.
 */
package com.dranevo.taxi.client.Activity.Base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dranevo.taxi.client.MyApplication;

/**
 * 地图主页基类。子类先设置内容（MenuDrawer）并注入视图，再调用 super.onCreate，
 * 所以这里不设置布局。
 */
public class BaseMapMainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 登记到应用，退出时一并关闭
		MyApplication.getInstance().addActivity(this);
	}
}
