/*
 * Wraps one request in an inner BaseAsyncTask. A subclass supplies the request model, the
 * BaseNetwork that sends it, and the display and filter flags. request() calls setType, which
 * records the data type and starts the task on the thread pool. Results go first to the subclass's
 * success or failed and then to the shared Publisher under that type. When condition() returns
 * false, nothing is delivered to either.
 */
package com.dranevo.taxi.client.Task;

import android.content.Context;
import android.os.AsyncTask;

import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTask {
     public Context context;
     public Publisher mPublisher;
     /**
      * Subclasses declare their own TYPE field, which hides this one; only the value passed to
      * setType is stored here and published.
      */
     public ObserverListener.DATA_TYPE TYPE;
     public  BaseTask(Context context){
    	 this.context = context;
    	 mPublisher = Publisher.getInstance();
     }
     
	public abstract boolean isShow();

	public abstract boolean isReturnString();

	public abstract boolean condition();
	
	public abstract void request();
	
	public abstract void success(int code,Object data);
	
	public abstract void failed(int code,String msg, String messageErr);
	
	public abstract BaseNetwork getBaseNetwork();
	
	public void setType(ObserverListener.DATA_TYPE TYPE,Object obj) {
		this.TYPE = TYPE;
		// Each call starts a new task, so calling request twice sends two requests.
		new MyBaseTask(context,obj).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
     
     
     
	private class MyBaseTask extends BaseAsyncTask{
		public Object object;
		public MyBaseTask(Context context,Object object) {
			super(context, BaseTask.this.isShow());
			setIsReturnString(BaseTask.this.isReturnString());
			this.object = object;
		}
		@Override
		public void onSuccess(int code, Object data) {
			if (condition()) {
				success(code, data);
				// A successful response with null data is published as FAIL.
				if(data != null){
					mPublisher.publishdata(ObserverListener.DATA_STATUS.SUCCESS, 
							BaseTask.this.TYPE, code, data);
				}else{
					mPublisher.publishdata(ObserverListener.DATA_STATUS.FAIL, 
							BaseTask.this.TYPE, code, null);
				}
			}

		}

		@Override
		public void onFailed(final int code, String msg) {
			
			if (condition()) {
				
				// The error string is parsed as JSON and its message field passed on. Plain
				// strings such as "no network" throw here, so the no_network resource text is
				// passed instead.
				try {
					JSONObject jmsg = new JSONObject(msg);
					failed(code , msg, jmsg.getString("message"));
				} catch (JSONException e) {
					failed(code , msg, context.getResources().getString(R.string.no_network));
				}
				mPublisher.publishdata(ObserverListener.DATA_STATUS.FAIL, 
						BaseTask.this.TYPE, code, null);
				}

		}

		@Override
		protected Object doInBackground(Object... params) {
			// Runs on a worker thread: the model is serialised, the subclass provides a fresh
			// BaseNetwork that is given the JSON, and onPostExecute then reads its result.
			String json = new JsonBuild().setModel(object).getJson();
			BaseNetwork basenet = getBaseNetwork();
			basenet.setData(json);
			return basenet;

		}
		
	}
}
