/*
 * A modal loading spinner with no title and a transparent window background. Callers close it with
 * onDismiss, which does nothing when it is not showing.
 */
package com.example.loadview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 加载中对话框：居中的转圈进度条，无标题。
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		this(context, false);
	}

	/**
	 * @param isCancel 返回键能否关闭
	 */
	public LoadingDialog(Context context, boolean isCancel) {
		super(context);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		int p = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(p, p, p, p);
		layout.addView(new ProgressBar(context));
		setContentView(layout);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The back key closes it only when isCancel is true; a touch outside never closes it.
		setCancelable(isCancel);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 关闭（未显示时无操作）
	 */
	public void onDismiss() {
		if (isShowing()) {
			// Any exception thrown by dismiss is caught and ignored.
			try {
				dismiss();
			} catch (Exception e) {
			}
		}
	}
}
