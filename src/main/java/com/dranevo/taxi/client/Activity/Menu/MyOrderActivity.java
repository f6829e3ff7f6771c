/*
 * Shows the passenger's orders on two pager pages: ongoing orders on page 0 in list_ing, and all
 * orders on page 1 in list_all. Each page is first filled from its local table on a worker thread.
 * The first read of a page then starts a server request, and the reply replaces the list, is
 * written back to the table and moves the paging cursor to the last row's id. Pull-to-refresh
 * restarts from id 0, while load-more continues from the cursor and appends. Notifications in
 * onNotify re-arm the first-read flags and reload the visible page.
 */
package com.dranevo.taxi.client.Activity.Menu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.gclient.GMsg;
import com.dranevo.api.sdk.model.passanger.MyOrder;
import com.dranevo.api.sdk.model.passanger.Order;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrders;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.MyOrderNet;
import com.dranevo.api.sdk.net.passeger.conn.MyOrderNet_Unfini;
import com.dranevo.api.sdk.net.passeger.conn.OrderDeleteNet;
import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Activity.Order.OrderCancelReason;
import com.dranevo.taxi.client.Activity.Order.OrderEvaluationActivity2;
import com.dranevo.taxi.client.Activity.Order.StartServiceActivity;
import com.dranevo.taxi.client.Activity.login.LoginActivity;
import com.dranevo.taxi.client.Adapter.MyOrderAdapter;
import com.dranevo.taxi.client.Adapter.OrderTypeAdapter;
import com.dranevo.taxi.client.Adapter.Page.MyPagerAdapter;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderingDB;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Service.LoginService;
import com.dranevo.taxi.client.Task.BaseAsyncTask;
import com.dranevo.taxi.client.Util.ClickFilter;
import com.dranevo.taxi.client.Util.DataCleanManager;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.NetworkDetector;
import com.dranevo.taxi.client.Util.ToCity;
import com.dranevo.taxi.client.widget.Dailog.MessageDialog;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.dranevo.taxi.client.widget.Dailog.MyBusyDailog;
import com.dranevo.taxi.client.widget.Dailog.MyPayOrderDailog;
import com.dranevo.taxi.client.widget.MyViewPager;
import com.example.loadview.LoadingDialog;
import com.example.mylistview.pullListView.PullToRefreshLayout;
import com.example.mylistview.pullListView.PullableListView;
import com.example.mylistview.swipemenu.MyListView;
import com.example.mylistview.swipemenu.SwipeMenu;
import com.example.mylistview.swipemenu.SwipeMenuCreator;
import com.example.mylistview.swipemenu.SwipeMenuItem;
import com.example.mylistview.swipemenu.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page-change callbacks keep the tab colours and the indicator bar in step with the visible
 * page. The menu-switch callback re-enables pager scrolling after a swipe menu closes.
 */
public class MyOrderActivity extends BaseBBXActivity implements ViewPager.OnPageChangeListener,SwipeMenuLayout.OnMenuSwitchStateListener{
	/**
	 * Page size for ongoing orders. It is both the count asked of the server and the cap on rows
	 * read from the ongoing table. A reply of at least this many rows marks the list as having
	 * more data.
	 */
	public static int num_ing = 100;
	/**
	 * Same role for the all-orders page. With 10, a reply of 10 rows turns load-more on and a
	 * reply of 7 rows turns it off.
	 */
	public static int num_all = 10;
	public static int num_all2 = 100;
	private MyOrderDB db_myorder;
	private MyOrderingDB db_myordering;
	@InjectView(R.id.viewpager)
	MyViewPager mViewPager;
	@InjectView(R.id.image_bar)
	ImageView image_bar;
	@InjectView(R.id.pop_background)
	View pop_background;
	@InjectView(R.id.tv_allorder)
	TextView tv_allorder;
	@InjectView(R.id.tv_ordering)
	TextView tv_ordering;
	private int last_id_ordering;
	private MyListView mMyListView_Ordering, mMyListView_AllOrder;
	private MyOrderAdapter mMyOrderAdapter_ordering, mMyOrderAdapter_allOrder;
	private MyOrderTask mMyOrderTask;
	private MyOrderTask_Unfini mMyOrderTask_Unfini;
	ArrayList<MyOrderList> list_all = new ArrayList<MyOrderList>();// 所有订单
	ArrayList<MyOrderList> list_ing = new ArrayList<MyOrderList>();// 进行中订单
	private PullToRefreshLayout pullToRefreshLayout_ing,
			pullToRefreshLayout_all;
	private LinearLayout layout_nodata_all, layout_nodata_ing;
	private int bmp_width = 0;
	private int bmp_height = 0;
	/**
	 * Paging cursor for all orders: the id of the last row received or read. A refresh resets it
	 * to 0, and load-more sends it as start_id.
	 */
	private int start_id = 0;
	/**
	 * Paging cursor for ongoing orders, kept the same way as start_id by the ongoing task and the
	 * ongoing refresh.
	 */
	private int starting_id = 0;
	private PopupWindow popview;
	private ListView listViewType;
	List<String> listType;
	private OrderTypeAdapter mOrderTypeAdapter;
	private Handler handler = new Handler();
	private DeleteOrderTask mDeleteOrderTask;
	/**
	 * Each flag is true until its page's table read has completed once. While it is true, that
	 * read is followed by a server refresh. Notifications set both flags back to true, so the next
	 * read fetches from the server again.
	 */
	private boolean isFirst_ing = true;
	private boolean isFirst_all = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the layout's views already exist when
		// the base class's onCreate runs.
		setContentView(R.layout.activity_menu_myorder);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		isRefreshOrder = false;
		super.onResume();
	}
	@Override
	protected void initView() {
		setTitle(getString(R.string.my_order));
		db_myorder = new MyOrderDB();
		db_myordering = new MyOrderingDB();
		initPage();
		initMyListView();
		initPopView();
		mMyOrderAdapter_ordering = new MyOrderAdapter(this, list_ing,
				mViewPager);
		mMyOrderAdapter_allOrder = new MyOrderAdapter(this, list_all,
				mViewPager);
		LayoutInflater mInflater = (LayoutInflater)
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerview = mInflater.inflate(R.layout.headerview, null);
		// The header is added before setAdapter and is marked not selectable. Because it takes
		// position 0, both item click handlers subtract getHeaderViewsCount before indexing the
		// data lists.
		mMyListView_Ordering.addHeaderView(headerview, null, false);
		// A view has one parent: each list gets its own header.
		mMyListView_AllOrder.addHeaderView(mInflater.inflate(R.layout.headerview, null), null, false);
		mMyListView_Ordering.setAdapter(mMyOrderAdapter_ordering);
		mMyListView_AllOrder.setAdapter(mMyOrderAdapter_allOrder);
		// This listener is set through a static method on SwipeMenuLayout, so it is not tied to
		// either list instance.
		SwipeMenuLayout.setOnMenuSwitchStateListener(this);
		initswipe2();
		tv_allorder.setOnClickListener(this);
		tv_ordering.setOnClickListener(this);
		// Only the ongoing page is loaded here. The all-orders page is read the first time it is
		// selected, in onPageSelected.
		onReadDB_ing(true);
	}
	@Override
	protected void initData() {

	}
	@Override
	protected void desotryItems() {
	}
	private void initMyListView() {
		// Pull-to-refresh on either page calls refreshAllOrder with isPull true, so the pull
		// layout is finished when the reply arrives.
		pullToRefreshLayout_ing.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				refreshAllOrder(false, true);
			}

		});
		pullToRefreshLayout_all.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				refreshAllOrder(true, true);
			}

		});

		// Reaching the end of a list calls loadMoreAllOrder for that page, which appends the next
		// page of rows after the stored cursor.
		mMyListView_Ordering.setOnLoadListener(new PullableListView.OnLoadListener() {

			@Override
			public void onLoad(PullableListView pullableListView) {
				loadMoreAllOrder(false);
			}

		});
		mMyListView_AllOrder.setOnLoadListener(new PullableListView.OnLoadListener() {

			@Override
			public void onLoad(PullableListView pullableListView) {
				loadMoreAllOrder(true);
			}

		});
		// Each list shows its own no-data layout from its own page whenever its adapter is empty.
		mMyListView_Ordering.setEmptyView(layout_nodata_ing);
		mMyListView_AllOrder.setEmptyView(layout_nodata_all);
		mMyListView_Ordering.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (ClickFilter.filter(1000)) {
					int headerviews = mMyListView_Ordering.getHeaderViewsCount();
					position = position - headerviews;
					// The order status chooses the screen. Below 10, 21 or 24 opens the service
					// screen. 100 or 10 opens evaluation with finish_type finish_all. 20 or 23
					// opens the cancel-reason screen. Any other status opens evaluation without
					// finish_type. For example, status 9 goes to the service screen and status 10
					// goes to evaluation.
					if (list_ing.get(position).getOrder_status() < 10 || list_ing.get(position).getOrder_status()==21 || list_ing.get(position).getOrder_status()==24) {
						Intent intent = new Intent(context,StartServiceActivity.class);
						intent.putExtra("type", 1);
						intent.putExtra("order_id",	list_ing.get(position).getOrder_id());
						// requestCode marks results for the ongoing page, so onActivityResult
						// rereads list_ing when the opened screen returns.
						startActivityForResult(intent, requestCode);
					} else if(list_ing.get(position).getOrder_status()==100 || list_ing.get(position).getOrder_status()==10){
						Intent intent = new Intent(context, OrderEvaluationActivity2.class);
						intent.putExtra("order_id_finish",	list_ing.get(position).order_id);
						intent.putExtra("finish_type", "finish_all");
						startActivityForResult(intent, requestCode);
					}else if(list_ing.get(position).getOrder_status()==20 || list_ing.get(position).getOrder_status()==23){
						Intent intent = new Intent(context, OrderCancelReason.class);
						intent.putExtra("order_id",	list_ing.get(position).order_id);
						startActivityForResult(intent, requestCode);
					}else{
						Intent intent = new Intent(context, OrderEvaluationActivity2.class);
						intent.putExtra("order_id_finish",	list_ing.get(position).order_id);
						startActivityForResult(intent, requestCode);
					}
				}
			}
		});
		mMyListView_AllOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (ClickFilter.filter(1000)) {
					int headerviews = mMyListView_AllOrder.getHeaderViewsCount();
					position = position - headerviews;
					// Same status routing as the ongoing list. Results return with requestCode2,
					// so the all-orders page is the one reread.
					if (list_all.get(position).getOrder_status() < 10  || list_all.get(position).getOrder_status()==21 || list_all.get(position).getOrder_status()==24) {
						Intent intent = new Intent(context,StartServiceActivity.class);
						intent.putExtra("type", 1);
						intent.putExtra("order_id",	list_all.get(position).getOrder_id());
						startActivityForResult(intent, requestCode2);
					} else if(list_all.get(position).getOrder_status()==100 || list_all.get(position).getOrder_status()==10){
						Intent intent = new Intent(context, OrderEvaluationActivity2.class);
						intent.putExtra("order_id_finish",	list_all.get(position).order_id);
						intent.putExtra("finish_type", "finish_all");
						startActivityForResult(intent, requestCode2);
					}else if(list_all.get(position).getOrder_status()==20 || list_all.get(position).getOrder_status()==23){
						Intent intent = new Intent(context, OrderCancelReason.class);
						intent.putExtra("order_id",	list_all.get(position).order_id);
						startActivityForResult(intent, requestCode2);
					}else{
						Intent intent = new Intent(context, OrderEvaluationActivity2.class);
						intent.putExtra("order_id_finish",	list_all.get(position).order_id);
						startActivityForResult(intent, requestCode2);
					}
				}
			}
		});
	}

	private void initPage() {
		bmp_width = BitmapFactory.decodeResource(getResources(),
				R.drawable.bar).getWidth();
		bmp_height = BitmapFactory.decodeResource(getResources(),
				R.drawable.bar).getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) image_bar
				.getLayoutParams();
		linearParams.height = bmp_height;
		// With two tabs, the indicator spans half the screen width; on a 1080-pixel-wide display
		// it is 540 pixels wide. Its height is taken from the bar bitmap.
		linearParams.width = screenW / 2;
		image_bar.setLayoutParams(linearParams);
		ArrayList<View> list = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Both pages inflate the same layout, so the ids found below repeat. Each lookup is done
		// on its own page root to keep the two lists apart.
		View Ordering = mInflater.inflate(
				R.layout.activity_myorder_content, null);
		View AllOrder = mInflater.inflate(
				R.layout.activity_myorder_content, null);
		// The order added here fixes the page indexes: 0 is ongoing and 1 is all orders.
		// onPageSelected, onClick and onNotify rely on these indexes.
		list.add(Ordering);
		list.add(AllOrder);
		mViewPager.setAdapter(new MyPagerAdapter(list));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(this);
		mMyListView_Ordering = (MyListView) Ordering
				.findViewById(R.id.MyListView);
		pullToRefreshLayout_ing = ((PullToRefreshLayout) Ordering
				.findViewById(R.id.pullToRefreshLayout));
		layout_nodata_ing = (LinearLayout) Ordering
				.findViewById(R.id.layout_nodata);
		mMyListView_AllOrder = (MyListView) AllOrder
				.findViewById(R.id.MyListView);
		pullToRefreshLayout_all = ((PullToRefreshLayout) AllOrder
				.findViewById(R.id.pullToRefreshLayout));
		layout_nodata_all = (LinearLayout) AllOrder
				.findViewById(R.id.layout_nodata);
	}

	

	/**
	 * 侧滑删除
	 */
	private void initswipe2() {
		// Only the all-orders list gets a delete menu. Both lists get the swipe listener, which
		// blocks pull-to-refresh while a row is being dragged.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackgroundColor(getResources().getColor(R.color.red));
				// The delete button is 65 dp wide, converted to pixels for this display.
				openItem.setWidth(dp2px(65));
				openItem.setTitle(getString(R.string.delete));
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);

			}
		};
		mMyListView_AllOrder.setMenuCreator(creator);
		mMyListView_AllOrder.setOnMenuItemClickListener(new MyListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The menu holds a single item, so index 0 is the delete button.
				switch (index) {
				case 0:
					final MyAlertDailog dialog = new MyAlertDailog(context);
					Resources res = context.getResources();
					dialog.setTitle(res.getString(R.string.mydailog_title));
					dialog.setContent(res.getString(R.string.mydailog_content_delete));
					dialog.setLeftButtonText(res.getString(R.string.mydailog_close));
					dialog.setRightButtonText(res.getString(R.string.mydailog_delete));
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {
						public void onClickLeft() {
							dialog.dismiss();
						}
					});
					dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {
						public void onClickRight() {
							dialog.dismiss();
							// Deletion is allowed only for status above 10, other than 21 and 24.
							// Status 20 is deleted. Status 10 or 24 shows a toast instead, and the
							// menu is closed 200 ms later.
							if(list_all.get(position).getOrder_status()>10 && list_all.get(position).getOrder_status()!=21 && list_all.get(position).getOrder_status()!=24){
								Order mOrder = new Order(context);
								mOrder.uid = mApplication.getUid();
								mOrder.access_token = mApplication.getToken();
								mOrder.order_id = list_all.get(position).order_id;
								// The row's position in list_all is passed to the task, which uses
								// it to remove the row once the server confirms.
								mDeleteOrderTask = new DeleteOrderTask(context, mOrder, position);
								mDeleteOrderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}else{
								ToastUtil.showToast(context, R.string.ordering_no_delete);
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mMyListView_AllOrder.closeMenu();
									}
								}, 200);
							}
						}
					});
					break;
				}
			}
		});
		mMyListView_AllOrder.setOnSwipeListener(new MyListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				// While a row is being swiped, pulling is prohibited so the drag is not taken as a
				// refresh. It is allowed again when the swipe ends.
				pullToRefreshLayout_all.setIsProhibitPull(true);
			}
			@Override
			public void onSwipeEnd(int position) {
				pullToRefreshLayout_all.setIsProhibitPull(false);
			}
		});
		mMyListView_Ordering.setOnSwipeListener(new MyListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				pullToRefreshLayout_ing.setIsProhibitPull(true);
			}
			@Override
			public void onSwipeEnd(int position) {
				pullToRefreshLayout_ing.setIsProhibitPull(false);
			}
		});
	}
	/**
	 * Sends one delete request for an order. delete_id is the index in list_all of the row to
	 * remove after success.
	 */
	public class DeleteOrderTask extends BaseAsyncTask{
		private Order order;
		private int delete_id;
		public DeleteOrderTask(Activity context,Order order,int delete_id) {
			super(context);
			this.order = order;
			this.delete_id = delete_id;
		}
		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(order).getJson();
			return new OrderDeleteNet(context, json);
		}
		@Override
		public void onSuccess(int status,Object object) {
			ToastUtil.showToast(context, getString(R.string.del_success));
			// The table row is deleted before the list entry is removed, because the order id is
			// read from list_all at delete_id.
			db_myorder.onDelete(context,list_all.get(delete_id).getOrder_id());
			list_all.remove(delete_id);
			// The two-argument notify is used, so the has-more state and swiping are left as they
			// were.
			notifyDataSetChanged(mMyListView_AllOrder, mMyOrderAdapter_allOrder);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mMyListView_AllOrder.closeMenu();
				}
			}, 200);
		}
		@Override
		public void onFailed(int status,String msg) {
			ToastUtil.showToast(context, getString(R.string.del_fail));
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mMyListView_AllOrder.closeMenu();
				}
			}, 200);
		}
	}
	/**
	 * Converts dp to pixels for this display. At density 2.0, 65 dp gives 130 px, and the int cast
	 * drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Builds the order-type popup with four labels. Which entry is selected is kept in the
	 * adapter's isSelected map, and entry 0 starts selected.
	 */
	private void initPopView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_order_type, null);
		popview = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popview.setBackgroundDrawable(new BitmapDrawable());
		popview.setContentView(view);
		popview.setOutsideTouchable(false);
		popview.setFocusable(true);
		popview.setAnimationStyle(R.style.mypopwindow_anim_style_instead);
		popview.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The dim view behind the popup is hidden whenever the popup closes, however it
				// was closed.
				pop_background.setVisibility(View.GONE);
			}
		});
		listViewType = (ListView) view.findViewById(R.id.listview);
		listType = new ArrayList<String>();
		listType.add(getString(R.string.all_order));
		listType.add(getString(R.string.ordering));
		listType.add(getString(R.string.finish_order));
		listType.add(getString(R.string.cancel_order));
		mOrderTypeAdapter = new OrderTypeAdapter(context, listType);
		mOrderTypeAdapter.isSelected.put(0,true);
		listViewType.setAdapter(mOrderTypeAdapter);
		listViewType.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listViewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// Only one entry stays selected: the tapped position is set true and every other
				// is set false. Tapping 2 leaves {0:false, 1:false, 2:true, 3:false}.
				for (int i = 0; i < listType.size(); i++) {
					if (i == position) {
						mOrderTypeAdapter.isSelected.put(i, true);
					} else {
						mOrderTypeAdapter.isSelected.put(i, false);
					}
				}
				mOrderTypeAdapter.notifyDataSetChanged();
				OrderTypeAdapter.ViewOrderTypeHolder vHollder = (OrderTypeAdapter.ViewOrderTypeHolder) v.getTag();
				// The checkbox is toggled only if it is unchecked, so the tapped row always ends
				// checked.
				if(!vHollder.checkbox.isChecked()){
					vHollder.checkbox.toggle();
				}	
				popview.dismiss();
				// After the popup closes, the chosen label becomes the screen title.
				setTitle(listType.get(position));
			}
		});
	}

	/**
	 * 刷新
	 */
	public void refreshAllOrder(boolean isAll,boolean isPull) {
		// Without a network, the matching pull layout is finished with code 1, the same code the
		// failure paths use (success passes 0). Any loading dialog is also dismissed, so a
		// first-read refresh does not leave it showing.
		if (!NetworkDetector.detect(context)) {
			(isAll ? pullToRefreshLayout_all : pullToRefreshLayout_ing).refreshFinish(1);
			ToastUtil.showToast(context, R.string.no_network);
			if (loaddialog != null) {
				loaddialog.onDismiss();
			}
		} else {
			// A refresh restarts paging: the page's cursor goes back to 0 and direction is -1.
			// Load-more instead sends the stored cursor with direction 0.
			if (isAll) {
				start_id = 0;
			} else {
				starting_id = 0;
			}
			MyOrder myOrder = new MyOrder(context);
			myOrder.uid = mApplication.getUid();
			myOrder.access_token = mApplication.getToken();
			myOrder.start_id = isAll ? start_id : starting_id;
			myOrder.count = isAll ? num_all : num_ing;
			myOrder.direction = -1;
			if (isAll) {
				// Swiping is turned off while the request runs. The task's notifyDataSetChanged
				// with refresh true turns it back on.
				mMyListView_AllOrder.setSlide(false);
				// Type 0 tells the task to replace the list and reset the cursor from the reply.
				mMyOrderTask = new MyOrderTask(context, myOrder, 0, isPull);
				mMyOrderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				mMyListView_Ordering.setSlide(false);
				mMyOrderTask_Unfini = new MyOrderTask_Unfini(context, myOrder,0,isPull);
				mMyOrderTask_Unfini
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * 加载
	 */
	private void loadMoreAllOrder(boolean isAll) {
		if (!NetworkDetector.detect(context)) {
			(isAll ? mMyListView_AllOrder : mMyListView_Ordering).setHasMoreData(false);
			ToastUtil.showToast(context, R.string.no_network);
		} else {
			MyOrder myOrder = new MyOrder(context);
			myOrder.uid = mApplication.getUid();
			myOrder.access_token = mApplication.getToken();
			myOrder.start_id = isAll ? start_id : starting_id;
			myOrder.count = isAll ? num_all : num_ing;
			// Direction 0 with the last received id continues after that row. The tasks' type-1
			// branch then moves the cursor to the new last row.
			myOrder.direction = 0;
			if (isAll) {
				mMyOrderTask = new MyOrderTask(context, myOrder, 1, false);
				mMyOrderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				mMyOrderTask_Unfini = new MyOrderTask_Unfini(context, myOrder,1,false);
				mMyOrderTask_Unfini
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}



	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	private int viewpageId = 0;
	@Override
	public void onPageSelected(int arg0) {
		// The page index is stored so notifications reload only the visible page, and the pay
		// dialog returns its result with the matching request code.
		viewpageId = arg0;
		Animation animation = null;
		switch (arg0) {
		case 0:
			animation = AnimationUtils.loadAnimation(this, R.anim.viewpagebar_right);
			tv_ordering.setTextColor(getResources()	.getColor(R.color.btn_nor));
			tv_allorder.setTextColor(getResources().getColor(R.color.black));
			// Selecting a page reads its table only on the first visit, or after a notification
			// has re-armed the flag.
			if(isFirst_ing){
				onReadDB_ing(true);
			}
			break;
		case 1:
			animation = AnimationUtils.loadAnimation(this, R.anim.viewpagebar_left);
			tv_ordering.setTextColor(getResources().getColor(R.color.black));
			tv_allorder.setTextColor(getResources().getColor(R.color.btn_nor));
			if(isFirst_all){
				onReadDB(true);
			}
			break;
		default:
			break;
		}
		// fillAfter keeps the indicator at the animation's end position instead of snapping back
		// to its start.
		animation.setFillAfter(true);
		animation.setDuration(300);
		image_bar.startAnimation(animation);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ordering:
			// Scrolling is re-enabled before switching, so a tab tap always works even if a swipe
			// menu had disabled paging.
			mViewPager.setNoScroll(false);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tv_allorder:
			mViewPager.setNoScroll(false);
			mViewPager.setCurrentItem(1);
			break;
		// Title taps are consumed here and not passed to the base class.
		case R.id.tv_title:
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void OnMenuSwitchState(boolean state) {
		// Only the closed state (false) is handled here; it re-enables pager scrolling.
		if(!state){
			mViewPager.setNoScroll(false);
		}
	}

	/**
	 * 数据库读取（进行中）
	 */
	private void onReadDB_ing(final boolean isLoad) {
		mMyListView_Ordering.setSlide(false);
		int delay = 0;
		// If the list is scrolled down, it jumps to the top first and the read waits 1000 ms. If
		// it is already at the top, the read runs at once.
		if (mMyListView_Ordering.getFirstVisiblePosition() != 0) {
			mMyListView_Ordering.setSelection(0);
			delay = 1000;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<Void, Void, Void>() {
					Collection<MyOrderList> rows;
					@Override
					protected void onPreExecute() {
						// The loading dialog is shown before the read only when isLoad is true,
						// which is the case for user-driven reloads.
						if (loaddialog != null && !loaddialog.isShowing() && isLoad){
							loaddialog.show();
						}
						super.onPreExecute();
					}
					@Override
					protected Void doInBackground(Void... params) {
						// Up to num_ing rows are read from the ongoing table on a worker thread; the
						// list itself is refilled on the UI thread, where the ListView reads it.
						rows = db_myordering.onReadDB_ing(num_ing,false);
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						list_ing.clear();
						list_ing.addAll(rows);
						// Because size is the whole table count here, reading 100 rows turns
						// load-more on, while 40 rows turns it off.
						notifyDataSetChanged(mMyListView_Ordering,
								mMyOrderAdapter_ordering, list_ing.size(),
								num_ing, true);
						// On the first read, the dialog stays up and a server refresh follows; the
						// task dismisses the dialog when it finishes. On later reads, the dialog
						// is dismissed here.
						if(isFirst_ing){
							isFirst_ing = false;
							if (loaddialog != null && !loaddialog.isShowing()){
								loaddialog.show();
							}
							refreshAllOrder(false, false);
						}else{
							if(loaddialog != null){
								loaddialog.onDismiss();
							}
						}
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

		}, delay);

	}

	/**
	 * 数据库读取（所有订单）
	 */
	private void onReadDB(final boolean isLoad) {
		mMyListView_AllOrder.setSlide(false);
		int delay = 0;
		if (mMyListView_AllOrder.getFirstVisiblePosition() != 0) {
			mMyListView_AllOrder.setSelection(0);
			// Same as the ongoing read, but the wait after jumping to the top is 2000 ms.
			delay = 2000;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<Void, Void, Void>() {
					Collection<MyOrderList> rows;
					@Override
					protected void onPreExecute() {
						if (loaddialog != null && !loaddialog.isShowing() && isLoad){
							loaddialog.show();
						}
						super.onPreExecute();
					}
					@Override
					protected Void doInBackground(Void... params) {
						rows = db_myorder.onReadDB(num_all);
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						list_all.clear();
						list_all.addAll(rows);
						notifyDataSetChanged(mMyListView_AllOrder,
								mMyOrderAdapter_allOrder, list_all.size(),
								num_all, true);
						if(isFirst_all){
							isFirst_all = false;
							if (loaddialog != null && !loaddialog.isShowing()){
								loaddialog.show();
							}
							refreshAllOrder(true,false);
						}else{
							if(loaddialog != null){
								loaddialog.onDismiss();
							}
						}
						// When the table held a full page (10 rows or more), the cursor moves to
						// the last row's id and load-more is turned on. A refresh started just
						// above has already built its request with start_id 0.
						if(list_all.size()>=num_all){
							start_id = list_all.get(list_all.size()-1).getId();
							mMyListView_AllOrder.setHasMoreData(true);
						}
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}, delay);

	}

	/**
	 * 数据库写入方法
	 * (进行中)
	 */
	@SuppressWarnings("unchecked")
	private void onWriteDB_ing(ArrayList<MyOrderList> list) {
		isWriteIngFinish = false;
		db_myordering.onWriteDB_ing(list, mHandler);
	}

	/**
	 * 数据库写入方法
	 * (所有订单)
	 */	
	@SuppressWarnings("unchecked")
	private void onWriteDB(ArrayList<MyOrderList> list,boolean isDelete) {
		isWriteFinish = false;
		// Both callers pass isDelete true with all of list_all, including after a load-more
		// append.
		db_myorder.onWriteDB(list,isDelete, mHandler);
	}


	/**
	 * 数据库删除全部
	 * (进行中)
	 */
	public void onDeleteDB_ing() {
		db_myordering.onDelete();
	}

	/**
	 * 数据库删除全部
	 * (所有订单)
	 */
	public void onDeleteDB() {
		db_myorder.onDelete();
	}

	/**
	 * 跳转到投诉或评价
	 * 刷新数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this screen's two request codes are handled. Each one scrolls its list to the top
		// if it has rows, then rereads its table 300 ms later with the loading dialog.
		if(requestCode==MyOrderActivity.requestCode||requestCode==requestCode2){
			//进行中
			if(requestCode==MyOrderActivity.requestCode){
				if (list_ing.size()> 0) {
					mMyOrderAdapter_ordering.notifyDataSetChanged();
					mMyListView_Ordering.setSelection(0);
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onReadDB_ing(true);
					}
				}, 300);
			}
			//所有订单
			if(requestCode==requestCode2){
				if (list_all.size()> 0) {
					mMyOrderAdapter_allOrder.notifyDataSetChanged();
					mMyListView_AllOrder.setSelection(0);
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onReadDB(true);
					}
				}, 300);
			}
		}
		// The base class receives every result, including the two handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Each unfinished task is cancelled. A cancelled AsyncTask does not deliver onPostExecute,
		// so its results do not reach a destroyed activity.
		if (mMyOrderTask != null
				&& mMyOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
			mMyOrderTask.cancel(true);// 如果Task还在运行，则先取消它
		}
		if (mMyOrderTask_Unfini != null
				&& mMyOrderTask_Unfini.getStatus() != AsyncTask.Status.FINISHED) {
			mMyOrderTask_Unfini.cancel(true);// 如果Task还在运行，则先取消它
		}
		if (mDeleteOrderTask != null
				&& mDeleteOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
			mDeleteOrderTask.cancel(true);// 如果Task还在运行，则先取消它
		}
		super.onDestroy();
	}

	/**
	 * Fetches all orders from the server. Type 0 replaces list_all and its table. Type 1 appends
	 * the next page after the cursor.
	 */
	private class MyOrderTask extends BaseAsyncTask {
		private int type;
		private MyOrder myOrder;
		private boolean isPull;
		LoadingDialog dialog;
		public MyOrderTask(Activity context, MyOrder myOrder, int type,boolean isPull) {
			super(context, false);
			this.myOrder = myOrder;
			this.isPull = isPull;
			setType(type);
		}

		@Override
		public void onSuccess(int status, Object object) {
			// A null result is treated like a failure: a toast is shown, the dialog is dismissed,
			// and for type 0 the pull layout finishes with code 1.
			if (object != null) {
				MyOrders myOrders = (MyOrders) object;
				if (getType() == 0) {
					list_all.clear();
					int size = 0;
					if (myOrders.getList() != null
							&& !myOrders.getList().isEmpty()) {
						// The cursor becomes the last received row's id; for example, ids [58, 51,
						// 47] leave start_id at 47.
						start_id = myOrders.getList()
								.get(myOrders.getList().size() - 1).getId();
						list_all.addAll(myOrders.getList());
						onWriteDB(list_all,true);
						size = myOrders.getList().size();
					} else {
						// An empty reply clears the all-orders table, so a later table read also
						// shows no rows.
						onDeleteDB();
					}
					// size stays 0 for an empty reply, which turns load-more off. A full page of
					// 10 turns it on.
					notifyDataSetChanged(mMyListView_AllOrder,
							mMyOrderAdapter_allOrder, size, num_all, true);
					// Only a pull refresh finishes the pull layout. Refreshes started by a table
					// read pass isPull false.
					if(isPull){
						pullToRefreshLayout_all.refreshFinish(0);
					}
					if (loaddialog != null) {
						loaddialog.onDismiss();
					}
				} else if (getType() == 1) {
					if (myOrders.getList() != null
							&& !myOrders.getList().isEmpty()) {
						start_id = myOrders.getList()
								.get(myOrders.getList().size() - 1).getId();
						list_all.addAll(myOrders.getList());
						// The whole list, including earlier pages, is written back with isDelete
						// true.
						onWriteDB(list_all,true);
						int size = myOrders.getList().size();
						notifyDataSetChanged(mMyListView_AllOrder,
								mMyOrderAdapter_allOrder, size, num_all, false);
					} else {
						// An empty reply to load-more ends paging and tells the user the end is
						// reached.
						mMyListView_AllOrder.setHasMoreData(false);
						ToastUtil.showToast(context,
								getString(R.string.in_the_end));
					}
				}
			} else {
				if (getType() == 0) {
					pullToRefreshLayout_all.refreshFinish(1);
					ToastUtil.showToast(context, R.string.no_network);
				} else if (getType() == 1) {
					ToastUtil.showToast(context, R.string.load_fail);
				}
				if (loaddialog != null) {
					loaddialog.onDismiss();
				}
			}
		}

		@Override
		public void onFailed(int status, String msg) {
			if (getType() == 0) {
				pullToRefreshLayout_all.refreshFinish(1);
				ToastUtil.showToast(context, R.string.no_network);
			} else if (getType() == 1) {
				ToastUtil.showToast(context, R.string.load_fail);
			}
			if (loaddialog != null) {
				loaddialog.onDismiss();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(myOrder).getJson();
			return new MyOrderNet(context, json);
		}
	}

	/**
	 * Fetches ongoing orders from the server. Type 0 replaces list_ing with the reply reordered.
	 * Type 1 appends the reply unchanged.
	 */
	private class MyOrderTask_Unfini extends BaseAsyncTask {
		private int type;
		private MyOrder myOrder;
		private boolean isPull;
		public MyOrderTask_Unfini(Activity context, MyOrder myOrder, int type,boolean isPull) {
			super(context, false);
			this.myOrder = myOrder;
			this.isPull = isPull;
			setType(type);
		}

		@Override
		public void onSuccess(int status, Object object) {
			if (object != null) {
				MyOrders myOrders = (MyOrders) object;
				if (getType() == 0) {
					list_ing.clear();
					int size = 0;
					if (myOrders.getList() != null
							&& !myOrders.getList().isEmpty()) {
						starting_id = myOrders.getList()
								.get(myOrders.getList().size() - 1).getId();
						// Orders with status 10 move to the front, and the others follow in reply
						// order. Statuses [3, 10, 5, 10] become [10, 10, 3, 5].
						ArrayList<MyOrderList> list_sort = new ArrayList<MyOrderList>();
						for(int i=0;i<myOrders.getList().size();i++){
							if(myOrders.getList().get(i).getOrder_status()==10){
								list_sort.add(myOrders.getList().get(i));
							}
						}
						for(int i=0;i<myOrders.getList().size();i++){
							if(myOrders.getList().get(i).getOrder_status()!=10){
								list_sort.add(myOrders.getList().get(i));
							}
						}	
						list_ing.addAll(list_sort);
						// The table write receives the reply in server order, not list_sort.
						onWriteDB_ing(myOrders.getList());
						if(isPull){
							if (myOrders.getList().size() >= num_ing) {
								mMyListView_Ordering.setHasMoreData(true);
							} else {
								mMyListView_Ordering.setHasMoreData(false);
							}
						}
						size = myOrders.getList().size();
					} else {
						// An empty reply clears the ongoing table, so the next read of that table
						// returns no rows.
						onDeleteDB_ing();
					}
					notifyDataSetChanged(mMyListView_Ordering,
							mMyOrderAdapter_ordering, size, num_ing, true);
					if(isPull){
						pullToRefreshLayout_ing.refreshFinish(0);
					}
					if (loaddialog != null) {
						loaddialog.onDismiss();
					}
				} else if (getType() == 1) {
					if (myOrders.getList() != null
							&& !myOrders.getList().isEmpty()) {
						starting_id = myOrders.getList()
								.get(myOrders.getList().size() - 1).getId();
						// Load-more appends the reply without the status-10 reordering and without
						// a table write.
						list_ing.addAll(myOrders.getList());
						int size = myOrders.getList().size();
						notifyDataSetChanged(mMyListView_Ordering,
								mMyOrderAdapter_ordering, size, num_ing, false);
					} else {
						mMyListView_Ordering.setHasMoreData(false);
						ToastUtil.showToast(context,
								R.string.in_the_end);
					}
				}
			} else {
				if (getType() == 0) {
					pullToRefreshLayout_ing.refreshFinish(1);
					ToastUtil.showToast(context, R.string.no_network);
				} else if (getType() == 1) {
					ToastUtil.showToast(context, R.string.load_fail);
				}
				if (loaddialog != null) {
					loaddialog.onDismiss();
				}
			}
		}

		@Override
		public void onFailed(int status, String msg) {
			if (getType() == 0) {
				pullToRefreshLayout_ing.refreshFinish(1);
				ToastUtil.showToast(context, R.string.no_network);
			} else if (getType() == 1) {
				ToastUtil.showToast(context, R.string.load_fail);
			}
			if (loaddialog != null) {
				loaddialog.onDismiss();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(myOrder).getJson();
			return new MyOrderNet_Unfini(context, json);
		}
	}

	/**
	 * Load-more stays on only when size reaches num. For a replace, size is the number of rows
	 * received; for load-more, it is the number appended. refresh true turns swiping back on after
	 * refreshes and table reads turned it off.
	 */
	public void notifyDataSetChanged(MyListView mMyListView,
			BaseAdapter adapter, int size, int num, boolean refresh) {
		onisShowNodata(adapter);
		if (size >= num) {
			mMyListView.setHasMoreData(true);
		} else {
			mMyListView.setHasMoreData(false);
		}
		adapter.notifyDataSetChanged();
		if (refresh) {
			mMyListView.setSlide(true);
		}
	}

	/**
	 * Used after a single delete. It refreshes the rows but leaves the has-more state and swiping
	 * unchanged.
	 */
	public void notifyDataSetChanged(MyListView mMyListView, BaseAdapter adapter) {
		adapter.notifyDataSetChanged();
		onisShowNodata(adapter);
	}

	public void onisShowNodata(BaseAdapter adapter) {

	}
	@Override
	public void onNotify(int type, JSONObject jb, Msgs.Data msgs_data) {
		// isContinue starts true, so unlisted types go to the base handler after the switch.
		// Listed types set it false. Types 1, 2, 3, 5, 7, 20, 21 and 24 call the base handler
		// themselves before breaking.
		boolean isContinue = true;
		switch (type) {
		// Type 4 stops the login service and offers two choices. Exit clears the databases and
		// preferences and returns to the main screen with extra_quit 1. Re-login opens the login
		// screen.
		case 4:
			isContinue = false;
			stopService(new Intent(this,LoginService.class));
			final MyAlertDailog dialog = new MyAlertDailog(this);
			Resources res = context.getResources();
			dialog.setTitle(res.getString(R.string.mydailog_title));
			dialog.setContent(res.getString(R.string.mydailog_content_login));
			dialog.setLeftButtonText(res.getString(R.string.mydailog_exit));
			dialog.setRightButtonText(res.getString(R.string.mydailog_relogin));
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {
				public void onClickLeft() {
					stopService(new Intent(context,LoginService.class));
					DataCleanManager.cleanDatabases(context);
					DataCleanManager.cleanSharedPreference(context);
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("extra_quit", 1);
					// CLEAR_TOP returns to an existing main screen above which this screen sits.
					// The zero transitions suppress the open and close animations.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
					overridePendingTransition(0, 0);
				}
			});
			dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {
				public void onClickRight() {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					startActivity(intent);
				}
			});
			break;
		// Type 6 reloads the visible page with the dialog. If message data is present, it reads
		// that order from the ongoing table and shows a pay dialog with its price, appointment
		// time without seconds, and start and end cities.
		case 6:
			isContinue = false;
			isFirst_all = true;
			isFirst_ing = true;
			if(viewpageId==0){
				onReadDB_ing(true);
			}else{
				onReadDB(true);
			}
			if(msgs_data!=null){
				final String order_id = msgs_data.getOrder_id();
				// A new MyOrderingDB is created locally; it shadows the field of the same name.
				MyOrderingDB db_myordering = new MyOrderingDB();
				String start_city = "";
				String end_city = "";
				MyOrderList mMyOrderList = db_myordering
						.onReadDB_ing(order_id);
				start_city = ToCity.getCity(mMyOrderList
						.getLocations().getStart().getAddress());
				end_city = ToCity.getCity(mMyOrderList
						.getLocations().getEnd().getAddress());
				MyPayOrderDailog payorder_dialog = new MyPayOrderDailog(context);
				payorder_dialog.setOrderId(order_id);
				payorder_dialog.setMoney(FormatUtil.onFormatPrice(mMyOrderList.getPrice()));
				payorder_dialog.setContent(String
					.format(getString(R.string.order),
							DateFormat
							.onDateRemove_ss(mMyOrderList
									.getAppoint_time())
							+ "\n"
							+ start_city
							+ getString(R.string.to)
							+ end_city));
				if (payorder_dialog != null && !payorder_dialog.isShowing()) {
					payorder_dialog.show();
				}
				payorder_dialog.setOnClickPayListener(new MyPayOrderDailog.onClickPayListener() {
					@Override
					public void onClickPay() {
						Intent intent = new Intent(context, OrderEvaluationActivity2.class);
						intent.putExtra("order_id_finish",order_id);
						intent.putExtra("finish_type", "finish_ing");
						// The request code follows the visible page, so returning from evaluation
						// rereads that page's table.
						context.startActivityForResult(intent, viewpageId == 0 ? requestCode : requestCode2);
					}
				});
			}
			break;
		case 8:
			isContinue = false;
			// Type 8 re-parses the message data from jb's nested data string. If the JSON cannot
			// be parsed, msgs_data keeps the value that was passed in.
			try {
				JSONObject json_jmsg = jb.getJSONObject(GMsg.msg_jmsg);
				JSONObject jmsg_data = new JSONObject(
						json_jmsg.getString(GMsg.msg_data));
				msgs_data = (Msgs.Data) new JsonBuild().getData(
						Msgs.Data.class, jmsg_data.toString());
			} catch (JSONException e) {
			}
			// The busy dialog is shown only when the data carries text. Its content is the
			// appointment time and the route read from the ongoing table.
			if (msgs_data != null && msgs_data.getText() != null) {
				String start_city = "";
				String end_city = "";
				MyOrderingDB db_myordering = new MyOrderingDB();
				MyOrderList mMyOrderList = db_myordering
						.onReadDB_ing(msgs_data.getOrder_id());
				start_city = ToCity.getCity(mMyOrderList
						.getLocations().getStart().getAddress());
				end_city = ToCity.getCity(mMyOrderList
						.getLocations().getEnd().getAddress());
				MyBusyDailog busyDailog = new MyBusyDailog(this);
				busyDailog.setTitle(msgs_data.getText());
	
				busyDailog.setContent(DateFormat.onDateRemove_ss(mMyOrderList
						.getAppoint_time())
						+ "\n"
						+ start_city
						+ "→"
						+ end_city);
				if (busyDailog != null && !busyDailog.isShowing()) {
					busyDailog.show();
				}
			}
			break;
		// Type 30 reloads the visible page with the loading dialog and shows nothing else.
		case 30:
			isContinue = false;
			isFirst_all = true;
			isFirst_ing = true;
			if(viewpageId==0){
				onReadDB_ing(true);
			}else{
				onReadDB(true);
			}
			break;
		case 1:
		case 2:
		case 3:
		case 5:
		case 7:
		case 20:
		case 21:
		case 24:
			// These types reload the visible page without showing the dialog, then pass the
			// message to the base handler.
			isContinue = false;
			isFirst_all = true;
			isFirst_ing = true;
			if(viewpageId==0){
				onReadDB_ing(false);
			}else{
				onReadDB(false);
			}
			super.onNotify(type, jb, msgs_data);
			break;
		// Type 82 shows a toast and reloads the visible page without the dialog. It does not reach
		// the base handler.
		case 82:
			isContinue = false;
			ToastUtil.showToast(context, R.string.toast_change);
			isFirst_all = true;
			isFirst_ing = true;
			if(viewpageId==0){
				onReadDB_ing(false);
			}else{
				onReadDB(false);
			}
			break;
		case 83:
		case 84:
		case 86:
			// These types show a MessageDialog for the type and its data, then reload the visible
			// page without the loading dialog.
			isContinue = false;
			MessageDialog.onChangeDialog(context, type, msgs_data);
			isFirst_all = true;
			isFirst_ing = true;
			if(viewpageId==0){
				onReadDB_ing(false);
			}else{
				onReadDB(false);
			}
			break;
		default:
			break;
		}
		if (isContinue) {
			super.onNotify(type, jb, msgs_data);
		}
	}
	@Override
	public void onOrderingFinish(ArrayList<MyOrderList> list) {
		// Replaces list_ing with a list delivered from outside this class. A null list leaves the
		// page unchanged.
		if (list != null) {
			list_ing.clear();
			list_ing.addAll(list);
			notifyDataSetChanged(mMyListView_Ordering, mMyOrderAdapter_ordering, list_ing.size(), num_ing, true);

		}
	}
	@Override
	public void onOrderFinish(ArrayList<MyOrderList> list) {
		// Same as above for list_all, with has-more judged against num_all.
		if (list != null) {
			list_all.clear();
			list_all.addAll(list);
			notifyDataSetChanged(mMyListView_AllOrder, mMyOrderAdapter_allOrder, list_all.size(), num_all, true);
		}
	}
	public boolean isTouch = true;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While isTouch is false, every touch is swallowed: it returns true without being
		// dispatched to any view.
		return isTouch?super.dispatchTouchEvent(ev):true;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		// After any dialog closes, touches are blocked for 500 ms and every unfinished order or
		// delete task is cancelled before the base class handles the dismissal.
		isTouch = false;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isTouch = true;
			}
		}, 500);
		if (mMyOrderTask != null
				&& mMyOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
			mMyOrderTask.cancel(true);// 如果Task还在运行，则先取消它
		}
		if (mMyOrderTask_Unfini != null
				&& mMyOrderTask_Unfini.getStatus() != AsyncTask.Status.FINISHED) {
			mMyOrderTask_Unfini.cancel(true);// 如果Task还在运行，则先取消它
		}
		if (mDeleteOrderTask != null
				&& mDeleteOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
			mDeleteOrderTask.cancel(true);// 如果Task还在运行，则先取消它
		}
		super.onDismiss(dialog);
	}
}
