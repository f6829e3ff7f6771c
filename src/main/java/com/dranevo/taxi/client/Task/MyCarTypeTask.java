/*
 * Requests the car types for an order type and a start and end point, on behalf of MainActivity.
 * The response is delivered parsed rather than as a raw string, and no loading dialog is shown.
 * condition() drops the response if the main view or the CjType changed after the task was built.
 * On failure, codes -17 and -10 open a dialog that is reused across calls, and which dialog
 * depends on the presenter's isCity. Other codes show the server message and may reset the view.
 */
package com.dranevo.taxi.client.Task;

import android.app.Activity;

import com.baidu.mapapi.model.LatLng;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.CarTypeBuild;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.api.sdk.net.passeger.conn.CarTypeNet;
import com.dranevo.taxi.client.Activity.Main.IMainContract;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.Tel;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.dranevo.taxi.client.widget.Dailog.MyLineNotDialog;

public class MyCarTypeTask extends BaseTask{
	private CarTypeBuild  mCarTypeBuild;
	public ObserverListener.DATA_TYPE TYPE = ObserverListener.DATA_TYPE.CARTYPE;
	private IMainContract.ViewMain mMainView;
	private boolean isCity;
	private int view_id;
	private MainAttribute.CjType citype;
	private String line_id;
	 public static final int CARTYPE_BC = 1;
	 public static final int CARTYPE_SN = 3;
	 /**
	  * Static, so one dialog of each kind is reused across tasks while the context it was
	  * built with stays the same; a new context gets a new dialog.
	  */
	 public static MyAlertDailog mydialog;
	 public static MyLineNotDialog mylinedialog;
	 private static Object mydialogOwner;
	 private static Object mylinedialogOwner;
	/**
	 * start and end must not be null; their coordinates are copied into new Location objects.
	 */
	public MyCarTypeTask(Activity context,
			IMainContract.ViewMain mMainView,
			int order_type, LatLng start, LatLng end,
			String line_id,boolean isCity,int view_id,MainAttribute.CjType citype ) {
		super(context);
		this.mMainView = mMainView;
		this.isCity = isCity;
		this.view_id = view_id;
		this.citype = citype;
		this.line_id = line_id;
		mCarTypeBuild = new CarTypeBuild(context);
		mCarTypeBuild.uid = MyApplication.getInstance().getUid();
		mCarTypeBuild.access_token = MyApplication.getInstance().getToken();
		mCarTypeBuild.order_type = order_type;
		Location Location_start = new Location();
		Location_start.lat = start.latitude;
		Location_start.lng = start.longitude;
		Location Location_end = new Location();
		Location_end.lat = end.latitude;
		Location_end.lng = end.longitude;
		mCarTypeBuild.start_location = Location_start;
		mCarTypeBuild.end_location = Location_end; 

	}

	@Override
	public boolean isShow() {
		return false;
	}

	@Override
	public boolean isReturnString() {
		return false;
	}

	/**
	 * Compares the presenter's current view id and the current CjType with the values captured in
	 * the constructor, so a reply meant for an earlier screen state gets no callback and is not
	 * published. If the check throws, for example when the context is not a MainActivity, the
	 * result is delivered anyway.
	 */
	@Override
	public boolean condition() {
		 try{
			 MainActivity mainactivity = (MainActivity) context;
			 MainAttribute main = MainAttribute.getInstance();
			 if(mainactivity.mPresenter.getViewId() == view_id && main.getCjType() == citype)
				return true;
			 else
				 return false;		 
		 } catch (Exception e) {
			 return true;
		}
	}

	@Override
	public void request() {
		setType(TYPE,mCarTypeBuild);
	}

	@Override
	public void success(int code, Object data) {

	}

	@Override
	public void failed(int code, String msg, String messageErr) {
		MainActivity mainactivity = (MainActivity) context;
		MainAttribute.getInstance();
		if(code == -17 || code == -10){
			if(mainactivity.mPresenter.isCity()){
				// The owner check compares identity, so a dialog built for another context is
				// replaced rather than reused.
				if(mylinedialog == null || mylinedialogOwner != context) {
					mylinedialog = new MyLineNotDialog(context);
					mylinedialogOwner = context;
				}
				// If the dialog is already open, its content and buttons are left unchanged.
				if (!mylinedialog.isShowing()) {
					mylinedialog.setContent(messageErr);
					mylinedialog.setLeftButtonText(context
							.getString(R.string.mydailog_besides));
					mylinedialog.setRightButtonText(context
							.getString(R.string.mydailog_telkf));
					mylinedialog
							.setOnLineClickLeftListener(new MyLineNotDialog.OnLineClickLeftListener() {

								@Override
								public void onLineClickLeft() {
									mylinedialog.dismiss();
								}
							});
					mylinedialog
							.setOnLineClickRightListener(new MyLineNotDialog.OnLineClickRightListener() {

								@Override
								public void onLineClickRight() {
									mylinedialog.dismiss();
									// Passes the line id and city flag given to the constructor.
									Tel.onTel_KF(context, line_id, isCity);
								}
							});
					mylinedialog.show();
				}
			} else{
				if(mydialog == null || mydialogOwner != context) {
					mydialog = new MyAlertDailog(context);
					mydialogOwner = context;
				}
				// Unlike MyLineNotDialog, this dialog is set up and shown on every call, with
				// fixed text rather than the server message.
				mydialog.setTitle(context
						.getString(R.string.mydailog_title));
				mydialog.setContent(context.getString(R.string.price_no));
				mydialog.setSingle(
						context.getString(R.string.mydailog_know));
				mydialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {
					
					@Override
					public void onClickSingle() {
						mydialog.dismiss();
					}
				});
				mydialog.show();
				// Resets through the view interface; the other branch calls resetView on the
				// activity itself.
				mMainView.resetView(IMainContract.RESETVIEW.end);
				
			}
		}else{
			// For -10000 (no connection, or a result that is not a BaseNetwork), messageErr is the
			// no_network text because the plain message is not JSON, and the view is left as it
			// is.
			ToastUtil.showToast(context, messageErr);
			if(code!=-10000){
				mainactivity.resetView(IMainContract.RESETVIEW.end);
			}
		}
	}

	@Override
	public BaseNetwork getBaseNetwork() {
		return new CarTypeNet(context);
	}

}
