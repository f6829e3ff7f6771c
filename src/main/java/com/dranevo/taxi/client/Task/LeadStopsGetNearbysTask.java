/*
 * Serializes the given build to JSON in doInBackground and returns the network object to the base
 * task; onSuccess and onFailed forward the data or the code and message to Back.
 */
package com.dranevo.taxi.client.Task;

import android.app.Activity;

import com.dranevo.api.sdk.model.passanger.LeadStopsGetNearbysBuild;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.LeadStopsGetNearbysNet;

/**
 * 取附近的推荐上车点，结果交给 Back。
 */
public class LeadStopsGetNearbysTask extends BaseAsyncTask {
	private LeadStopsGetNearbysBuild build;
	private Back back;

	public interface Back {
		void success(Object object);

		void fail(int status, String msg);
	}

	public LeadStopsGetNearbysTask(Activity context, LeadStopsGetNearbysBuild build, boolean isShow, Back back) {
		super(context, isShow);
		this.build = build;
		this.back = back;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String json = new JsonBuild().setModel(build).getJson();
		return new LeadStopsGetNearbysNet(context, json);
	}

	@Override
	public void onSuccess(int code, Object data) {
		// With a null callback both outcomes are dropped without notice.
		if (back != null)
			back.success(data);
	}

	@Override
	public void onFailed(int code, String msg) {
		if (back != null)
			back.fail(code, msg);
	}
}
