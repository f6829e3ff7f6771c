/*
 * Fetches the orders still in progress, caches them through MyOrderingDB and passes the list to
 * every registered listener. The request size is always MyOrderActivity.num_ing. Each getInstance
 * call starts a new task on the thread pool. The static listener list is separate from
 * MyOrderTask's list, so a listener registered there does not hear about this list, and this one
 * does not hear about that one.
 */
package com.dranevo.taxi.client.Task;

import android.content.Context;
import android.os.AsyncTask;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.net.passeger.conn.MyOrderNet_Unfini;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderingDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 从服务器取进行中的订单，写入 MyOrderingDB，再交给所有监听者（失败时为 null）。
 */
public class MyOrderingTask extends OrderListTask {
	/**
	 * Static, so it is shared by every MyOrderingTask; registration skips null and duplicates.
	 */
	private static List<OnOrderingFinishListener> listeners = new ArrayList<OnOrderingFinishListener>();

	public interface OnOrderingFinishListener {
		void onOrderingFinish(ArrayList<MyOrderList> list);
	}

	private MyOrderingTask(Context context) {
		super(context, MyOrderActivity.num_ing, new MyOrderingDB());
	}

	/** 每次调用都重新请求 */
	public static MyOrderingTask getInstance(Context context) {
		MyOrderingTask task = new MyOrderingTask(context);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return task;
	}

	public static void setOnOrderingFinishListener(OnOrderingFinishListener l) {
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public static void removeOnOrderingFinishListener(OnOrderingFinishListener l) {
		listeners.remove(l);
	}

	@Override
	Object request(String json) {
		// The unfinished-orders network class is the only difference in the request from
		// MyOrderTask; the JSON body is built the same way by OrderListTask.
		return new MyOrderNet_Unfini(context, json);
	}

	@Override
	void onFinish(ArrayList<MyOrderList> list) {
		// Copy of the list so listeners can unregister themselves during the callback without
		// breaking the loop.
		for (OnOrderingFinishListener l : new ArrayList<OnOrderingFinishListener>(listeners)) {
			l.onOrderingFinish(list);
		}
	}
}
