/*
 * Sets up the home activity with a hidden grid of launchable apps. The all-apps button fills the
 * grid and shows it, and Back hides it again. showAllApps asks the package manager for every
 * launcher activity. It turns each icon into a bitmap with toBitmap, passes it through
 * IconHelper.decorateAppIcon, and stores the result in icons at the same index the app has in
 * apps. The anonymous adapter reads both lists by position, and a tap launches the app at that
 * position. Both lists must therefore be rebuilt together before the adapter is notified.
 */
package com.hd.kangaroo.ios7;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.hd.kangaroo.ios7.util.IconHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: a hotseat with the all-apps button, the all-apps panel of every launchable app
 * with its themed icon, and the theme market that the layout holds.
 */
public class Launcher extends Activity {
	private GridView allApps;
	/**
	 * Kept parallel to icons: index i of each list describes the same app.
	 */
	private final List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
	private final List<Drawable> icons = new ArrayList<Drawable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);
		allApps = (GridView) findViewById(R.id.apps_customize_pane);
		allApps.setAdapter(appsAdapter);
		// The position comes from the adapter, so it indexes the same apps list that getView
		// labelled.
		allApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// NEW_TASK starts the app in its own task, and RESET_TASK_IF_NEEDED brings an app
				// that is already running back to the front of its task.
				startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
						.setComponent(componentOf(apps.get(position)))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
			}
		});
		findViewById(R.id.all_apps_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAllApps();
			}
		});
	}

	/** Lists every launchable app, each icon passed through the theme. */
	protected void showAllApps() {
		PackageManager pm = getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Both lists are cleared before the query, so a repeated open rebuilds them instead of
		// appending duplicates.
		apps.clear();
		icons.clear();
		apps.addAll(pm.queryIntentActivities(main, 0));
		for (ResolveInfo app : apps) {
			// Icons are decorated here, once per open, so scrolling in getView reuses the stored
			// drawables instead of redecorating them.
			Bitmap icon = IconHelper.decorateAppIcon(this, componentOf(app), toBitmap(app.loadIcon(pm)));
			icons.add(new BitmapDrawable(getResources(), icon));
		}
		// The adapter is told only after both lists are full, so getView never indexes icons past
		// its end.
		appsAdapter.notifyDataSetChanged();
		allApps.setVisibility(View.VISIBLE);
	}

	public boolean isAllAppsVisible() {
		return allApps.getVisibility() == View.VISIBLE;
	}

	/** Back hides all apps; the home screen itself stays. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true whether or not the grid was showing, so super never receives it from
		// this method.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			allApps.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private static ComponentName componentOf(ResolveInfo app) {
		return new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports -1, and clamping to 1 keeps createBitmap from
		// getting a size below 1; for example, a drawable reporting -1 by -1 becomes a 1x1 bitmap.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	private final BaseAdapter appsAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are list positions, so they change whenever showAllApps rebuilds the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as it is, and the root of the application layout must be a
			// TextView for this cast to work.
			TextView item = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(Launcher.this).inflate(R.layout.application, parent, false));
			// The label is loaded on every bind, while the icon comes ready-made from the list
			// built in showAllApps.
			item.setText(apps.get(position).loadLabel(getPackageManager()));
			item.setCompoundDrawablesWithIntrinsicBounds(null, icons.get(position), null, null);
			return item;
		}
	};
}
