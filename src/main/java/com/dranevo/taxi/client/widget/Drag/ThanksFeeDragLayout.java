package com.dranevo.taxi.client.widget.Drag;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevo.api.sdk.model.passanger.Return.CarType.CarData;
import com.dranevo.api.sdk.model.passanger.Return.CarType.NewData;
import com.dranevo.taxi.client.Activity.Main.IMainContract;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedule-fee sheet of the city mode: shown when the chosen car class charges a schedule
 * ("thanks") fee at the order time. It lists every car class with its fee; confirming hands the
 * chosen class and fee (fen) to ViewMain.setCar. Its views are built here.
 */
public class ThanksFeeDragLayout extends BaseDragLayout {

	private LinearLayout layout_cars;
	private TextView tv_fee;
	private IMainContract.ViewMain mView;
	private final List<String> class_ids = new ArrayList<String>();
	private final List<Double> fees = new ArrayList<Double>();
	private int selected = -1;

	public ThanksFeeDragLayout(Context context) {
		super(context);
	}

	public ThanksFeeDragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ThanksFeeDragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initView() {
		LinearLayout sheet = addSheet();
		TextView title = new TextView(context);
		title.setTextSize(18);
		title.setTextColor(Color.BLACK);
		title.setGravity(Gravity.CENTER);
		title.setText("调度费");
		sheet.addView(title);
		tv_fee = new TextView(context);
		tv_fee.setGravity(Gravity.CENTER);
		tv_fee.setTextColor(Color.parseColor("#666666"));
		sheet.addView(tv_fee);
		layout_cars = new LinearLayout(context);
		layout_cars.setOrientation(LinearLayout.VERTICAL);
		sheet.addView(layout_cars);
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		Button confirm = new Button(context);
		confirm.setText("确定");
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		sheet.addView(buttons);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				if (mView != null && selected >= 0)
					mView.setCar(class_ids.get(selected), fees.get(selected));
			}
		});
	}

	/**
	 * @param view the main screen
	 * @param presenter its presenter (city mode and order time)
	 * @param thanks_fee fee of the current class, in fen
	 * @param list car classes of the line
	 * @param rent_id index of the chosen CarData inside the current class
	 * @param car_class_id the current class
	 */
	public void setDetail(IMainContract.ViewMain view, IMainContract.Presenter presenter,
			int thanks_fee, List<NewData> list, int rent_id, String car_class_id) {
		mView = view;
		class_ids.clear();
		fees.clear();
		selected = -1;
		layout_cars.removeAllViews();
		long time = DateFormat.onDate_Long(MainAttribute.getInstance().getTime(presenter.isCity()));
		if (list != null) {
			for (NewData data : list) {
				if (data.getList() == null || data.getList().isEmpty())
					continue;
				boolean current = data.class_id != null && data.class_id.equals(car_class_id);
				CarData car = data.getList().get(current && rent_id < data.getList().size() ? rent_id : 0);
				class_ids.add(data.class_id);
				fees.add(current ? (double) thanks_fee : car.getSchedulePrice(time));
				if (current)
					selected = class_ids.size() - 1;
				TextView row = new TextView(context);
				row.setPadding(0, 16, 0, 16);
				row.setTextSize(16);
				row.setText(car.car_name + "    调度费 " + FormatUtil.onFormatPrice(fees.get(fees.size() - 1)) + "元");
				final int index = class_ids.size() - 1;
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						select(index);
					}
				});
				layout_cars.addView(row);
			}
		}
		select(selected);
	}

	private void select(int index) {
		selected = index;
		for (int i = 0; i < layout_cars.getChildCount(); i++)
			((TextView) layout_cars.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#ff4343") : Color.BLACK);
		tv_fee.setText(index >= 0 ? "当前用车高峰，需支付调度费" + FormatUtil.onFormatPrice(fees.get(index)) + "元" : "");
	}
}
