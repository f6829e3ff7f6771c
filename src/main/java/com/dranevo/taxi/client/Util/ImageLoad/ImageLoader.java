/*
 * Loads network images for ImageViews from three tiers: a shared in-memory LRU cache, files under
 * the app cache's images directory, then an HTTP download. load checks memory on the caller's
 * thread. On a miss it runs getBitmap on a three-thread pool, puts the result in memory and posts
 * show to the main thread. The static imageViews map keeps the last URL requested for each view,
 * and show drops any bitmap whose URL no longer matches, so a recycled list row keeps its newest
 * image. cut shows only the top or bottom half of the bitmap.
 */
package com.dranevo.taxi.client.Util.ImageLoad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片：内存缓存 → 文件缓存（cache/images）→ 下载，在子线程加载，回主线程显示
 */
public class ImageLoader {
	/** 两态图标取上半或下半 */
	public enum CUT {
		TOP, BOTTOM
	}

	/** 内存缓存按图片大小（KB）计，最多占可用内存的八分之一，超出时丢弃最久未用的图 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			// Reports kilobytes, the same unit as the limit, e.g. a 256 MB heap gives a 32768 KB
			// cache.
			return bitmap.getByteCount() / 1024;
		}
	};
	/**
	 * Weak keys let collected views drop out. The map is synchronized because load writes it on
	 * the caller's thread while show reads it on the main thread.
	 */
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Static, so every ImageLoader instance shares these three download threads and the memory
	 * cache.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/**
	 * @param imageView 为 null 时只下载缓存
	 * @param isLoadOnlyFromCache true 时不下载
	 */
	public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
		load(url, imageView, isLoadOnlyFromCache, null);
	}

	/** 显示图片的上半（TOP）或下半（BOTTOM） */
	public void cut(Activity activity, ImageView imageView, String url, CUT cut) {
		load(url, imageView, false, cut);
	}

	private void load(final String url, final ImageView imageView, final boolean onlyCache, final CUT cut) {
		if (url == null || url.equals("")) {
			return;
		}
		if (imageView != null) {
			// Recording the URL before any lookup makes it the view's latest request, which show
			// checks.
			imageViews.put(imageView, url);
		}
		// A memory hit is shown at once on the calling thread.
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			show(imageView, url, bitmap, cut);
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap b = getBitmap(url, onlyCache);
				if (b == null) {
					return;
				}
				// The bitmap is cached even when no view wants it, which is how prefetching with a
				// null view fills memory.
				memoryCache.put(url, b);
				handler.post(new Runnable() {
					@Override
					public void run() {
						show(imageView, url, b, cut);
					}
				});
			}
		});
	}

	private void show(ImageView imageView, String url, Bitmap bitmap, CUT cut) {
		// 列表复用时只显示最后一次请求的图
		if (imageView == null || !url.equals(imageViews.get(imageView))) {
			return;
		}
		if (cut != null) {
			int half = bitmap.getHeight() / 2;
			// TOP keeps rows 0 to half-1 and BOTTOM keeps the rest, e.g. a height of 5 gives 2 and
			// 3 rows. max(1, half) stops a 1-pixel-high image from giving TOP a zero height.
			bitmap = cut == CUT.TOP ? Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), Math.max(1, half))
					: Bitmap.createBitmap(bitmap, 0, half, bitmap.getWidth(), bitmap.getHeight() - half);
		}
		imageView.setImageBitmap(bitmap);
	}

	private Bitmap getBitmap(String url, boolean onlyCache) {
		// The cache file is named after the URL's hash code.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (file.exists()) {
			// A file that cannot be decoded falls through to a fresh download instead of failing.
			Bitmap b = BitmapFactory.decodeFile(file.getPath());
			if (b != null) {
				return b;
			}
		}
		// A cache-only load stops here on a miss, so load shows nothing.
		if (onlyCache) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			// Any failure removes the possibly partial file, so a later load downloads again.
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
