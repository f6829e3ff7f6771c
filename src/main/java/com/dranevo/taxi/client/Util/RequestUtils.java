/*
 * Fires the app's network requests and returns nothing to the caller. Typed requests are wrapped
 * in their own Task classes. The rest build a request model, stamp it with the user's uid and
 * token through fill, and hand it to an anonymous NetTask that names the network class to call.
 * NetTask.request passes its DATA_TYPE and model to BaseTask.setType. A few tasks also act on
 * success themselves: they cache lines or store the activity interval.
 */
package com.dranevo.taxi.client.Util;

import android.app.Activity;
import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.sdk.model.base.BaseRequest;
import com.dranevo.api.sdk.model.comm.returns.line.Line;
import com.dranevo.api.sdk.model.passanger.CouponUsableBulid;
import com.dranevo.api.sdk.model.passanger.LeadStopsGetNearbysBuild;
import com.dranevo.api.sdk.model.passanger.Order;
import com.dranevo.api.sdk.model.passanger.OrderSubmitBuild;
import com.dranevo.api.sdk.model.passanger.Return.ActivityContent;
import com.dranevo.api.sdk.model.passanger.PriceBuild;
import com.dranevo.api.sdk.model.passanger.UserBuild;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarData;
import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.api.sdk.net.passeger.conn.ActivityNet;
import com.dranevo.api.sdk.net.passeger.conn.CouponCountNet;
import com.dranevo.api.sdk.net.passeger.conn.GetUserNet;
import com.dranevo.api.sdk.net.passeger.conn.LeadStopsGetNearbysNet;
import com.dranevo.api.sdk.net.passeger.conn.LineNet;
import com.dranevo.api.sdk.net.passeger.conn.NearByDriverNet;
import com.dranevo.api.sdk.net.passeger.conn.StartUpNet;
import com.dranevo.api.sdk.net.passeger.conn.UsableSaleNet;
import com.dranevo.api.sdk.net.passeger.conn.WaitNet;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Main.IMainContract;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.ObserverListener.DATA_TYPE;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.Task.BaseTask;
import com.dranevo.taxi.client.Task.MyCancelTask;
import com.dranevo.taxi.client.Task.MyCarTypeTask;
import com.dranevo.taxi.client.Task.MyCouponUsableTask;
import com.dranevo.taxi.client.Task.MyLocationInfoTask;
import com.dranevo.taxi.client.Task.MyMeteredFeeTask;
import com.dranevo.taxi.client.Task.MyOrderSubmitTask;
import com.dranevo.taxi.client.Task.MyPriceTask;

/**
 * 网络请求入口。只发请求，结果经 Publisher 以 onNotifyData 分发
 */
public class RequestUtils {

	public static void requesCarType(Activity context, IMainContract.ViewMain mMainView, int order_type,
			LatLng start, LatLng end, String line_id, boolean isCity, int view_id, MainAttribute.CjType citype) {
		// This and the six wrappers after it each build a fresh task from the caller's arguments
		// and send it at once, passing the parameters through unchanged.
		new MyCarTypeTask(context, mMainView, order_type, start, end, line_id, isCity, view_id, citype).request();
	}

	public static void requesMeteredFee(Activity context, CarData mCarData, int cartagnum, int miles, int view_id,
			MainAttribute.CjType citype) {
		new MyMeteredFeeTask(context, mCarData, cartagnum, miles, view_id, citype).request();
	}

	public static void requestOrderSubmit(Activity context, OrderSubmitBuild mOrderSubmitBuild) {
		new MyOrderSubmitTask(context, mOrderSubmitBuild).request();
	}

	public static void requestCouponUsable(Activity context, CouponUsableBulid mCouponUsableBulid, boolean isShow) {
		new MyCouponUsableTask(context, mCouponUsableBulid, isShow).request();
	}

	public static void requestLocationInfo(Activity context, double lng, double lat, String province, String city) {
		new MyLocationInfoTask(context, lng, lat, province, city).request();
	}

	public static void requestCancel(Activity context, String order_id) {
		new MyCancelTask(context, order_id).request();
	}

	public static void requestPrice(Activity context, PriceBuild mPriceBuild, int view_id, MainAttribute.CjType citype) {
		new MyPriceTask(context, mPriceBuild, view_id, citype).request();
	}

	/** 用户信息 */
	public static void requestInfo(Activity context) {
		// Sends a UserBuild holding only uid and token. NetTask's empty success leaves all
		// handling to whatever receives the INFO result.
		new NetTask(context, DATA_TYPE.INFO, user(context), false) {
			@Override
			public BaseNetwork getBaseNetwork() {
				// For most requests this is the only override needed: it picks the network class,
				// while the type, model and isShow flag come from the constructor.
				return new GetUserNet(context);
			}
		}.request();
	}

	/** 线路（开通城市），写入 LineDB 与 ToCity 缓存 */
	public static void requestLine(Activity context, boolean isShow) {
		new NetTask(context, DATA_TYPE.LINE, user(context), isShow) {
			@Override
			public void success(int code, Object data) {
				// The instanceof check skips payloads that are not a Line, such as a null result,
				// so the stored lines are replaced only by real data.
				if (data instanceof Line) {
					// setLines splits the cities into in-city and intercity lists, writes LineDB
					// and then swaps the in-memory lists.
					ToCity.setLines(context, ((Line) data).getList());
				}
			}

			@Override
			public BaseNetwork getBaseNetwork() {
				return new LineNet(context);
			}
		}.request();
	}

	/** 可用优惠券数量 */
	public static void requestCouponCount(Activity context) {
		new NetTask(context, DATA_TYPE.COUPONCOUNT, user(context), false) {
			@Override
			public BaseNetwork getBaseNetwork() {
				return new CouponCountNet(context);
			}
		}.request();
	}

	/** 城市的活动 */
	public static void requestActivity(Activity context, String city) {
		// fill adds the auth fields, and the city is the only extra parameter.
		ActivityBuild build = new ActivityBuild(context);
		fill(build);
		build.city = city;
		new NetTask(context, DATA_TYPE.ACTIVITY, build, false) {
			@Override
			public void success(int code, Object data) {
				// 活动弹窗自动再现的间隔（秒），MessageDialog.onActivityDialog 读取
				if (data instanceof ActivityContent) {
					// Overwrites the stored interval as a long on every successful fetch.
					SharedPreUtil.putLongValue(context, SharedPreEncryptUtil.activity_interval, ((ActivityContent) data).interval);
				}
			}

			@Override
			public BaseNetwork getBaseNetwork() {
				return new ActivityNet(context);
			}
		}.request();
	}

	/** 附近司机 */
	public static void requestNearByDriver(Activity context, String driver_id, String line_id, double lng, double lat,
			double radius, boolean isShow) {
		// After fill adds uid and token, the line, coordinates and radius are copied into the
		// model unchanged.
		NearByDriverBuild build = new NearByDriverBuild(context);
		fill(build);
		build.line_id = line_id;
		build.lng = lng;
		build.lat = lat;
		build.radius = radius;
		new NetTask(context, DATA_TYPE.NEARBYDRIVER, build, isShow) {
			@Override
			public BaseNetwork getBaseNetwork() {
				return new NearByDriverNet(context);
			}
		}.request();
	}

	/** 推荐上车点；time 取城内/城际当前选择的用车时间 */
	public static void requesTuiJian(Activity context, String lat, String lng, boolean isCity) {
		LeadStopsGetNearbysBuild build = new LeadStopsGetNearbysBuild(context);
		build.lat = lat;
		build.lng = lng;
		// The chosen time for city or intercity travel is converted to a long, and dividing by
		// 1000 turns its milliseconds into seconds.
		build.time = DateFormat.onDate_Long(MainAttribute.getInstance().getTime(isCity)) / 1000;
		new NetTask(context, DATA_TYPE.TUIJIAN, build, false) {
			@Override
			public BaseNetwork getBaseNetwork() {
				return new LeadStopsGetNearbysNet(context);
			}
		}.request();
	}

	/** 可用的促销 */
	public static void requesUsableSale(Activity context, OrderSubmitBuild mOrderSubmitBuild) {
		new NetTask(context, DATA_TYPE.USABLESALE, mOrderSubmitBuild, false) {
			@Override
			public BaseNetwork getBaseNetwork() {
				return new UsableSaleNet(context);
			}
		}.request();
	}

	/** 启动上报（首次定位到城市且已登录时） */
	public static void requesStartUp(Context context, String province) {
		// Takes a plain Context rather than an Activity, so it can be sent from outside an
		// activity. The province is the only extra field.
		StartUpBuild build = new StartUpBuild(context);
		fill(build);
		build.province = province;
		new NetTask(context, DATA_TYPE.STARTUP, build, false) {
			@Override
			public BaseNetwork getBaseNetwork() {
				return new StartUpNet(context);
			}
		}.request();
	}

	/** 超时未接单时继续等待 */
	public static void requestWait(Activity context, String order_id) {
		// Reuses the SDK Order model: fill adds the auth fields and only order_id is set on top.
		Order order = new Order(context);
		fill(order);
		order.order_id = order_id;
		// The wait request always passes isShow true.
		new NetTask(context, DATA_TYPE.WAIT, order, true) {
			@Override
			public BaseNetwork getBaseNetwork() {
				return new WaitNet(context);
			}
		}.request();
	}

	/**
	 * Shared by the info, line and coupon-count requests, which need nothing but the current
	 * user's auth fields.
	 */
	private static UserBuild user(Context context) {
		UserBuild build = new UserBuild(context);
		fill(build);
		return build;
	}

	/**
	 * Reads uid and token from the application singleton each time a model is built, so each
	 * request carries the credentials current at that moment.
	 */
	private static void fill(BaseRequest build) {
		MyApplication app = MyApplication.getInstance();
		build.uid = app.getUid();
		build.access_token = app.getToken();
	}

	/** 启动上报参数 */
	public static class StartUpBuild extends BaseRequest {
		public String province;

		public StartUpBuild(Context context) {
			super(context);
		}
	}

	/** 活动参数 */
	public static class ActivityBuild extends BaseRequest {
		public String city;

		public ActivityBuild(Context context) {
			super(context);
		}
	}

	/** 附近司机参数 */
	public static class NearByDriverBuild extends BaseRequest {
		public String line_id;
		public double lng;
		public double lat;
		public double radius;

		public NearByDriverBuild(Context context) {
			super(context);
		}
	}

	/** 一次请求：结果以 type 发布 */
	private static abstract class NetTask extends BaseTask {
		/**
		 * The request body passed to setType: a BaseRequest subclass or an SDK build object.
		 */
		private final Object model;
		private final boolean isShow;

		NetTask(Context context, DATA_TYPE type, Object model, boolean isShow) {
			super(context);
			// TYPE is the BaseTask field that request hands to setType, so it must be set here
			// before request is called.
			this.TYPE = type;
			this.model = model;
			this.isShow = isShow;
		}

		@Override
		public boolean isShow() {
			return isShow;
		}

		@Override
		public boolean isReturnString() {
			return false;
		}

		@Override
		public boolean condition() {
			return true;
		}

		@Override
		public void request() {
			// Only forwards the stored type and model to setType. None of the anonymous subclasses
			// override this.
			setType(TYPE, model);
		}

		/**
		 * success and failed do nothing, so subclasses override only the outcome they act on.
		 * Failures are never handled in this class.
		 */
		@Override
		public void success(int code, Object data) {
		}

		@Override
		public void failed(int code, String msg, String messageErr) {
		}
	}
}
