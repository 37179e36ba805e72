/*
 * A full-screen lock screen with a slide-to-unlock control, a clock and a date. onCreate inflates
 * the layout, wires the views and starts a self-repeating clock refresh through mHandler. While
 * the activity is resumed, a receiver for the per-minute time tick refreshes both time and date.
 * Slides on LockScreenView are reported to unlockListener, which switches the tip and handle
 * animations and finishes the activity on success; Back and Menu are consumed.
 */
package com.obsavio.themeresource;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LockScreenActivity extends Activity {
	private static String TAG = "QINZDLOCK";

	public static final int MSG_TYPE_LOCK_SUCESS = 1;
	public static final int MSG_TYPE_REFRESH_TIME = 2;
	public static final int MSG_TYPE_UNLOCK_DOWN = 3;
	public static final int MSG_TYPE_UNLOCK_CANCEL = 4;
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
	private static final String ACTION_TIME_TICK = Intent.ACTION_TIME_TICK;

	private LockScreenView slider_background;
	private AnimImageView slider_icon = null;
	private AnimImageView slider_tips;
	private TimeView timeText;
	private DateView dateText;
	
	/**
	 * Nine frames; because there is more than one, unlockListener runs the handle's ascending and
	 * descending animations.
	 */
	private int[] dragerDrawableRes = { R.drawable.unlocker_01, R.drawable.unlocker_02, R.drawable.unlocker_03, R.drawable.unlocker_04, R.drawable.unlocker_05,
			R.drawable.unlocker_06, R.drawable.unlocker_07, R.drawable.unlocker_08, R.drawable.unlocker_01 };
	
	/* 图片根据主题采用配置的，可能没有 */
	private int[] arrowDrawableRes = {};
	/**
	 * Ordered so that the index equals the digit, with the separator image last.
	 */
	private int[] timeResIds = { R.drawable.time_0, R.drawable.time_1, R.drawable.time_2, R.drawable.time_3, R.drawable.time_4, R.drawable.time_5, R.drawable.time_6, R.drawable.time_7,
			R.drawable.time_8, R.drawable.time_9, R.drawable.time_dot };
	/**
	 * While this is empty, dateText never receives ids and setDate refreshes its text form.
	 */
	private int[] dateResIds = {};
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		System.err.println("lockscreen_width: " + getResources().getDimensionPixelSize(R.dimen.lockscreen_width));
		
		getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED, FLAG_HOMEKEY_DISPATCHED);
		
		setContentView(R.layout.lockscreen);
		initViews();
		
		// Example: at minute 45 the first refresh comes after (60 - 45) * 1000 = 15000 ms; the
		// handler then re-posts every 60000 ms.
		long delay = (60 - new Date().getMinutes()) * 1000;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TYPE_REFRESH_TIME), delay);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Registering here and unregistering in onPause keeps the pair balanced, and the time tick
		// broadcast reaches only receivers registered in code. The immediate refresh shows the
		// current time on every return to the screen.
		registerReceiver(timeChangedReceiver, new IntentFilter(ACTION_TIME_TICK));
		setTimeAndDate();
		MobclickAgent.onResume(this);
	}

	private void initViews() {
		// Any exception while wiring the views is printed and swallowed, so onCreate carries on
		// with whichever fields were assigned.
		try {
			ImageView bg = (ImageView) findViewById(R.id.lockscreen_default_wallpaper);
			slider_background = (LockScreenView) findViewById(R.id.slider_background);
			slider_icon = (AnimImageView) findViewById(R.id.slider_icon);
			slider_tips = (AnimImageView) findViewById(R.id.slider_tips);
			timeText = (TimeView) findViewById(R.id.time_text);
			dateText = (DateView) findViewById(R.id.date_text);
			
			// 显示“时间”
			ImageView date_time_tips = (ImageView)findViewById(R.id.date_time_tips);

			{
				// The handle jumps to its first frame only if frames exist; it is disabled so that
				// it does not take input itself.
				slider_icon.setAnimationFrames(dragerDrawableRes);
				if (dragerDrawableRes.length > 0) {
					slider_icon.animaToFirst();
				}
				slider_icon.setDelay(30);
				slider_icon.setEnabled(false);
			}
			
			slider_tips.setAnimationFrames(arrowDrawableRes);
			slider_tips.startAnimation();
			slider_tips.setDelay(70);
			slider_tips.setEnabled(false);

			slider_background.setUnlockListener(unlockListener);
			
			// The title image is an optional theme resource, and the tips view is shown only when
			// that resource is found.
			Bitmap bs = ResourceHelper.getResBitmap(LockScreenActivity.this, "time_title");
			if (bs != null){
				date_time_tips.setImageBitmap(bs);
				date_time_tips.setVisibility(View.VISIBLE);
			}
			
			timeText.setResIds(timeResIds);
			// Ids are passed only when the array is non-empty; otherwise DateView keeps null ids
			// and falls back to text.
			if (dateResIds.length > 0) {
				dateText.setResIds(dateResIds);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setTimeAndDate(){
		setTime();
		setDate();
	}
	
	private void setTime() {
		timeText.setCurrentTime();
	}
	
	private void setDate(){
		dateText.setCurrentTime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
		unregisterReceiver(timeChangedReceiver);
	}

	private String getStringTime() {
		// A 24-hour hours:minutes string in the device's default zone.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;

	}

	/**
	 * Builds the same month, day and weekday text as DateView, but in the device's default zone,
	 * using the same 1 (Sunday) to 7 weekday mapping.
	 */
	private String getStringData() {
		Calendar c = null;
		String mMonth = "";
		String mDay = "";
		String mWay = "";

		c = Calendar.getInstance();
		mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
		mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "天";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		return mMonth + "月" + mDay + "日" + "  " + "星期" + mWay;

	}

	/**
	 * 接收每分钟的时间变化消息
	 */
	private BroadcastReceiver timeChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_TIME_TICK.equals(action)) {
				setTimeAndDate();
			}
		}
	};

	UnlockListener unlockListener = new UnlockListener() {

		@Override
		public void onUnlockBegin() {
			// Tips are hidden and stopped only when arrow frames exist; the handle animates only
			// when it has more than one frame.
			if (arrowDrawableRes.length > 0) {
				slider_tips.setVisibility(View.GONE);
				slider_tips.stopAnimation();
			}
			if (dragerDrawableRes.length > 1) {
				slider_icon.startAscAnimation();
			}
		}

		@Override
		public void onUnlockSuccess() {
			finish();
		}

		@Override
		public void onUnlockCancel() {
			// Reverses onUnlockBegin: tips are shown and restarted, and the handle plays its
			// descending animation.
			if (arrowDrawableRes.length > 0) {
				slider_tips.setVisibility(View.VISIBLE);
				slider_tips.startAnimation();
			}
			if (dragerDrawableRes.length > 1) {
				slider_icon.startDescAnimation();
			}

		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "handleMessage :  #### ");
			// A refresh updates only the time and re-posts itself; the unlock-down and
			// unlock-cancel codes do nothing.
			if (MSG_TYPE_LOCK_SUCESS == msg.what) {
				finish();
			} else if (MSG_TYPE_REFRESH_TIME == msg.what) {
				setTime();

				// Once the activity is finishing, the chain stops instead of posting another
				// refresh.
				if (!isFinishing()) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TYPE_REFRESH_TIME), 60 * 1000);
				}

			} else if (MSG_TYPE_UNLOCK_DOWN == msg.what) {

			} else if (MSG_TYPE_UNLOCK_CANCEL == msg.what) {
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is matched on the event's key code and Menu on the keyCode argument; returning true
		// consumes either key so it cannot leave the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
			|| keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
