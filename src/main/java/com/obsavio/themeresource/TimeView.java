package com.obsavio.themeresource;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the time as HH:mm, as text while no image ids are set, otherwise one image per
 * character: digits 0–9 at indices 0–9 and the colon taking the last image.
 */
public class TimeView extends LinearLayout {
	private int[] resIds;
	private String pattern = "HH:mm";

	public TimeView(Context context) {
		super(context);
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setCurrentTime();
	}

	public void setCurrentTime() {
		removeAllViews();
		String str = new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis()));
		if (resIds == null || resIds.length == 0) {
			TextView textView = new TextView(getContext());
			textView.setTextSize(48);
			textView.setTextColor(Color.WHITE);
			textView.setText(str);
			addView(textView);
			return;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			ImageView image = new ImageView(getContext());
			image.setImageResource(c == ':' ? resIds[resIds.length - 1] : resIds[c - '0']);
			addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setResIds(int[] resIds) {
		this.resIds = resIds;
	}
}
