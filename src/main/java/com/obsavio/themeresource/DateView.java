/*
 * Shows today's date either as text or as a row of digit images. setCurrentTime runs once
 * inflation finishes and again whenever it is called, clearing the old children each time. Without
 * resource ids it adds a single TextView with month, day and weekday; otherwise it formats the
 * date with pattern and adds one ImageView per character. setResIds must be called before
 * setCurrentTime for the ids to be used.
 */
package com.obsavio.themeresource;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateView extends LinearLayout {
	private Context context;
	/**
	 * Index 0 to 9 gives the image for that digit and the last entry gives the image for '.', so
	 * the array needs at least ten digit entries, with the separator last.
	 */
	private int[] resIds;
	
	/**
	 * These defaults hold only for the one-argument constructor; the XML constructor replaces both
	 * margins with attributes that default to 0.
	 */
	private int itemHoriMargin = -7;
	private int itemVertMargin = 0;
	private String pattern = "yyyy.MM.dd";
	
	public DateView(Context context) {
		super(context);
		init(context);
	}

	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.DateView, 0, 0);
		itemHoriMargin = typedArray.getDimensionPixelSize(R.styleable.DateView_itemHoriMargin,  0);
		itemVertMargin = typedArray.getDimensionPixelSize(R.styleable.DateView_itemVertMargin,  0);
		typedArray.recycle();
		
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setCurrentTime();
	}
	
	public void setCurrentTime() {
		// Clearing first keeps repeated refreshes from piling up views.
		removeAllViews();
		if (resIds == null || resIds.length == 0) {
			TextView textView = new TextView(context);
			textView.setTextSize(24);
			textView.setTextColor(Color.WHITE);
			textView.setText(getDayOfDate() + "  " + getDayOfWeek());
			addView(textView);
			return ;
		}
		
		// 获取当前日期，拼装图片
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		String[] strs = new String[pattern.length()];
		for (int i = 0; i < str.length(); i++) {
			strs[i] = str.substring(i, i + 1);
		}
		
		ImageView image = null;
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The same margins are applied to every image; a negative horizontal margin pulls
		// neighbouring images together.
		lp.setMargins(itemHoriMargin, itemVertMargin, itemHoriMargin, itemVertMargin);
		int resId;
		for (int i = 0; i < strs.length; i++) {
			image = new ImageView(context);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			image.setLayoutParams(params);
			// Every character other than '.' is parsed as a digit, so pattern must produce only
			// digits and dots, or parseInt throws.
			if (strs[i].equals(".")){
				resId = resIds[resIds.length - 1];
			}else{
				int num = Integer.parseInt(strs[i]);
				resId = resIds[num];
			}
			image.setImageDrawable(getResources().getDrawable(resId));
			addView(image, lp);
		}
	}
	
	private String getDayOfDate() {
		Calendar c = Calendar.getInstance();
		// The calendar is switched to GMT+8 before its fields are read, so month and day follow
		// that zone rather than the device zone; MONTH is zero-based, hence the +1.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String mYears = String.valueOf(c.get(Calendar.YEAR));
		String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
		String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

		return mMonth + "月" + mDay + "日";
	}

	private String getDayOfWeek() {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each value is mapped to the
		// character appended after the fixed prefix.
		String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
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
		return "星期" + mWay;
	}
	
	public int[] getResIds() {
		return resIds;
	}

	public void setResIds(int[] resIds) {
		this.resIds = resIds;
	}
}
