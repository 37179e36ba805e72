package com.obsavio.themeresource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class LockScreenView extends LinearLayout {
	// top offset
	private int scrollLandY = 110;
	private int scrollPortY = 70;
	// scroll time
	private long duration = 1000;
	// screen ratio
	private float ratio = 1;
	// top offset
	private int scrollY = 50;
	// screen width
	private int mScreenWidth = 0;
	// screen height
	private int mScreenHeight = 0;
	// scroller to implement smooth effect
	private Scroller mScroller;
	private int mLastDownY;
	private int mLastDownX;
	private int mCurrY;
	private int mCurrX;
	private int mDelY;
	private int mDelX;
	private Context mContext;
	private UnlockListener unlockListener;
	private boolean horizontal_scroll = true;
	private boolean enableTouchFlag = true;

	public LockScreenView(Context context) {
		super(context);
		mContext = context;
		setupView();
	}

	public LockScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setupView();
	}

	@SuppressLint("NewApi")
	private void setupView() {
		// step 1 init scroller in order to implement smooth effect.
		Interpolator polator = new DecelerateInterpolator();
		mScroller = new Scroller(mContext, polator);
		// step 2 obtain screen width and height.
		WindowManager wm = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
	    DisplayMetrics dm = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(dm);
	    // Dips to pixels, e.g. 110 at density 2.0 gives 220 px.
	    scrollY = (int)(scrollLandY * dm.density);
	    mScreenWidth = dm.widthPixels;
	    mScreenHeight = dm.heightPixels;
	    // step 3 scale the animation time by the screen aspect ratio in portrait
	    if (mScreenWidth  < mScreenHeight){
	    	// Only portrait shrinks the ratio, e.g. 720x1280 gives 0.5625, so the 1000 ms slide
	    	// takes 562 ms. Landscape keeps 1.
	    	ratio = (float) Math.min(mScreenWidth, mScreenHeight) / Math.max(mScreenWidth, mScreenHeight);
	    }
	}
	
	public void startBounceAnim(int startY, int dy, int duration) {
		mScroller.startScroll(0, startY, 0, dy, duration);
		invalidate();
	}
	
	public void startBounceAnimX(int startX, int dx, int duration) {
		mScroller.startScroll(startX, 0, dx, 0, duration);
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean retValue = false;
		if (!enableTouchFlag){
			retValue = super.dispatchTouchEvent(ev);
		}else{
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:{
				mLastDownY = (int) ev.getY();
				mLastDownX = (int) ev.getX();
				if (unlockListener != null){
					unlockListener.onUnlockBegin();
				}
				// Consuming DOWN is what makes the later MOVE and UP events reach this view.
				retValue = true;
				break;
			}

			case MotionEvent.ACTION_MOVE:{
				mCurrY = (int) ev.getY();
				mCurrX = (int) ev.getX();
				// step 1 calc delta y and x coordinator
				mDelY = mCurrY - mLastDownY;
				mDelX = mCurrX - mLastDownX;
				System.err.println("mDelY: " + mDelY + " mDelX: " + mDelX);
				// step 2 if delta x > 0, swipe right scroll
				if (mDelX > 0) {
					// Deltas are measured from the DOWN point, so this is an absolute position. A
					// negative scroll moves the content right with the finger, and leftward drags
					// leave it unchanged.
					scrollTo(-mDelX, 0);
				}
				if (checkAtEndPoint()) {
					int laytWidth = getRight() - getLeft();
					// Slides from the current offset by one layout width so the content leaves the
					// view to the right.
					startBounceAnimX(getScrollX(), -laytWidth, (int) (duration * ratio));
					if (unlockListener != null){
						unlockListener.onUnlockSuccess();
					}
					// From here on every event goes straight to super. Nothing in this class sets
					// the flag back.
					enableTouchFlag = false;
				}
				retValue = super.dispatchTouchEvent(ev);
				break;
			}
			case MotionEvent.ACTION_UP:
				mCurrY = (int) ev.getY();
				mCurrX = (int) ev.getX();
				// step 1 calc delta y and x coordinator
				mDelY = mCurrY - mLastDownY;
				mDelX = mCurrX - mLastDownX;

				// A drag that went right and came back left of the start still leaves the content moved.
				if (mDelX > 0 || getScrollX() != 0) {
					// check if at end point
					if (checkAtUpEndPoint()) {
						int laytWidth = getRight() - getLeft();
						startBounceAnimX(getScrollX(), -laytWidth, (int) (duration * ratio));
						if (unlockListener != null){
							unlockListener.onUnlockSuccess();
						}
						enableTouchFlag = false;
						retValue = super.dispatchTouchEvent(ev);
						// Leaving here skips onUnlockCancel below, so a successful unlock reports
						// only success.
						break;
					}
					// step 4 scroll back 
					int curX = getScrollX();
					int scrollAmount = -curX;
					startBounceAnimX(curX, scrollAmount, (int) (duration * ratio));
				}
				// Also reached for leftward or zero drags, where nothing moved and no scroll-back is started.
				if (unlockListener != null){
					unlockListener.onUnlockCancel();
				}
				retValue = super.dispatchTouchEvent(ev);
				break;
			case MotionEvent.ACTION_CANCEL:
				if (unlockListener != null){
					unlockListener.onUnlockCancel();
				}
				retValue = super.dispatchTouchEvent(ev);
				break;
			default:
				retValue = super.dispatchTouchEvent(ev);
				break;
			}
		}
		return retValue;
	}
	
	
	/**
	 * check if at end point
	 */
	private boolean checkAtEndPoint() {
		// The unlock threshold is the shorter screen side / 2.5, e.g. 720 px gives 288 px of drag.
		int width = (int)(Math.min(mScreenWidth, mScreenHeight) / 2.5f);
		return mDelX > width;
	}
	
	/**
	 * check if at end point when finger up
	 */
	private boolean checkAtUpEndPoint() {
		// Lifting the finger unlocks 80 px earlier than dragging does, e.g. 720 px gives 208 px.
		int width = (int)((Math.min(mScreenWidth, mScreenHeight)) / 2.5f - 80);
		return mDelX > width;
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's position and requests another frame until the
		// animation ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * @return the unlockListener
	 */
	public UnlockListener getUnlockListener() {
		return unlockListener;
	}

	/**
	 * @param unlockListener the unlockListener to set
	 */
	public void setUnlockListener(UnlockListener unlockListener) {
		this.unlockListener = unlockListener;
	}

	/**
	 * @return the horizontal_scroll
	 */
	public boolean isHorizontalScroll() {
		return horizontal_scroll;
	}

	/**
	 * @param horizontal_scroll the horizontal_scroll to set
	 */
	public void setHorizontalScroll(boolean horizontal_scroll) {
		this.horizontal_scroll = horizontal_scroll;
	}
	
}
