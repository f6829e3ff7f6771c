/*
 * Builds a blurred background in two steps that share static state. GetandSaveCurrentImage draws
 * the window's decor view into a bitmap. When a map view is given, it also requests the map's own
 * snapshot asynchronously and paints it at the map's window position. Only then does it store the
 * result and notify the snapshot listener. blur later crops the bottom of that stored snapshot,
 * shrinks it, box-blurs it on the thread pool and hands a drawable to the blur listener on the
 * main thread.
 */
package com.dranevo.taxi.client.Util.FastBlur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

/**
 * 截取当前屏幕（含地图），再把目标区域模糊后作为背景
 */
public class BlurBuilder {
	private static final int SCALE = 8;
	private static final int RADIUS = 4;

	/**
	 * Holds the latest capture until the next successful one replaces it; blur does nothing while
	 * it is null.
	 */
	private static Bitmap snapshot;
	private static OnSnapShotFinishListener mOnSnapShotFinishListener;
	private static OnBlurFinishListener mOnBlurFinishListener;

	public interface OnSnapShotFinishListener {
		void OnSnapShotFinish(boolean isSuccess);
	}

	public interface OnBlurFinishListener {
		void OnBlurFinish(Drawable drawable);
	}

	public static void setOnSnapShotFinishListener(OnSnapShotFinishListener l) {
		mOnSnapShotFinishListener = l;
	}

	public static void setBlurFinishListener(OnBlurFinishListener l) {
		mOnBlurFinishListener = l;
	}

	/** 截屏保存在内存中（地图在单独的 surface 上绘制，需单独截取后画到对应位置） */
	public static void GetandSaveCurrentImage(Activity activity, MapView mapView) {
		View decor = activity.getWindow().getDecorView();
		// A decor view that is not laid out yet has no size, so nothing is captured; the listener
		// gets false and any older snapshot is kept.
		boolean success = decor.getWidth() > 0 && decor.getHeight() > 0;
		if (success) {
			final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			if (mapView != null) {
				final int[] loc = new int[2];
				mapView.getLocationInWindow(loc);
				// The map draws on a separate surface that decor.draw leaves blank, so its own
				// snapshot is painted over that spot. Success is reported only inside this
				// callback, so waiting code must use the listener rather than the return of this
				// method.
				mapView.getMap().snapshot(new BaiduMap.SnapshotReadyCallback() {
					@Override
					public void onSnapshotReady(Bitmap map) {
						if (map != null) {
							// The window coordinates match the bitmap's coordinates because the
							// decor view fills the window from its origin.
							new Canvas(bitmap).drawBitmap(map, loc[0], loc[1], null);
						}
						snapshot = bitmap;
						if (mOnSnapShotFinishListener != null) {
							mOnSnapShotFinishListener.OnSnapShotFinish(true);
						}
					}
				});
				return;
			}
			snapshot = bitmap;
		}
		if (mOnSnapShotFinishListener != null) {
			mOnSnapShotFinishListener.OnSnapShotFinish(success);
		}
	}

	/** 模糊截屏底部与 target 等高的部分（target 没有高度时整屏） */
	public static void blur(final Activity activity, View target) {
		final Bitmap source = snapshot;
		if (source == null) {
			return;
		}
		// For example, a 300 px target on a 1920 px snapshot blurs rows 1620 to 1919. The height
		// is capped at the snapshot's own height.
		final int height = target.getHeight() > 0 ? Math.min(target.getHeight(), source.getHeight()) : source.getHeight();
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap part = Bitmap.createBitmap(source, 0, source.getHeight() - height, source.getWidth(), height);
				// Shrinking by 8 cuts the pixel work by 64 and widens the blur. A 1080 × 300 strip
				// becomes 135 × 37, and radius 4 there spans about 32 px at full size. The minimum
				// of 1 keeps very thin strips valid.
				Bitmap small = Bitmap.createScaledBitmap(part, Math.max(1, part.getWidth() / SCALE),
						Math.max(1, part.getHeight() / SCALE), true);
				return boxBlur(small, RADIUS);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (mOnBlurFinishListener != null) {
					mOnBlurFinishListener.OnBlurFinish(new BitmapDrawable(activity.getResources(), result));
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** 横、竖两遍均值模糊 */
	private static Bitmap boxBlur(Bitmap bitmap, int r) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// The first pass runs along rows (step 1, rows w apart) from pix into tmp. The second
		// swaps the roles to run down columns (step w, columns 1 apart) from tmp back into pix.
		pass(pix, tmp, w, h, r, 1, w);
		pass(tmp, pix, h, w, r, w, 1);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pix, 0, w, 0, 0, w, h);
		return out;
	}

	/** 沿一个方向（步长 step）逐行（行距 line）求 2r+1 邻域均值 */
	private static void pass(int[] in, int[] out, int len, int lines, int r, int step, int line) {
		for (int l = 0; l < lines; l++) {
			int base = l * line;
			for (int i = 0; i < len; i++) {
				int a = 0, rr = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges and n counts the pixels actually used, so at
				// i = 0 with r = 4 the average covers 5 pixels instead of 9.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int c = in[base + k * step];
					// The unsigned shift keeps the alpha byte from sign-extending into a negative
					// sum.
					a += c >>> 24;
					rr += (c >> 16) & 0xFF;
					g += (c >> 8) & 0xFF;
					b += c & 0xFF;
					n++;
				}
				// Each channel average stays within 0 to 255, so shifting the averages back into
				// place cannot spill into a neighbouring channel.
				out[base + i * step] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
