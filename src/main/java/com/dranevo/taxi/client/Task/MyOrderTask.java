package com.dranevo.taxi.client.Task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dranevo.api.sdk.model.passanger.MyOrder;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrders;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.MyOrderNet;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;
import com.dranevo.taxi.client.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 从服务器取全部订单（最新的 count 条），整表写入 MyOrderDB，再交给所有监听者（失败时为 null）。
 */
public class MyOrderTask extends BaseAsyncTask {
	private static List<OnOrderFinishListener> listeners = new ArrayList<OnOrderFinishListener>();
	private MyOrder myOrder;

	public interface OnOrderFinishListener {
		void onOrderFinish(ArrayList<MyOrderList> list);
	}

	private MyOrderTask(Context context, int count) {
		super(context, false);
		MyApplication mApplication = MyApplication.getInstance();
		myOrder = new MyOrder(context);
		myOrder.uid = mApplication.getUid();
		myOrder.access_token = mApplication.getToken();
		myOrder.start_id = 0;
		myOrder.count = count;
		myOrder.direction = -1;
	}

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
	protected Object doInBackground(Object... params) {
		String json = new JsonBuild().setModel(myOrder).getJson();
		return new MyOrderNet(context, json);
	}

	@Override
	public void onSuccess(int code, Object data) {
		ArrayList<MyOrderList> list = new ArrayList<MyOrderList>();
		if (data instanceof MyOrders && ((MyOrders) data).getList() != null) {
			list = ((MyOrders) data).getList();
		}
		MyOrderDB db = new MyOrderDB();
		if (list.isEmpty()) {
			db.onDelete();
		} else {
			db.onWriteDB(list, true, new Handler(Looper.getMainLooper()));
		}
		onFinish(list);
	}

	@Override
	public void onFailed(int code, String msg) {
		onFinish(null);
	}

	private void onFinish(ArrayList<MyOrderList> list) {
		for (OnOrderFinishListener l : new ArrayList<OnOrderFinishListener>(listeners)) {
			l.onOrderFinish(list);
		}
	}
}
