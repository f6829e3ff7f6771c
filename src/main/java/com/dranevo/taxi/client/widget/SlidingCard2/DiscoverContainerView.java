package com.dranevo.taxi.client.widget.SlidingCard2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.Activity.Order.OrderEvaluationActivity2;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stack of cards for orders that were on screen before a newer order was pushed; the last child
 * is the top card. Swiping the top card sideways (or onNextView) removes it; when none is left
 * OnFinish is called.
 */
public class DiscoverContainerView extends FrameLayout {

	public interface OnFinish {
		void onFinish();
	}

	private OnFinish mOnFinish;
	private float downX;
	private boolean dragging;

	public DiscoverContainerView(Context context) {
		super(context);
	}

	public DiscoverContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Rebuilds the stack from the five parallel queues (read together, entry by entry).
	 */
	public void initCardView(Activity activity, ConcurrentLinkedQueue<String> orderIds,
			ConcurrentLinkedQueue<Integer> payIds, ConcurrentLinkedQueue<Integer> ymStatus,
			ConcurrentLinkedQueue<Boolean> isSuccess, ConcurrentLinkedQueue<MyOrderList> orders,
			int isLine) {
		removeAllViews();
		Iterator<String> ids = orderIds.iterator();
		Iterator<Integer> status = ymStatus.iterator();
		Iterator<MyOrderList> list = orders.iterator();
		while (ids.hasNext() && status.hasNext() && list.hasNext()) {
			addView(new CardView(activity, ids.next(), status.next(), list.next()),
					new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setOnFinish(OnFinish onFinish) {
		mOnFinish = onFinish;
	}

	public CardView getChild(int index) {
		return (CardView) getChildAt(index);
	}

	/** removes the top card */
	public void onNextView() {
		if (getChildCount() > 0)
			removeViewAt(getChildCount() - 1);
		if (getChildCount() == 0) {
			setVisibility(GONE);
			if (mOnFinish != null)
				mOnFinish.onFinish();
		}
	}

	/** the card's order was paid: it now waits for evaluation */
	public void setPaySuccuss(int index) {
		getChild(index).setYMStatus(OrderEvaluationActivity2.STATUS_EVA);
	}

	/** the card's order changed: reloads it from the local order cache */
	public void setOrderDetail(int index, String order_id) {
		MyOrderList order = new MyOrderDB().onReadDB(order_id);
		if (order != null)
			getChild(index).setMyOrderList(order);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0
				&& Math.abs(ev.getX() - downX) > 24) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		CardView top = getChild(getChildCount() - 1);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			top.setTranslationX(ev.getX() - downX);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (Math.abs(top.getTranslationX()) > getWidth() / 3f) {
				onNextView();
			} else {
				top.animate().translationX(0).setDuration(200).start();
			}
			return true;
		}
		return true;
	}
}
