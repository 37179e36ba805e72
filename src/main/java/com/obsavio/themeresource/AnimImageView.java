package com.obsavio.themeresource;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that steps through frames, one every delay ms. With no frames each call does
 * nothing.
 */
public class AnimImageView extends ImageView {
	private int[] frames = {};
	private int index;
	private int delay = 50;
	/** +1 forward, -1 back */
	private int step;
	private boolean loop;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			int next = index + step;
			if (next < 0 || next >= frames.length) {
				if (!loop) {
					return;
				}
				next = 0;
			}
			showFrame(next);
			postDelayed(this, delay);
		}
	};

	public AnimImageView(Context context) {
		super(context);
	}

	public AnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnimationFrames(int[] frames) {
		this.frames = frames;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	/** Shows the first frame. */
	public void animaToFirst() {
		if (frames.length > 0) {
			showFrame(0);
		}
	}

	/** Loops forward through the frames until stopAnimation. */
	public void startAnimation() {
		run(1, true);
	}

	/** Forward from the frame shown to the last, once. */
	public void startAscAnimation() {
		run(1, false);
	}

	/** Back from the frame shown to the first, once. */
	public void startDescAnimation() {
		run(-1, false);
	}

	public void stopAnimation() {
		removeCallbacks(nextFrame);
	}

	private void run(int step, boolean loop) {
		if (frames.length == 0) {
			return;
		}
		stopAnimation();
		this.step = step;
		this.loop = loop;
		postDelayed(nextFrame, delay);
	}

	private void showFrame(int i) {
		index = i;
		setImageResource(frames[i]);
	}
}
