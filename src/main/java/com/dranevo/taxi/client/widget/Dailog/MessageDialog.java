/*
 * Static helpers that build and show the app's custom dialogs in response to pushed messages and
 * main-screen events. Most take the current Activity and a message payload, look up the stored
 * order through MyOrderingDB to fill in addresses and appointment time, set text and click
 * listeners, and show the dialog only when it is not already showing. Some methods do the database
 * read or JSON parsing in an AsyncTask on the thread pool and build the dialog in onPostExecute on
 * the UI thread; others read on the calling thread. The coupon and save-money dialogs are cached
 * in static fields so later calls reuse them, and clear() drops both references and empties
 * map_dialog. Every method except clear() is static synchronized, but that lock only covers setup,
 * because background tasks and delayed runnables run after the method returns.
 */
package com.dranevo.taxi.client.widget.Dailog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.gclient.GMsg;
import com.dranevo.api.sdk.model.passanger.Return.ActivityContent;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.PriceAll;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.CouponList;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Metadata;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.Activity.Main.IMainContract;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Activity.Order.StartServiceActivity;
import com.dranevo.taxi.client.Activity.login.LoginActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderingDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Service.LoginService;
import com.dranevo.taxi.client.Util.DataCleanManager;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.IsSnQiangDan;
import com.dranevo.taxi.client.Util.RequestUtils;
import com.dranevo.taxi.client.Util.StartOrderUtils;
import com.dranevo.taxi.client.Util.ToCity;
import com.rkpay.sdk.GBAPIService;
import com.rkpay.sdk.RKPay;
import com.rkpay.sdk.ToAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDialog {
	/**
	 * Cached across calls so a later coupon push updates the list in the dialog already open
	 * instead of stacking a second one; reset to null by clear().
	 */
	static MyEnterCouponDailog mMyEnterCouponDailog;
	/**
	 * Created lazily by onSaveMoneyDialog with the first caller's context and reused until clear()
	 * nulls it.
	 */
	static MySaveMoneyDialog mMySaveMoneyDialog;
	public static int max_dialog = 15;
	/**
	 * Shared static map; clear() empties it.
	 */
	public static Map<String, Integer> map_dialog = new HashMap<String, Integer>();

	/**
	 * The only difference from onGaipaiDialog is the mode passed to setModel, 1 here and 0 there;
	 * no show() call is made in either method.
	 */
	public static synchronized void onKfCancelDialog(final Activity context,
			final Msgs.Data msgs_data) {
		MyTypeDailog mytypedialog = new MyTypeDailog(context);
		mytypedialog.setModel(1, msgs_data);
	}

	public static synchronized void onGaipaiDialog(final Activity context,
			final Msgs.Data msgs_data) {
		MyTypeDailog mytypedialog = new MyTypeDailog(context);
		mytypedialog.setModel(0, msgs_data);
	}

	/**
	 * A null payload returns before any task starts. The task's fields are written in
	 * doInBackground and read in onPostExecute, and AsyncTask makes those writes visible on the UI
	 * thread.
	 */
	public static synchronized void onOffCarDialog(final Activity context,
			final Msgs.Data msgs_data) {
		if (msgs_data == null) {

			return;
		}
		new AsyncTask<Void, Void, Void>() {
			MyOrderList mMyOrderList;
			String start_city = "";
			String end_city = "";
			MyPayOrderDailog payorder_dialog;
			String order_id;
			MyOrderingDB db_myordering;

			@Override
			protected Void doInBackground(Void... arg0) {

				// One try block covers the lookup and both city extractions, so any failure leaves
				// the remaining fields at their defaults: cities stay "" and mMyOrderList may be
				// null.
				try {
					order_id = msgs_data.getOrder_id();

					db_myordering = new MyOrderingDB();
					mMyOrderList = db_myordering.onReadDB_ing(order_id);

					start_city = ToCity.getCity(mMyOrderList.getLocations()
							.getStart().getAddress());
					end_city = ToCity.getCity(mMyOrderList.getLocations()
							.getEnd().getAddress());
				} catch (Exception e) {
				}
				return null;
			}

			protected void onPostExecute(Void result) {

				// Without a stored order there is no price or time to display, so nothing is
				// built.
				if (mMyOrderList == null) {
					return;
				}
				payorder_dialog = new MyPayOrderDailog(context);
				payorder_dialog.setOrderId(order_id);
				payorder_dialog.setMoney(FormatUtil.onFormatPrice(mMyOrderList
						.getPrice()));
				payorder_dialog.setContent(String.format(context.getString(R.string.order),
						DateFormat.onDateRemove_ss(mMyOrderList.getAppoint_time())
								+ "\n" + start_city
								+ context.getString(R.string.to) + end_city));
				// The dialog is shown only when both cities resolved to non-empty text. For
				// example, if the start address yields "" the dialog is still built and given
				// listeners but never appears.
				if (payorder_dialog != null && !payorder_dialog.isShowing()) {
					if (null != start_city && !start_city.equals("")) {
						if (null != end_city && !end_city.equals("")) {
							payorder_dialog.show();

						}
					}
				}
				// This is the same non-null check that picks the payment path in onClickPay.
				if (IsSnQiangDan.isIncludeSnQiangDanLocal(context) != null) {
					payorder_dialog.setSingle();
				}
				payorder_dialog
						.setOnClickPayListener(new MyPayOrderDailog.onClickPayListener() {
							@Override
							public void onClickPay() {
								// When the check is non-null the payment task gets only order id
								// and price and runs on the thread pool. Otherwise it also carries
								// the Intent from RKPay.getStartPayActivity and runs through
								// execute(), which uses AsyncTask's serial executor.
								if (IsSnQiangDan
										.isIncludeSnQiangDanLocal(context) != null) {
									new ToAsyncTask().setOrderID(order_id)
											.setPrice(mMyOrderList.getPrice())
											.executeOnExecutor(
													AsyncTask.THREAD_POOL_EXECUTOR);
								} else {

									new ToAsyncTask()
											.setOrderID(order_id)
											.setPrice(mMyOrderList.getPrice())
											.setIntent(
													RKPay.getInstance()
															.getStartPayActivity(
																	context))
											.execute();
								}
							}
						});
				super.onPostExecute(result);
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * The order is read in the background. Cities are filled only when the order has locations,
	 * and the dialog shows the message text as title and "time\nstart→end" as content.
	 */
	public static synchronized void onBusyDialog(final Activity context,
			final Msgs.Data msgs_data) {
		new AsyncTask<Void, Void, Void>() {
			MyOrderList mMyOrderList;
			String start_city = "";
			String end_city = "";

			@Override
			protected Void doInBackground(Void... arg0) {
				if (msgs_data != null && msgs_data.getText() != null) {
					MyOrderingDB db_myordering = new MyOrderingDB();
					mMyOrderList = db_myordering.onReadDB_ing(msgs_data
							.getOrder_id());
					if (mMyOrderList.getLocations() != null) {
						start_city = ToCity.getCity(mMyOrderList.getLocations()
								.getStart().getAddress());
						end_city = ToCity.getCity(mMyOrderList.getLocations()
								.getEnd().getAddress());
					}
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				MyBusyDailog busyDailog = new MyBusyDailog(context);
				// This repeats the doInBackground guard, so the content is built only when the
				// order lookup was attempted. A null payload or null text shows nothing.
				if (msgs_data != null && msgs_data.getText() != null) {
					busyDailog.setTitle(msgs_data.getText());
					busyDailog.setContent(DateFormat
							.onDateRemove_ss(mMyOrderList.getAppoint_time())
							+ "\n"
							+ start_city
							+ "→"
							+ end_city);
					if (busyDailog != null && !busyDailog.isShowing()) {
						busyDailog.show();
					}
				}
				super.onPostExecute(result);
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * LoginService is stopped before the alert appears. The left button exits the app, wipes
	 * databases and shared preferences, then finishes this activity. The right button opens
	 * LoginActivity and leaves this activity running.
	 */
	public static synchronized void onReloginDialog(final Activity context) {

		context.stopService(new Intent(context, LoginService.class));
		MyAlertDailog dialog = new MyAlertDailog(context);
		dialog.setTitle(context.getString(R.string.mydailog_title));
		dialog.setContent(context.getString(R.string.mydailog_content_login));
		dialog.setLeftButtonText(context.getString(R.string.mydailog_exit));
		dialog.setRightButtonText(context.getString(R.string.mydailog_relogin));
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {

			@Override
			public void onClickLeft() {
				MyApplication.getInstance().exit();
				DataCleanManager.cleanDatabases(context);
				DataCleanManager.cleanSharedPreference(context);

				context.finish();
			}
		});
		dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {

			@Override
			public void onClickRight() {

				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);

			}
		});
	}

	/**
	 * This has the same dialog as onReloginDialog with strings read through Resources. The left
	 * button relaunches MainActivity with extra_quit=1 and FLAG_ACTIVITY_CLEAR_TOP, so activities
	 * above an existing MainActivity on the back stack are cleared and it receives the extra.
	 */
	public static synchronized void onReloginDialog2(final Activity context) {

		context.stopService(new Intent(context, LoginService.class));
		MyAlertDailog dialog = new MyAlertDailog(context);
		Resources res = context.getResources();
		dialog.setTitle(res.getString(R.string.mydailog_title));
		dialog.setContent(res.getString(R.string.mydailog_content_login));
		dialog.setLeftButtonText(res.getString(R.string.mydailog_exit));
		dialog.setRightButtonText(res.getString(R.string.mydailog_relogin));
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {

			@Override
			public void onClickLeft() {
				MyApplication.getInstance().exit();
				context.stopService(new Intent(context, LoginService.class));
				DataCleanManager.cleanDatabases(context);
				DataCleanManager.cleanSharedPreference(context);
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("extra_quit", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				// The zero animation overrides after both startActivity and finish suppress the
				// transition animation for each step.
				context.overridePendingTransition(0, 0);

				context.finish();
				context.overridePendingTransition(0, 0);
			}
		});
		dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {

			@Override
			public void onClickRight() {

				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * The coupon list is parsed from the raw push JSON in the background. The dialog is shown or
	 * refreshed in onPostExecute only when parsing reached the point of setting the list.
	 */
	public static synchronized void onEnterCouponDialog(final Activity context,
			final JSONObject jb) {
		new AsyncTask<Void, Void, Void>() {
			CouponList mCouponList;

			@Override
			protected Void doInBackground(Void... arg0) {
				mCouponList = new CouponList();
				try {
					List<Coupons> coupons_list = new ArrayList<Coupons>();
					// A missing jmsg throws JSONException, which is caught at the outer level. The
					// list is then never set, so onPostExecute shows nothing.
					JSONObject jmsg = jb.getJSONObject(GMsg.msg_jmsg);
					JSONObject jmsg_data = null;
					// Two payload shapes are accepted: jmsg.data holding a JSON string, or a
					// jmsg.msgs array whose first element has that data string. A missing msgs
					// array throws a JSONException that is handled by the outer catch.
					try {
						jmsg_data = new JSONObject(
								jmsg.getString(GMsg.msg_data));
					} catch (Exception e) {
						JSONArray msgs = jmsg.getJSONArray(GMsg.msg_msgs);

						if (null != msgs && msgs.length() >= 1) {
							JSONObject jo = new JSONObject(msgs.get(0)
									.toString());

							jmsg_data = new JSONObject(
									jo.getString(GMsg.msg_data));
						}
					}

					JSONArray ja_CouponList = jmsg_data
							.getJSONArray(GMsg.msg_list);
					// Each coupon field is read in its own try, so a missing or malformed field
					// leaves only that field unset and the coupon is still added. For example, a
					// sum of "abc" fails parseInt and sum keeps its default.
					for (int i = 0; i < ja_CouponList.length(); i++) {
						Coupons mCoupons = new Coupons();
						JSONObject jo = new JSONObject(ja_CouponList.get(i)
								.toString());
						try {
							// Values are read as strings and then parsed, so a JSON number 5
							// arrives as "5" and parses to 5.
							mCoupons.setSum(Integer.parseInt(jo
									.getString("sum")));
						} catch (Exception e) {
						}
						try {
							mCoupons.setTag(jo.getString("tag"));
						} catch (Exception e) {
						}
						try {
							mCoupons.setType(Integer.parseInt(jo
									.getString("type")));
						} catch (Exception e) {
						}

						try {
							mCoupons.setExpire_time(jo
									.getString("expire_time"));
						} catch (Exception e) {
						}
						try {
							mCoupons.setEnable_time(jo.getString("enable_time"));
						} catch (Exception e) {
						}
						try {
							mCoupons.setUseLimit(jo.getString("use_limit"));
						} catch (Exception e) {
						}
						try {
							JSONObject jo_metadata = new JSONObject(
									jo.getString("metadata"));
							Metadata mMetadata = new Metadata();
							// usableline may be an array or a single value. For example, ["A","B"]
							// gives [A, B], while a plain A fails the JSONArray parse and becomes
							// the one-item list [A]. If the key is missing, the fallback throws as
							// well and the outer catch skips the whole metadata, so the coupon is
							// added without any.
							try {
								JSONArray ja_line = new JSONArray(
										jo_metadata.getString("usableline"));

								List<String> list_line = new ArrayList<String>();
								for (int j = 0; j < ja_line.length(); j++) {
									String str_line = ja_line.get(j)
											.toString();

									list_line.add(str_line);
								}
								mMetadata.setUsableline(list_line);
							} catch (Exception e) {
								List<String> list_line = new ArrayList<String>();

								list_line.add(jo_metadata
										.getString("usableline"));
								mMetadata.setUsableline(list_line);
							}

							try {
								mMetadata.setUsabletype(jo_metadata
										.getString("usabletype"));
							} catch (Exception e) {
							}
							try {
								mMetadata.setUsableorder(jo_metadata
										.getString("usableorder"));
							} catch (Exception e) {
							}
							try {
								mMetadata.setUsabletime(jo_metadata
										.getString("usabletime"));
							} catch (Exception e) {
							}
							try {
								mMetadata.setSum_low_limit(jo_metadata
										.getString("sum_low_limit"));
							} catch (Exception e) {
							}
							try {
								mMetadata.setBusinessType(jo_metadata
										.getString("business_type"));
							} catch (Exception e) {
							}
							try {
								JSONArray ja_car = new JSONArray(
										jo_metadata.getString("car_class"));
								List<Metadata.CarClass> list_car = new ArrayList<Metadata.CarClass>();
								// Any "*" anywhere in the car_class text collapses the list to one
								// wildcard entry named "*" with no id. Otherwise every element
								// needs id and name, and a single bad element skips setCarClass
								// for the whole list.
								if (ja_car.toString().contains("*")) {

									// CarClass is an inner class, so an enclosing Metadata
									// instance is needed. A throwaway instance is used for this.
									Metadata.CarClass carclass = new Metadata().new CarClass();
									carclass.setName("*");

									list_car.add(carclass);

								} else {
									for (int j = 0; j < ja_car.length(); j++) {
										JSONObject jo_car = new JSONObject(
												ja_car.get(j).toString());
										Metadata.CarClass carclass = new Metadata().new CarClass();
										carclass.setId(jo_car.getString("id"));
										carclass.setName(jo_car
												.getString("name"));

										list_car.add(carclass);
									}
								}

								mMetadata.setCarClass(list_car);

							} catch (Exception e) {
							}

							// Metadata is attached only if the metadata object itself parsed.
							// Individual metadata fields may still be unset.
							mCoupons.setMetadata(mMetadata);

						} catch (Exception e) {
						}
						coupons_list.add(mCoupons);
					}
					// The list is set only when the outer lookups and every element's JSONObject
					// parse succeed. Otherwise getCouponList stays at whatever CouponList holds by
					// default.
					mCouponList.setCouponList(coupons_list);
				} catch (JSONException e) {
				}
				return null;
			}

			protected void onPostExecute(Void result) {

				if (mCouponList.getCouponList() != null) {
					// The cached dialog is reused. If it is hidden it is shown and then given the
					// list; if it is already showing, only the list is replaced.
					if (mMyEnterCouponDailog != null) {
						if (!mMyEnterCouponDailog.isShowing()) {
							mMyEnterCouponDailog.show();
							mMyEnterCouponDailog.setList(mCouponList
									.getCouponList());
						} else {

							mMyEnterCouponDailog.setList(mCouponList
									.getCouponList());
						}

					} else {
						// The new dialog keeps this call's context. Later calls reuse it, even
						// from a different activity, until clear() runs.
						mMyEnterCouponDailog = new MyEnterCouponDailog(context);
						mMyEnterCouponDailog.show();
						mMyEnterCouponDailog.setList(mCouponList
								.getCouponList());
					}

					if (mMyEnterCouponDailog != null) {
						// The dismiss listener is set again on each call. It resets
						// GBAPIService.isGetCoupon to false whenever the dialog closes.
						mMyEnterCouponDailog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(
											DialogInterface dialog) {
										GBAPIService.getInstance().isGetCoupon = false;
									}
								});
					}
					super.onPostExecute(result);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * The object is cast to ActivityContent. It is shown when more than interval seconds have
	 * passed since the stored show time, or when isShow forces it. For example, a stored time of
	 * 1,000,000 ms with interval 60 passes once current_time exceeds 1,060,000. With both stored
	 * values at their default of 0, the first call passes. The show time is saved only when the
	 * dialog is actually shown, which requires a non-empty content list.
	 */
	public static synchronized void onActivityDialog(final Activity context,
			Object object, boolean isShow) {
		if (object != null) {
			final ActivityContent mActivityContent = (ActivityContent) object;
			MyActivityDetailsDialog dialog = new MyActivityDetailsDialog(
					context);
			dialog.setContent(mActivityContent);
			long time = SharedPreUtil.getLongValue(context,
					SharedPreEncryptUtil.activity_show_time, 0);
			long interval = SharedPreUtil.getLongValue(context,
					SharedPreEncryptUtil.activity_interval, 0);
			long current_time = System.currentTimeMillis();

			if (dialog != null
					&& !dialog.isShowing()
					&& (current_time - time > (1000 * interval) || isShow)) {
				if (mActivityContent != null && !mActivityContent.getList().isEmpty()) {
					
					
					dialog.show();
					SharedPreUtil.putLongValue(context,
							SharedPreEncryptUtil.activity_show_time,
							System.currentTimeMillis());
				}
			}
		}

	}

	/**
	 * The message content is rendered as HTML with a single acknowledge button. Nothing is shown
	 * without content.
	 */
	public static synchronized void onAADialog(final Activity context,
			final Msgs.Data msgs_data) {
		MyAlertDailog dailog = new MyAlertDailog(context);
		if (msgs_data != null && msgs_data.getContent() != null) {
			dailog.setHtml(msgs_data.getContent());
			dailog.setSingle(context.getString(R.string.mydailog_know));
			if (dailog != null && !dailog.isShowing()) {
				dailog.show();
			}
		}
	}

	/**
	 * The order is read synchronously on the caller's thread. The left button requests
	 * cancellation and the right button requests waiting, both with the message's order id. The
	 * new dialog is returned even when the payload has no order id, in which case it is neither
	 * filled in nor shown.
	 */
	public static synchronized MySnTimeOutDialog onSnTimeDialog(
			final Activity context, final Msgs.Data msgs_data) {
		MySnTimeOutDialog mMySnTimeOutDialog = new MySnTimeOutDialog(context);
		if (msgs_data != null && msgs_data.getOrder_id() != null) {
			MyOrderingDB db_myordering = new MyOrderingDB();
			MyOrderList mMyOrderList = db_myordering.onReadDB_ing(msgs_data
					.getOrder_id());
			mMySnTimeOutDialog.setStart(mMyOrderList.getLocations().getStart()
					.getAddress());
			mMySnTimeOutDialog.setEnd(mMyOrderList.getLocations().getEnd()
					.getAddress());
			mMySnTimeOutDialog.setTime(mMyOrderList.getAppoint_time());
			mMySnTimeOutDialog
					.setonClickSnLeftListener(new MySnTimeOutDialog.onClickSnLeftListener() {

						@Override
						public void onClickSnLeft() {
							RequestUtils.requestCancel(context,
									msgs_data.getOrder_id());
						}
					});
			mMySnTimeOutDialog
					.setonClickSnRightListener(new MySnTimeOutDialog.onClickSnRightListener() {

						@Override
						public void onClickSnRight() {
							RequestUtils.requestWait(context,
									msgs_data.getOrder_id());
						}
					});

			if (mMySnTimeOutDialog != null && !mMySnTimeOutDialog.isShowing()) {
				mMySnTimeOutDialog.show();
			}
		}
		return mMySnTimeOutDialog;
	}

	/**
	 * Each entry's type is appended to lits_type before the switch, while only types 0–3 add a
	 * label. Clicks use the position in lits_type to find the type. Returns true if any entry has
	 * type 3, and false for a null or empty detail list.
	 */
	public static synchronized boolean onSaveMoneyDialog(
			final Activity context, List<PriceAll.PriceAllDetail> detail,
			final MainActivity mainactivity) {
		final MainAttribute main = MainAttribute.getInstance();
		boolean isSn = false;
		if (mMySaveMoneyDialog == null) {
			mMySaveMoneyDialog = new MySaveMoneyDialog(context);
		}

		List<String> list = new ArrayList<String>();
		final List<Integer> lits_type = new ArrayList<Integer>();

		// Reapplied on each call because the dialog instance is shared.
		mMySaveMoneyDialog.setCancelable(true);
		if (null != detail && !detail.isEmpty()) {
			for (int i = 0; i < detail.size(); i++) {
				int type = detail.get(i).type;
				int incity = detail.get(i).incity;
				lits_type.add(type);
				String title;
				switch (type) {
				case 0:
					title = String.format(context
							.getString(R.string.savemoney_pc), FormatUtil
							.onFormatPrice(detail.get(i).price));

					list.add(title);
					break;
				case 1:
					title = String.format(context
							.getString(R.string.savemoney_bc), FormatUtil
							.onFormatPrice(detail.get(i).price));
					list.add(title);
					break;
				case 2:
					title = String.format(context
							.getString(R.string.savemoney_kj), FormatUtil
							.onFormatPrice(detail.get(i).price));
					list.add(title);
					break;
				case 3:
					isSn = true;
					list.add(context.getString(R.string.savemoney_sn));
					break;
				}

			}

			mMySaveMoneyDialog.setList(list, lits_type);
			// The show is deferred by 1 s and happens only if the presenter reports isCity() at
			// that moment. When the only entry is type 3, the dialog is first dismissed, then the
			// same delayed show follows. new Handler() binds to the calling thread's Looper, so
			// this must run on a thread that has one, such as the main thread.
			if (mMySaveMoneyDialog != null && !mMySaveMoneyDialog.isShowing()) {
				if (!lits_type.isEmpty()) {
					if (lits_type.size() == 1 && lits_type.get(0) == 3) {
						mMySaveMoneyDialog.dismiss();
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								boolean isCity = mainactivity.mPresenter
										.isCity();
								if (isCity) {
									mMySaveMoneyDialog.show();
								}
							}
						}, 1000);
					} else {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								boolean isCity = mainactivity.mPresenter
										.isCity();
								if (isCity) {
									mMySaveMoneyDialog.show();
								}
							}
						}, 1000);
					}

				}
			}

			// Each click clears both recommend flags first. Types 0 and 1 set the CJ type to PC or
			// BC, move the slide bar to item 1 and share the pc/time view. Type 2 keeps the
			// current CJ type, moves to item 2 and shares kj/start. Type 3 only clears the flags.
			mMySaveMoneyDialog
					.setOnItemClickListener(new MySaveMoneyDialog.MyOnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							int type = lits_type.get(position);
							MainAttribute.getInstance().isStartRecommend = false;
							MainAttribute.getInstance().isEndRecommend = false;
							switch (type) {
							case 0:// 拼车

								// A zero delay still defers the work to a later Looper pass, after
								// the click callback has returned.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										mainactivity.mPresenter
												.setIsPrice(false);
										main.onSnToCJ();
										main.setCjType(MainAttribute.CjType.PC);
										if (mainactivity.gbSlideBar != null) {
											mainactivity.gbSlideBar
													.setCurrentItem(1);
										}

										mainactivity.mPresenter
												.shareView(
														IMainContract.SHAREVIEW_TYPE.pc,
														IMainContract.SHAREVIEW_TYPE2.time);
										new Handler().postDelayed(
												new Runnable() {

													@Override
													public void run() {
														// After 500 ms, setRecommend is called with true and
														// then immediately with false.
														mainactivity.mPresenter
																.setRecommend(true);
														mainactivity.mPresenter
																.setRecommend(false);
													}
												}, 500);
									}
								}, 0);

								break;
							case 1:// 包车
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										mainactivity.mPresenter
												.setIsPrice(false);
										main.onSnToCJ();
										main.setCjType(MainAttribute.CjType.BC);
										if (mainactivity.gbSlideBar != null) {
											mainactivity.gbSlideBar
													.setCurrentItem(1);
										}

										mainactivity.mPresenter
												.shareView(
														IMainContract.SHAREVIEW_TYPE.pc,
														IMainContract.SHAREVIEW_TYPE2.time);
										new Handler().postDelayed(
												new Runnable() {

													@Override
													public void run() {
														mainactivity.mPresenter
																.setRecommend(true);
														mainactivity.mPresenter
																.setRecommend(false);
													}
												}, 1000);
									}
								}, 0);

								break;
							case 2:

								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										mainactivity.mPresenter
												.setIsPrice(false);
										main.onSnToCJ();
										if (mainactivity.gbSlideBar != null) {
											mainactivity.gbSlideBar
													.setCurrentItem(2);
										}

										mainactivity.mPresenter
												.shareView(
														IMainContract.SHAREVIEW_TYPE.kj,
														IMainContract.SHAREVIEW_TYPE2.start);

										new Handler().postDelayed(
												new Runnable() {

													@Override
													public void run() {
														mainactivity.mPresenter
																.setRecommend(true);
														mainactivity.mPresenter
																.setRecommend(false);
													}
												}, 500);
									}
								}, 0);
								break;
							case 3:// 顺路

								break;
							}

						}
					});
		}
		// Computed synchronously, so the result is ready even though the show and the clicks
		// happen later.
		return isSn;

	}

	/**
	 * When isTanchuang is true, a non-cancelable alert shows the title with one button. That
	 * button dismisses it and opens StartServiceActivity with type 1 and the order id. The alert
	 * appears only for a non-empty order id. When isTanchuang is false, the activity opens
	 * directly and the order id is not checked.
	 */
	public static synchronized void onSnQiangDanDialog(final Activity context,
			final String order_id, boolean isTanchuang, String title) {
		if (isTanchuang) {

			MyAlertDailog snqiangdandailog = new MyAlertDailog(context);
			snqiangdandailog.setContent(title);

			snqiangdandailog.setCancelable(false);
			snqiangdandailog.setSingle("查看");

			snqiangdandailog
					.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {

						@Override
						public void onClickSingle() {
							snqiangdandailog.dismiss();
							Intent intent = new Intent(context,
									StartServiceActivity.class);
							intent.putExtra("type", 1);
							intent.putExtra("order_id", order_id);
							context.startActivity(intent);

						}
					});

			if (order_id != null && !order_id.equals("")) {
				if (snqiangdandailog != null
						&& !snqiangdandailog.isShowing()) {
					snqiangdandailog.show();
				}
			}
		} else {
			Intent intent = new Intent(context, StartServiceActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("order_id", order_id);
			context.startActivity(intent);
		}

	}

	/**
	 * This overload defaults to the two-button layout.
	 */
	public static synchronized void onChangeDialog(final Activity context,
			int type, final Msgs.Data msgs_data) {
		onChangeDialog(context, type, msgs_data, true);

	}

	/**
	 * Only types 83, 84 and 86 are handled, and any other type returns without showing anything.
	 * The order is read synchronously. Type 83 takes order type and count from the message, while
	 * 84 and 86 take them from the stored order. A null payload or order id shows nothing.
	 */
	public static synchronized void onChangeDialog(final Activity context,
			int type, final Msgs.Data msgs_data, boolean isDouble) {
		MyChangePriceDialog changedailog = new MyChangePriceDialog(context);
		if (msgs_data != null && msgs_data.getOrder_id() != null) {
			MyOrderingDB db_myordering = new MyOrderingDB();
			final MyOrderList mMyOrderList = db_myordering.onReadDB_ing(msgs_data
					.getOrder_id());

			if (type == 83) {

				changedailog.setTitle(context
						.getString(R.string.msg_change_order_title));
				changedailog.setContent(context
						.getString(R.string.msg_change_order_cotent));
				changedailog.setCount(msgs_data.order_type,"" +msgs_data.count);
				
				

			} else if (type == 84) {
				changedailog.setTitle(context
						.getString(R.string.msg_change_price_title));
				// Each price is wrapped in a red font tag with the 元 suffix and rendered through
				// Html.fromHtml. For example, a formatted old price of 30 becomes <font
				// color="#FF0000">30元</font>.
				changedailog.setContent(Html.fromHtml(String.format(context
						.getString(R.string.msg_change_price_cotent),
						"<font color=\"#FF0000\">"
								+ FormatUtil.onFormatPrice(msgs_data.old_price)
								+ "元</font>",
						"<font color=\"#FF0000\">"
								+ FormatUtil.onFormatPrice(msgs_data.new_price)
								+ "元</font>")));
				changedailog.setCount(mMyOrderList.getOrder_type(),""+mMyOrderList
						.getLocations().getCount());

			}else if(type ==86){
				// Four values are shown, passed to the format string in the order old mile price,
				// new mile price, old time price, new time price.
				String old_mile_price = "<font color=\"#FF0000\">"
						+ FormatUtil.onFormatPrice(msgs_data.old_mile_price) + "元</font>";
				String new_mile_price = "<font color=\"#FF0000\">"
						+ FormatUtil.onFormatPrice(msgs_data.new_mile_price) + "元</font>";
				String old_time_price = "<font color=\"#FF0000\">"
						+ FormatUtil.onFormatPrice(msgs_data.old_time_price) + "元</font>";
				String new_time_price = "<font color=\"#FF0000\">"
						+ FormatUtil.onFormatPrice(msgs_data.new_time_price) + "元</font>";

				changedailog.setTitle(context
						.getString(R.string.msg_change_price_title));
				changedailog.setContent(Html.fromHtml(String.format(context
						.getString(R.string.msg_change_price_cotent2),
						old_mile_price,
						new_mile_price,
						old_time_price,
						new_time_price)));
				changedailog.setCount(mMyOrderList.getOrder_type(),""+mMyOrderList
						.getLocations().getCount());
			}
			else {
				return;
			}

			// These fields are shared by all three handled types and are filled in after the
			// type-specific part.
			changedailog.setContent2(context
					.getString(R.string.msg_change_tel));
			changedailog.setStart(mMyOrderList.getLocations().getStart()
					.getAddress());
			changedailog.setEnd(mMyOrderList.getLocations().getEnd()
					.getAddress());
			changedailog.setTime(mMyOrderList.getAppoint_time());
			// The two-button layout's left button opens the order screen using the stored order's
			// status and id and BaseBBXActivity.requestCode. Its right button has an empty
			// handler. Otherwise a single acknowledge button is used.
			if (isDouble) {

				changedailog.setLeftButtonText(context
						.getString(R.string.mydailog_go_see));
				changedailog.setRightButtonText(context
						.getString(R.string.mydailog_no_see));

				changedailog
						.setOnClickLeftListener(new MyChangePriceDialog.onClickChangeLeftListener() {

							@Override
							public void onClickLeft() {
								StartOrderUtils.onStartOrder(context,
										mMyOrderList.getOrder_status(),
										mMyOrderList.getOrder_id(),
										BaseBBXActivity.requestCode);

							}
						});
				changedailog
						.setOnClickRightListener(new MyChangePriceDialog.onClickChangeRightListener() {

							@Override
							public void onClickRight() {
							}
						});
			} else {
				changedailog.setSingle(context
						.getString(R.string.mydailog_know));
			}
			if (changedailog != null && !changedailog.isShowing()) {
				changedailog.show();

			}

		}

	}

	/**
	 * Drops both cached dialogs and empties map_dialog, so the next coupon or save-money call
	 * creates a fresh dialog for the then-current context. Unlike the other methods, this one is
	 * not synchronized.
	 */
	public static void clear() {
		mMyEnterCouponDailog = null;
		map_dialog.clear();

		mMySaveMoneyDialog = null;
	}

}
