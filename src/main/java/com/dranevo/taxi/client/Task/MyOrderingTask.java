package com.dranevo.taxi.client.Task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dranevo.api.sdk.model.passanger.MyOrder;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrders;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.MyOrderNet_Unfini;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderingDB;
import com.dranevo.taxi.client.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 从服务器取进行中的订单，写入 MyOrderingDB，再交给所有监听者（失败时为 null）。
 */
public class MyOrderingTask extends BaseAsyncTask {
	private static List<OnOrderingFinishListener> listeners = new ArrayList<OnOrderingFinishListener>();
	private MyOrder myOrder;

	public interface OnOrderingFinishListener {
		void onOrderingFinish(ArrayList<MyOrderList> list);
	}

	private MyOrderingTask(Context context) {
		super(context, false);
		MyApplication mApplication = MyApplication.getInstance();
		myOrder = new MyOrder(context);
		myOrder.uid = mApplication.getUid();
		myOrder.access_token = mApplication.getToken();
		myOrder.start_id = 0;
		myOrder.count = MyOrderActivity.num_ing;
		myOrder.direction = -1;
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
	protected Object doInBackground(Object... params) {
		String json = new JsonBuild().setModel(myOrder).getJson();
		return new MyOrderNet_Unfini(context, json);
	}

	@Override
	public void onSuccess(int code, Object data) {
		ArrayList<MyOrderList> list = new ArrayList<MyOrderList>();
		if (data instanceof MyOrders && ((MyOrders) data).getList() != null) {
			list = ((MyOrders) data).getList();
		}
		MyOrderingDB db = new MyOrderingDB();
		if (list.isEmpty()) {
			db.onDelete();
		} else {
			db.onWriteDB_ing(list, new Handler(Looper.getMainLooper()));
		}
		onFinish(list);
	}

	@Override
	public void onFailed(int code, String msg) {
		onFinish(null);
	}

	private void onFinish(ArrayList<MyOrderList> list) {
		for (OnOrderingFinishListener l : new ArrayList<OnOrderingFinishListener>(listeners)) {
			l.onOrderingFinish(list);
		}
	}
}
