/*
 * Builds the theme-market drawer from its layout, with two galleries that share one topics list:
 * thumbnails and details of the same themes. Opening the drawer calls refresh. refresh reloads
 * topics from the database at once and, when the network is up, fetches the server list on a
 * single background thread, then reloads again on the main thread through the handler. Tapping a
 * thumbnail swaps to the detail page at the same position. switchImages keeps only the selected
 * detail item's picture switcher running, and colseMarket and destory back out of the detail page.
 */
package com.hd.kangaroo.thememarket.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SlidingDrawer;

import com.hd.kangaroo.thememarket.R;
import com.hd.kangaroo.thememarket.adapter.DetailAdapter;
import com.hd.kangaroo.thememarket.adapter.ThumbnailAdapter;
import com.hd.kangaroo.thememarket.bean.NDNewTopic;
import com.hd.kangaroo.thememarket.nao.DatabaseHelper;
import com.hd.kangaroo.thememarket.nao.NDNewTopicNao;
import com.naduolai.android.base.BaseNao;
import com.naduolai.android.util.NetworkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The theme market: a drawer whose content is the thumbnail gallery of the stored themes or the
 * detail gallery of one, refreshed from the market server each time it opens.
 */
public class SlidingDrawerLayout extends FrameLayout {
	private SlidingDrawer drawer;
	private ImageView handle;
	private SlideOnePageGallery gallery;
	private SlideOnePageGallery detailGallery;
	private View detailPage;
	private View nonetPage;
	/**
	 * Shared by both adapters. It is cleared and refilled in place by notifyDataSetChanged and
	 * never replaced, so the adapters always hold the current list.
	 */
	private final List<NDNewTopic> topics = new ArrayList<NDNewTopic>();
	private ThumbnailAdapter thumbnailAdapter;
	private DetailAdapter detailAdapter;
	/**
	 * A single thread, so fetches from repeated drawer opens run one after another instead of
	 * writing the database at the same time.
	 */
	private final ExecutorService refresher = Executors.newSingleThreadExecutor();
	/**
	 * Bound to the thread that builds the view, so the refresher's posts run there.
	 */
	private final Handler handler = new Handler();

	public SlidingDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.slidingdrawer_layout, this);
		drawer = (SlidingDrawer) findViewById(R.id.drawer);
		handle = (ImageView) findViewById(R.id.handle);
		gallery = (SlideOnePageGallery) findViewById(R.id.gallery);
		detailGallery = (SlideOnePageGallery) findViewById(R.id.detail_gallery);
		detailPage = findViewById(R.id.layout);
		nonetPage = findViewById(R.id.thumbnail_nonet);

		// ImageLoader is a process-wide singleton; it is initialised only if nothing has done so
		// yet, which keeps any earlier configuration.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		thumbnailAdapter = new ThumbnailAdapter(context, topics, gallery);
		detailAdapter = new DetailAdapter(context, topics, detailGallery);
		gallery.setAdapter(thumbnailAdapter);
		detailGallery.setAdapter(detailAdapter);

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gallery.setVisibility(View.GONE);
				detailPage.setVisibility(View.VISIBLE);
				// The same position is valid in the detail gallery because both adapters read the
				// same topics list.
				detailGallery.setSelection(position);
			}
		});
		// A layout pass can add or recycle detail children without firing a selection event, so
		// switchImages also runs after every layout.
		detailGallery.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				switchImages();
			}
		});
		detailGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switchImages();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				colseMarket();
			}
		});
		findViewById(R.id.setting_net).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				handle.setImageResource(R.drawable.handl_close);
				// Every open refreshes, so the list reflects the server as of the most recent
				// open.
				refresh();
			}
		});
		drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				handle.setImageResource(R.drawable.handl_open);
			}
		});
	}

	public SlidingDrawer getDrawer() {
		return drawer;
	}

	/** Shows the stored themes; with the network there, fetches the server's list first. */
	private void refresh() {
		// Stored rows are shown first, so without a network the last fetched themes still appear.
		notifyDataSetChanged();
		final Context context = getContext();
		boolean online = NetworkUtil.isNetworkAvailable(context);
		nonetPage.setVisibility(online ? View.GONE : View.VISIBLE);
		if (!online) {
			return;
		}
		refresher.execute(new Runnable() {
			@Override
			public void run() {
				try {
					BaseNao.getInstance(NDNewTopicNao.class, context).refreshNdNewTopicList(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The adapters and views must be updated on the main thread, hence the post back
				// through the handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		});
	}

	/** Reads the themes from the database again and redraws both galleries. */
	public void notifyDataSetChanged() {
		// Cleared before the query, so a SQLException leaves the galleries empty rather than
		// showing stale rows.
		topics.clear();
		try {
			topics.addAll(DatabaseHelper.getHelper(getContext()).getNewslistDataDao().queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		thumbnailAdapter.notifyDataSetChanged();
		detailAdapter.notifyDataSetChanged();
	}

	/** From the detail back to the list; from the list, the drawer closes. */
	public void colseMarket() {
		// Works in two steps: the detail page closes first and the drawer second; with neither
		// open, nothing happens.
		if (detailPage.getVisibility() == View.VISIBLE) {
			detailPage.setVisibility(View.GONE);
			gallery.setVisibility(View.VISIBLE);
			// Runs after the detail page is hidden, so every switcher stops.
			switchImages();
		} else if (drawer.isOpened()) {
			drawer.close();
		}
	}

	/** Stops the picture rotation, the refresh and the image loading that the market started. */
	public void destory() {
		// Hiding the detail page first means switchImages stops every switcher instead of starting
		// the selected one.
		detailPage.setVisibility(View.GONE);
		switchImages();
		// shutdownNow interrupts a fetch in progress and drops any fetches still queued.
		refresher.shutdownNow();
		ImageLoader.getInstance().stop();
	}

	/** Rotates the pictures of the detail page shown, and only those. */
	private void switchImages() {
		boolean shown = detailPage.getVisibility() == View.VISIBLE;
		int selected = detailGallery.getSelectedItemPosition();
		// Children are only the detail views on screen, so child i holds adapter position
		// getFirstVisiblePosition() + i; for example, with first visible 3 and selected 4, only
		// child 1 starts.
		for (int i = 0; i < detailGallery.getChildCount(); i++) {
			// Each detail item must contain an AutoViewSwitcher with this id for the cast and the
			// start or stop call to work.
			AutoViewSwitcher images = (AutoViewSwitcher) detailGallery.getChildAt(i).findViewById(R.id.detail_gallery_images);
			if (shown && detailGallery.getFirstVisiblePosition() + i == selected) {
				images.start();
			} else {
				images.stop();
			}
		}
	}
}
