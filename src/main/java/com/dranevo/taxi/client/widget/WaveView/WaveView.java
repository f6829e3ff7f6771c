/*
 * Draws expanding, fading concentric circles. start runs a Runnable that records a creation
 * timestamp in waves at most once per speed ms and then posts itself again. onDraw turns each
 * timestamp's age into a progress value, drops circles older than duration, and redraws about
 * every 16 ms while running. stop cancels the Runnable and clears the waves.
 */
package com.dranevo.taxi.client.widget.WaveView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple: a new circle starts at the centre every `speed` ms and grows to the view's edge over
 * `duration` ms while fading out.
 */
public class WaveView extends View {

	private long duration = 2000;
	private int speed = 500;
	private Interpolator interpolator = new LinearInterpolator();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Long> waves = new ArrayList<Long>();
	private long lastCreate;
	private boolean running;

	private final Runnable createWave = new Runnable() {
		@Override
		public void run() {
			if (running) {
				long now = System.currentTimeMillis();
				// Skips a wave when less than speed ms have passed since the last one, for example
				// after stop and an immediate start.
				if (now - lastCreate >= speed) {
					waves.add(now);
					lastCreate = now;
				}
				invalidate();
				postDelayed(this, speed);
			}
		}
	};

	public WaveView(Context context) {
		this(context, null);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setStyle(Paint.Style style) {
		paint.setStyle(style);
	}

	/** interval between two waves, ms */
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void start() {
		if (!running) {
			running = true;
			createWave.run();
		}
	}

	public void stop() {
		running = false;
		removeCallbacks(createWave);
		waves.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = System.currentTimeMillis();
		float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
		int alpha = paint.getAlpha();
		Iterator<Long> it = waves.iterator();
		while (it.hasNext()) {
			// Age as a fraction of duration: with duration 2000, a wave created 500 ms ago gives t
			// 0.25.
			float t = (now - it.next()) / (float) duration;
			if (t >= 1) {
				it.remove();
				continue;
			}
			float f = interpolator.getInterpolation(t);
			// Alpha falls as the circle grows. With a linear interpolator, t 0.25 gives alpha 191
			// and a radius of a quarter of half the smaller side.
			paint.setAlpha((int) (255 * (1 - f)));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * f, paint);
		}
		// Restores the alpha given through setColor, so the next frame starts from it.
		paint.setAlpha(alpha);
		// Frames continue only while running and while waves remain; stop clears the list, which
		// ends the loop.
		if (running && !waves.isEmpty())
			postInvalidateDelayed(16);
	}
}
