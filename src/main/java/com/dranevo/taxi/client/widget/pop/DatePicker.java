/*
 * Builds bottom popups with WheelView columns. onShow makes three wheels for day, hour and minute;
 * onShowPeople makes one numeric wheel with an optional unit label. Both hand their layout and a
 * confirm action to show, which adds a cancel/rule/confirm bar, replaces any open popup and
 * reports open and close to static state listeners. dayList and dates are parallel lists, so
 * onTimeFormat can map a picked day label to its yyyy-MM-dd date. getInstance keeps one picker per
 * Context, so listeners set on an old instance are lost when the Context changes.
 */
package com.dranevo.taxi.client.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranevo.taxi.client.Bean.Value;
import com.example.mydatepicker.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom popup with wheels: the order time (day, hour, minute) or a single number (seats, fee).
 * Day item 0 is Value.now_time, day 1 is today, then the next days up to maxDay days. Hour and
 * minute item 0 are placeholders; hour item n is hour n-1, minutes go in 10-minute steps.
 * The listener interfaces carry the current 5-argument form and the older 4-argument form as
 * default methods; both are called, so a listener overrides the one it uses.
 */
public class DatePicker {

	public interface OnPoPViewStateListener {
		void onPopViewState(boolean isOpen);
	}

	public interface OnConfirmListener {
		void onConfirm(List<String> list, WheelView wheel);
	}

	/**
	 * Called when any of the three wheels stops scrolling; both overloads run in turn with the
	 * same wheels, and the first also gets the minute items.
	 */
	public interface OnDateScrollResultListener {
		default void OnDateScrollResult(List<String> days, List<String> minutes, WheelView day,
				WheelView hour, WheelView min) {
		}

		default void OnDateScrollResult(List<String> days, WheelView day, WheelView hour,
				WheelView min) {
		}
	}

	/**
	 * Called on confirm, after the popup has been dismissed; the two overloads run in turn, as in
	 * the scroll callback.
	 */
	public interface OnDateConfirmListener {
		default void onDateConfirm(List<String> days, List<String> minutes, WheelView day,
				WheelView hour, WheelView min) {
		}

		default void onDateConfirm(List<String> days, WheelView day, WheelView hour, WheelView min) {
		}
	}

	private static DatePicker mInstance;
	/**
	 * Shared by every instance, so a listener registered once hears the popups of any screen's
	 * picker.
	 */
	private static final List<OnPoPViewStateListener> stateListeners = new ArrayList<OnPoPViewStateListener>();

	private final Context context;
	private PopupWindow popup;
	/**
	 * Count of real days after the now item; it is read only when onShow rebuilds the day list.
	 */
	private int maxDay = 15;
	private final List<String> dayList = new ArrayList<String>();
	/**
	 * Date strings parallel to dayList; entry 0 is empty to match the now item.
	 */
	private final List<String> dates = new ArrayList<String>();
	private final List<String> hourList = new ArrayList<String>();
	private final List<String> minList = new ArrayList<String>();
	private OnConfirmListener mOnConfirmListener;
	private OnDateScrollResultListener mOnDateScrollResultListener;
	private OnDateConfirmListener mOnDateConfirmListener;

	private DatePicker(Context context) {
		this.context = context;
		// The placeholder at index 0 plus hours 00 to 23 make 25 items.
		hourList.add("");
		for (int h = 0; h < 24; h++)
			hourList.add(String.format(Locale.US, "%02d", h));
		minList.add("");
		// Six steps from 00 to 50 plus the placeholder make seven items.
		for (int m = 0; m < 60; m += 10)
			minList.add(String.format(Locale.US, "%02d", m));
	}

	/** one picker per screen: a new one is made when the context changes */
	public static synchronized DatePicker getInstance(Context context) {
		if (mInstance == null || mInstance.context != context) {
			// Dismissing the old popup also sends false to the state listeners.
			if (mInstance != null && mInstance.popup != null)
				mInstance.popup.dismiss();
			mInstance = new DatePicker(context);
		}
		return mInstance;
	}

	public static void setOnPoPViewStateListener(OnPoPViewStateListener l) {
		if (!stateListeners.contains(l))
			stateListeners.add(l);
	}

	public static void removeOnPoPViewStateListener(OnPoPViewStateListener l) {
		stateListeners.remove(l);
	}

	private static void notifyState(boolean isOpen) {
		for (OnPoPViewStateListener l : new ArrayList<OnPoPViewStateListener>(stateListeners))
			l.onPopViewState(isOpen);
	}

	public void setMaxDay(int maxDay) {
		this.maxDay = maxDay;
	}

	public void setOnConfirmListener(OnConfirmListener l) {
		mOnConfirmListener = l;
	}

	public void setOnDateScrollResultListener(OnDateScrollResultListener l) {
		mOnDateScrollResultListener = l;
	}

	public void setOnDateConfirmListener(OnDateConfirmListener l) {
		mOnDateConfirmListener = l;
	}

	/**
	 * "yyyy-MM-dd HH:mm" of a day label from the day wheel and an hour and minute.
	 */
	public String onTimeFormat(String day, int hour, int minute) {
		// indexOf needs the exact label. The now item or an unknown label gives i ≤ 0, which falls
		// back to today's date.
		int i = dayList.indexOf(day);
		String date = i > 0 ? dates.get(i)
				: new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
		// A negative hour or minute is clamped to 0; for example, tomorrow's label with hour -1
		// and minute 30 gives tomorrow's date and 00:30.
		return String.format(Locale.US, "%s %02d:%02d", date, Math.max(0, hour), Math.max(0, minute));
	}

	/**
	 * Shows the day/hour/minute picker (mode 2, the only one used).
	 */
	public void onShow(View anchor, int mode) {
		// Rebuilt on each show so the labels follow the current day. The callbacks receive these
		// same lists, which a later show will change.
		dayList.clear();
		dates.clear();
		dayList.add(Value.now_time);
		dates.add("");
		Calendar c = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat labelFormat = new SimpleDateFormat("M月d日", Locale.CHINA);
		String[] names = { "今天", "明天", "后天" };
		// With maxDay 15 the list holds 16 labels: the now item, three named days with month and
		// day, then 12 plain dates.
		for (int i = 0; i < maxDay; i++) {
			dayList.add(i < names.length ? names[i] + " " + labelFormat.format(c.getTime())
					: labelFormat.format(c.getTime()));
			dates.add(dateFormat.format(c.getTime()));
			// Calendar.add moves one day at a time and rolls over month and year ends.
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		LinearLayout wheels = new LinearLayout(context);
		// Weight 2 makes the day wheel twice as wide as each time wheel.
		final WheelView wl_day = wheel(wheels, dayList, 2);
		final WheelView wl_hour = wheel(wheels, hourList, 1);
		final WheelView wl_min = wheel(wheels, minList, 1);
		// One listener is shared by all three wheels, so a stop on any of them reports the full
		// state.
		WheelView.OnWheelScrollListener scroll = new WheelView.OnWheelScrollListener() {
			@Override
			public void onScrollingFinished(WheelView wheel) {
				if (mOnDateScrollResultListener != null) {
					mOnDateScrollResultListener.OnDateScrollResult(dayList, minList, wl_day, wl_hour, wl_min);
					mOnDateScrollResultListener.OnDateScrollResult(dayList, wl_day, wl_hour, wl_min);
				}
			}
		};
		wl_day.setOnWheelScrollListener(scroll);
		wl_hour.setOnWheelScrollListener(scroll);
		wl_min.setOnWheelScrollListener(scroll);
		show(anchor, null, wheels, new Runnable() {
			@Override
			public void run() {
				if (mOnDateConfirmListener != null) {
					mOnDateConfirmListener.onDateConfirm(dayList, minList, wl_day, wl_hour, wl_min);
					mOnDateConfirmListener.onDateConfirm(dayList, wl_day, wl_hour, wl_min);
				}
			}
		});
	}

	/**
	 * Shows a single number wheel from min to max, with a unit beside it and a rule text above.
	 */
	public void onShowPeople(View anchor, int min, int max, String unit, String rule) {
		final List<String> list = new ArrayList<String>();
		// Inclusive range: min 1 and max 4 give items 1 to 4; a min above max leaves the wheel
		// empty.
		for (int i = min; i <= max; i++)
			list.add(String.valueOf(i));
		LinearLayout wheels = new LinearLayout(context);
		wheels.setGravity(Gravity.CENTER_VERTICAL);
		final WheelView wheel = wheel(wheels, list, 1);
		if (unit != null) {
			TextView tv_unit = new TextView(context);
			tv_unit.setText(unit);
			tv_unit.setTextColor(Color.BLACK);
			wheels.addView(tv_unit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		show(anchor, rule, wheels, new Runnable() {
			@Override
			public void run() {
				if (mOnConfirmListener != null)
					mOnConfirmListener.onConfirm(list, wheel);
			}
		});
	}

	/** a number wheel from 1 to max */
	public void onShowPeople(View anchor, int max, String rule) {
		// A null unit means no unit label is added.
		onShowPeople(anchor, 1, max, null, rule);
	}

	private WheelView wheel(LinearLayout parent, List<String> items, float weight) {
		WheelView w = new WheelView(context);
		w.setItems(items);
		// Every wheel opens on its first item, which is the now item for day and the placeholder
		// for hour and minute.
		w.setCurrentItem(0);
		parent.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		return w;
	}

	/**
	 * Used by both pickers. The wheels get a fixed height of 200 dp below the bar, which is 400 px
	 * at density 2.
	 */
	private void show(View anchor, String rule, View wheels, final Runnable onConfirm) {
		// Closing a popup that is still open fires notifyState(false), so listeners see a close
		// before the next open.
		if (popup != null && popup.isShowing())
			popup.dismiss();
		float d = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		Button confirm = new Button(context);
		confirm.setText("确定");
		TextView tv_rule = new TextView(context);
		tv_rule.setGravity(Gravity.CENTER);
		if (rule != null)
			tv_rule.setText(rule);
		bar.addView(cancel);
		bar.addView(tv_rule, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(confirm);
		root.addView(bar);
		root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * d)));
		// Focusable, so the popup takes key events and the back key closes it.
		final PopupWindow pop = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				notifyState(false);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first closes the popup and notifies listeners before the confirm
				// action reads the wheels.
				pop.dismiss();
				onConfirm.run();
			}
		});
		popup = pop;
		// The anchor only supplies the window; the popup sits at the bottom of the screen.
		pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		notifyState(true);
	}
}
