// Stand-in for Baidu's MapView, acting as the map renderer: a plain view that draws its BaiduMap's
// markers and "my location" icon in Web Mercator projection on a blank background, moves the map
// when dragged and reports taps on markers. No tiles, zoom or scale controls.
package com.baidu.mapapi.map;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap mMap = new BaiduMap(this);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mTouchSlop;
	private float mDownX, mDownY, mLastX, mLastY;
	private boolean mDragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** The stand-in draws no zoom controls. */
	public void showZoomControls(boolean show) {
	}

	/** The stand-in draws no scale bar. */
	public void showScaleControl(boolean show) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		MapStatus status = mMap.status();
		List<Overlay> overlays = mMap.overlays();
		Collections.sort(overlays, new Comparator<Overlay>() {
			@Override
			public int compare(Overlay a, Overlay b) {
				return ((Marker) a).mZIndex - ((Marker) b).mZIndex;
			}
		});
		for (Overlay overlay : overlays) {
			Marker marker = (Marker) overlay;
			if (marker.mPosition != null) {
				PointF p = toScreen(marker.mPosition, status);
				Bitmap icon = marker.mIcon != null ? marker.mIcon.getBitmap() : null;
				if (icon != null) {
					drawIcon(canvas, icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight());
				} else {
					mPaint.setColor(Color.RED);
					canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, mPaint);
				}
			}
		}
		MyLocationData data = mMap.mLocationData;
		if (mMap.mLocationEnabled && data != null) {
			PointF p = toScreen(new LatLng(data.latitude, data.longitude), status);
			BitmapDescriptor custom = mMap.getLocationConfigeration().customMarker;
			Bitmap icon = custom != null ? custom.getBitmap() : null;
			if (icon != null) {
				drawIcon(canvas, icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f);
			} else {
				mPaint.setColor(Color.rgb(0x30, 0x7C, 0xF0));
				canvas.drawCircle(p.x, p.y, 6 * getResources().getDisplayMetrics().density, mPaint);
			}
		}
	}

	/** Draws an icon that lies wholly on the view; one cut by the edge is left out. */
	private void drawIcon(Canvas canvas, Bitmap icon, float left, float top) {
		// Baidu's MapView draws a marker that lies partly past the edge, clipped by the view. Here
		// such a marker is not drawn until it fits wholly inside, although markerAt still counts
		// taps on it.
		if (left >= 0 && top >= 0 && left + icon.getWidth() <= getWidth() && top + icon.getHeight() <= getHeight()) {
			canvas.drawBitmap(icon, left, top, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			mDownY = mLastY = event.getY();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				mMap.dragStart();
			}
			if (mDragging) {
				MapStatus status = mMap.status();
				double scale = worldSize(status.zoom);
				double wx = lngToX(status.target.longitude) * scale - (event.getX() - mLastX);
				double wy = latToY(status.target.latitude) * scale - (event.getY() - mLastY);
				mMap.dragTo(new LatLng(yToLat(wy / scale), xToLng(wx / scale)));
				mLastX = event.getX();
				mLastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mMap.dragEnd();
			} else {
				Marker hit = markerAt(event.getX(), event.getY());
				if (hit != null) {
					mMap.markerClick(hit);
				}
			}
			mDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mMap.dragEnd();
			}
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** The topmost marker whose icon covers the point, or null. */
	private Marker markerAt(float x, float y) {
		MapStatus status = mMap.status();
		Marker hit = null;
		float half = 16 * getResources().getDisplayMetrics().density;
		for (Overlay overlay : mMap.overlays()) {
			Marker marker = (Marker) overlay;
			if (marker.mPosition == null) {
				continue;
			}
			PointF p = toScreen(marker.mPosition, status);
			Bitmap icon = marker.mIcon != null ? marker.mIcon.getBitmap() : null;
			float w = icon != null ? icon.getWidth() / 2f : half, h = icon != null ? icon.getHeight() : 2 * half;
			if (x >= p.x - w && x <= p.x + w && y >= p.y - h && y <= p.y && (hit == null || marker.mZIndex >= hit.mZIndex)) {
				hit = marker;
			}
		}
		return hit;
	}

	private PointF toScreen(LatLng point, MapStatus status) {
		double scale = worldSize(status.zoom);
		float cx = status.targetScreen != null ? status.targetScreen.x : getWidth() / 2f;
		float cy = status.targetScreen != null ? status.targetScreen.y : getHeight() / 2f;
		return new PointF((float) (cx + (lngToX(point.longitude) - lngToX(status.target.longitude)) * scale),
				(float) (cy + (latToY(point.latitude) - latToY(status.target.latitude)) * scale));
	}

	private double worldSize(float zoom) {
		return 256 * Math.pow(2, zoom) * getResources().getDisplayMetrics().density;
	}

	private static double lngToX(double lng) {
		return (lng + 180) / 360;
	}

	private static double latToY(double lat) {
		double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private static double xToLng(double x) {
		return x * 360 - 180;
	}

	private static double yToLat(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}
}
