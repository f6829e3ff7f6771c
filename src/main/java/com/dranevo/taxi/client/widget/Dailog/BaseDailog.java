package com.dranevo.taxi.client.widget.Dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Common frame of the app's dialogs, built in code: a title, a content text, an optional second
 * text, a body for extra rows, and a button row holding either left/right buttons or a single one.
 */
abstract class BaseDailog extends Dialog {

	protected final Context context;
	protected final LinearLayout body;
	protected final TextView tv_title, tv_content, tv_content2;
	protected final Button btn_left, btn_right, btn_single;
	protected final float density;
	private final boolean closeFirst;

	BaseDailog(Context context) {
		this(context, false);
	}

	/**
	 * @param closeFirst true: a click closes the dialog, then calls the button's listener; false: the
	 *        listener closes it itself, and a button without one closes it
	 */
	BaseDailog(Context context, boolean closeFirst) {
		super(context);
		this.context = context;
		this.closeFirst = closeFirst;
		density = context.getResources().getDisplayMetrics().density;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		root.setBackgroundDrawable(bg);
		int p = dp(16);
		root.setPadding(p, p, p, p);
		root.setMinimumWidth(dp(280));

		tv_title = text(18, Color.BLACK);
		tv_title.setGravity(Gravity.CENTER);
		root.addView(tv_title);
		tv_content = text(15, Color.parseColor("#333333"));
		tv_content.setGravity(Gravity.CENTER);
		root.addView(tv_content);
		tv_content2 = text(13, Color.parseColor("#999999"));
		tv_content2.setGravity(Gravity.CENTER);
		tv_content2.setVisibility(View.GONE);
		root.addView(tv_content2);
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		root.addView(body);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setPadding(0, dp(12), 0, 0);
		btn_left = button(buttons);
		btn_right = button(buttons);
		btn_single = button(buttons);
		btn_single.setVisibility(View.GONE);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (closeFirst) {
					dismiss();
					onButton(v);
				} else if (!onButton(v)) {
					dismiss();
				}
			}
		};
		btn_left.setOnClickListener(click);
		btn_right.setOnClickListener(click);
		btn_single.setOnClickListener(click);
		root.addView(buttons);
		setContentView(root);
		getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
	}

	/** calls the listener of button b; false when it has none */
	protected boolean onButton(View b) {
		return false;
	}

	protected int dp(float v) {
		return (int) (v * density + 0.5f);
	}

	protected TextView text(int sp, int color) {
		TextView tv = new TextView(context);
		tv.setTextSize(sp);
		tv.setTextColor(color);
		tv.setPadding(0, dp(6), 0, dp(6));
		return tv;
	}

	private Button button(LinearLayout row) {
		Button b = new Button(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		lp.setMargins(dp(4), 0, dp(4), 0);
		row.addView(b, lp);
		return b;
	}

	/** null or "" hides the title */
	protected void title(String text) {
		tv_title.setText(text);
		tv_title.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	protected void content2(CharSequence text) {
		tv_content2.setText(text);
		tv_content2.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	/** one-button mode */
	protected void single(String text) {
		btn_left.setVisibility(View.GONE);
		btn_right.setVisibility(View.GONE);
		btn_single.setVisibility(View.VISIBLE);
		if (text != null)
			btn_single.setText(text);
	}
}
