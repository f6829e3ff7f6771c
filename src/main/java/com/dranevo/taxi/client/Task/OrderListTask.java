/*
 * Base for fetching one kind of order list. The constructor fills a MyOrder request body with the
 * uid and token from MyApplication, start_id 0, direction -1 and the requested count.
 * doInBackground turns that body into JSON and lets the subclass choose the network call. The
 * result is written to the subclass's cache table and then passed to onFinish, or null is passed
 * when the request fails.
 */
package com.dranevo.taxi.client.Task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dranevo.api.sdk.model.passanger.MyOrder;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrders;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.taxi.client.DB.MyOrder.OrderTable;
import com.dranevo.taxi.client.MyApplication;

import java.util.ArrayList;

/**
 * 从服务器取一种订单列表（最新的 count 条），整表写入它的缓存表，再交给监听者（失败时为 null）。
 */
abstract class OrderListTask extends BaseAsyncTask {
	/**
	 * Built once in the constructor, so the uid and token are the ones current when the task was
	 * created, not when it runs.
	 */
	private final MyOrder myOrder;
	private final OrderTable table;

	OrderListTask(Context context, int count, OrderTable table) {
		super(context, false);
		this.table = table;
		MyApplication mApplication = MyApplication.getInstance();
		myOrder = new MyOrder(context);
		myOrder.uid = mApplication.getUid();
		myOrder.access_token = mApplication.getToken();
		myOrder.start_id = 0;
		myOrder.count = count;
		myOrder.direction = -1;
	}

	/** 这种列表的请求 */
	abstract Object request(String json);

	/** 交给所有监听者 */
	abstract void onFinish(ArrayList<MyOrderList> list);

	@Override
	protected Object doInBackground(Object... params) {
		// Runs on the worker thread; the returned network object is what BaseAsyncTask later turns
		// into onSuccess or onFailed.
		return request(new JsonBuild().setModel(myOrder).getJson());
	}

	@Override
	public void onSuccess(int code, Object data) {
		// Starts from an empty list, so a payload that is not MyOrders, or has a null list, counts
		// as "no orders" rather than as a failure.
		ArrayList<MyOrderList> list = new ArrayList<MyOrderList>();
		if (data instanceof MyOrders && ((MyOrders) data).getList() != null) {
			list = ((MyOrders) data).getList();
		}
		// An empty result deletes the cached table so stale orders do not linger. Otherwise the
		// table is rewritten, with a main-looper handler. Listeners then receive an empty list,
		// which they can tell apart from the null sent on failure.
		if (list.isEmpty()) {
			table.delete();
		} else {
			table.write(list, true, new Handler(Looper.getMainLooper()));
		}
		onFinish(list);
	}

	@Override
	public void onFailed(int code, String msg) {
		// Null, unlike an empty list, tells listeners the request itself failed; the cache table
		// is left untouched.
		onFinish(null);
	}
}
