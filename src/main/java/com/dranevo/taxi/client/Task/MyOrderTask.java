/*
 * Fetches the whole order history, the newest count orders, in the background and caches it
 * through MyOrderDB. It then hands the list to every registered listener. Each getInstance call
 * builds and starts a fresh task on the thread pool, so several requests can be in flight at once.
 * The listener list is static and shared by all tasks, so a listener registered once hears every
 * later result, including the null sent for a failed request.
 */
package com.dranevo.taxi.client.Task;

import android.content.Context;
import android.os.AsyncTask;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.net.passeger.conn.MyOrderNet;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 从服务器取全部订单（最新的 count 条），整表写入 MyOrderDB，再交给所有监听者（失败时为 null）。
 */
public class MyOrderTask extends OrderListTask {
	/**
	 * Static and shared by every MyOrderTask; registration ignores null and listeners that are
	 * already present.
	 */
	private static List<OnOrderFinishListener> listeners = new ArrayList<OnOrderFinishListener>();

	public interface OnOrderFinishListener {
		void onOrderFinish(ArrayList<MyOrderList> list);
	}

	private MyOrderTask(Context context, int count) {
		super(context, count, new MyOrderDB());
	}

	/**
	 * Uses MyOrderActivity.num_all2 as the number of newest orders to request.
	 */
	public static MyOrderTask getInstance(Context context) {
		return getInstance(context, MyOrderActivity.num_all2);
	}

	/** 每次调用都重新请求 */
	public static MyOrderTask getInstance(Context context, int count) {
		MyOrderTask task = new MyOrderTask(context, count);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return task;
	}

	public static void setOnOrderFinishListener(OnOrderFinishListener l) {
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public static void removeOnOrderFinishListener(OnOrderFinishListener l) {
		listeners.remove(l);
	}

	@Override
	Object request(String json) {
		return new MyOrderNet(context, json);
	}

	@Override
	void onFinish(ArrayList<MyOrderList> list) {
		// Iterating over a copy lets a listener remove itself, or register another, inside its
		// callback without a ConcurrentModificationException.
		for (OnOrderFinishListener l : new ArrayList<OnOrderFinishListener>(listeners)) {
			l.onOrderFinish(list);
		}
	}
}
