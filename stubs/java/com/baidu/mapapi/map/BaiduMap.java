// Stand-in for Baidu's BaiduMap: keeps the map status, overlays and the "my location" layer that
// its MapView draws, and calls the status-change listener (start, change, finish) after every move,
// whether made by code or by dragging, and the marker-click listener on a tap, on the main thread.
// A snapshot is its MapView drawn into a bitmap.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	private final MapView mView;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	/** Baidu's starting camera: Beijing at zoom 12. */
	private volatile MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12, null);
	private volatile OnMapStatusChangeListener mStatusListener;
	private volatile OnMarkerClickListener mMarkerListener;
	private volatile MyLocationConfiguration mLocationConfig = new MyLocationConfiguration(
			MyLocationConfiguration.LocationMode.NORMAL, true, null);
	volatile MyLocationData mLocationData;
	volatile boolean mLocationEnabled;

	BaiduMap(MapView view) {
		mView = view;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerListener = listener;
	}

	/** Moves the camera at once; the listener hears start, change and finish on the main thread. */
	public void animateMapStatus(MapStatusUpdate update) {
		final MapStatus from;
		final MapStatus to;
		synchronized (this) {
			from = mStatus;
			to = update.applyTo(from);
			mStatus = to;
		}
		mView.postInvalidate();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener listener = mStatusListener;
				if (listener != null) {
					listener.onMapStatusChangeStart(from);
					listener.onMapStatusChange(to);
					listener.onMapStatusChangeFinish(to);
				}
			}
		});
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay(this);
		synchronized (mOverlays) {
			mOverlays.add(overlay);
		}
		mView.postInvalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		synchronized (mOverlays) {
			mOverlays.remove(overlay);
		}
		mView.postInvalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		mLocationEnabled = enabled;
		mView.postInvalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = data;
		mView.postInvalidate();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		mLocationConfig = configuration;
		mView.postInvalidate();
	}

	public MyLocationConfiguration getLocationConfigeration() {
		return mLocationConfig;
	}

	/** Hands the map as it is drawn now to the callback on the main thread; null while it has no size. */
	public void snapshot(final SnapshotReadyCallback callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (mView.getWidth() > 0 && mView.getHeight() > 0) {
					bitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
					mView.draw(new Canvas(bitmap));
				}
				callback.onSnapshotReady(bitmap);
			}
		});
	}

	MapStatus status() {
		return mStatus;
	}

	List<Overlay> overlays() {
		synchronized (mOverlays) {
			return new ArrayList<Overlay>(mOverlays);
		}
	}

	// Drag and tap, reported by MapView on the main thread.

	void dragStart() {
		OnMapStatusChangeListener listener = mStatusListener;
		if (listener != null) {
			listener.onMapStatusChangeStart(mStatus);
		}
	}

	void dragTo(LatLng target) {
		MapStatus to;
		synchronized (this) {
			to = new MapStatus(target, mStatus.zoom, mStatus.targetScreen);
			mStatus = to;
		}
		mView.invalidate();
		OnMapStatusChangeListener listener = mStatusListener;
		if (listener != null) {
			listener.onMapStatusChange(to);
		}
	}

	void dragEnd() {
		OnMapStatusChangeListener listener = mStatusListener;
		if (listener != null) {
			listener.onMapStatusChangeFinish(mStatus);
		}
	}

	boolean markerClick(Marker marker) {
		OnMarkerClickListener listener = mMarkerListener;
		return listener != null && listener.onMarkerClick(marker);
	}
}
