/*
 * Shared base for the theme adapters. It holds the image loader and display options, the APK
 * download manager and the local folder for saved APKs, and it drives each topic's download
 * button. Subclasses call downLoadApk while binding a row. That method derives the topic's status
 * from the download manager and install state, paints the button and installs a click listener
 * that starts a download or launches the theme. Download callbacks are posted to a handler and
 * update the topic's status in the shared list, repainting the captured button only if its tag
 * still names the same position. A finished download looks up its button by tag inside the
 * gallery, then installs or starts the theme.
 */
package com.hd.kangaroo.thememarket.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.hd.kangaroo.thememarket.R;
import com.hd.kangaroo.thememarket.bean.NDNewTopic;
import com.hd.kangaroo.thememarket.widget.SlideOnePageGallery;
import com.naduolai.android.base.ApkDownloadManager;
import com.naduolai.android.base.DownloadRunnable;
import com.naduolai.android.util.AppUtil;
import com.naduolai.android.util.NetworkUtil;
import com.naduolai.android.util.SDCardUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class MyBaseAdapter extends BaseAdapter {

	private Context mContext;
	private Handler handler;
	/**
	 * Obtained per context through getInstance, and asked for existing downloads by URL and path.
	 */
	protected ApkDownloadManager mDownloadManager;
	protected SlideOnePageGallery mGallery;
	protected String localPath;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Images that fail to load show the error drawable, and RGB_565 uses half the memory per pixel
	 * of ARGB_8888.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public Context getContext() {
		return mContext;
	}

	public MyBaseAdapter(Context context) {
		mDownloadManager = ApkDownloadManager.getInstance(context);
		// The trailing slash lets callers append a bare file name directly.
		localPath = Environment.getExternalStorageDirectory() + "/themeLauncher/";
		mContext = context;
		// A no-argument Handler binds to the looper of the thread running this constructor, so
		// every posted download callback below runs on that thread.
		handler = new Handler();
	}

	/**
	 * These are placeholder results, and both adapters in this package override all four methods.
	 */
	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Depth-first search of the view tree that returns the first Button whose tag is a String
	 * equal to tag, or null if there is none. A ViewGroup is searched only through its children.
	 * It finds the button currently showing a position, because downLoadApk tags each button with
	 * its position as text.
	 */
	public static Button findButtonByStringTag(View v, String tag) {
		Button bt;
		if (v instanceof ViewGroup) {
			final ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				View v1 = vg.getChildAt(i);
				bt = findButtonByStringTag(v1, tag);
				if (bt != null) {
					return bt;
				}
			}
		} else if (v instanceof Button) {
			bt = (Button) v;
			Object objectTag = v.getTag();
			if (objectTag != null && objectTag instanceof String && objectTag.equals(tag)) {
				return bt;
			}
		}
		return null;
	}

	// Download status: 0 not downloaded, 1 downloading, 2 ready to apply, 3 paused, 4 current theme
	protected void downLoadApk(final List<NDNewTopic> ndNewTopics, final String apkUrl, final String apkPath, final int position,
			final Button download) {
		// Status is chosen in order. A live download runnable for this URL and path gives 1.
		// Otherwise the topic's package being this app gives 4. Otherwise an installed package or
		// a valid APK at apkPath gives 2, and failing all of these it stays 0.
		System.out.println("downLoadApk");
		int imageName = R.drawable.download_bg;
		int status = 0;
		String downloadStatusText = "点击下载";
		// Orange is the default, which states 0 and 1 keep; states 2 and 4 switch to white below.
		download.setTextColor(0xffe85606);
		DownloadRunnable downloadRunnable = mDownloadManager.findDownloadRunnable(apkUrl, apkPath);
		if (downloadRunnable == null) {
			String packageName = ndNewTopics.get(position).getPackageName();
			if (packageName.equals(mContext.getPackageName())) {
				status = 4;
				downloadStatusText = "正在应用";
				imageName = R.drawable.downloading_press;
				download.setTextColor(0xffffffff);
			} else if (AppUtil.checkAppInstall(getContext(), packageName) || AppUtil.checkingApkAvailable(getContext(), apkPath)) {
				status = 2;
				downloadStatusText = "应用主题";
				imageName = R.drawable.downloading_bg;
				download.setTextColor(0xffffffff);
			}
		} else {
			status = 1;
			downloadStatusText = "正在下载...";
			imageName = R.drawable.downloading_bg;
			// Hands the running download a listener bound to this button, so its callbacks reach
			// the row now on screen.
			startDownload(ndNewTopics, apkUrl, apkPath, position, download);
		}
		download.setBackgroundResource(imageName);
		download.setText(downloadStatusText);
		// The click listener and the download callbacks read this stored status later, so it must
		// be refreshed on every bind.
		ndNewTopics.get(position).setDownloadStatus(status);
		// The position tag lets callbacks detect that the button was recycled for another row, and
		// lets findButtonByStringTag locate it.
		download.setTag(position + "");
		download.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					download.setTextColor(0xffffffff);
				}
				// Returning false leaves the event unconsumed, so the click listener still fires.
				return false;
			}
		});
		download.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Status is read at click time rather than captured, so changes made by download
				// callbacks take effect. Statuses 1 and 4 do nothing.
				int status = ndNewTopics.get(position).getDownloadStatus();
				switch (status) {
				case 0:
				case 3:
					startDownload(ndNewTopics, apkUrl, apkPath, position, download);
					break;

				case 1:
					break;
				case 2:
					launchTheme(ndNewTopics.get(position).getPackageName(), ndNewTopics, apkUrl, apkPath, position, download);
					break;
				default:
					break;
				}
			}
		});
	}

	private void startDownload(final List<NDNewTopic> ndNewTopics, final String apkUrl, final String apkPath, final int position,
			final Button download) {
		// When the network or external storage is unavailable, only a toast is shown and no
		// download starts.
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(getContext(), "网络不可用，请检查网络连接设置", Toast.LENGTH_SHORT).show();
		} else if (!SDCardUtil.isSDCardAvailable()) {
			Toast.makeText(getContext(), "存储已挂载，无法下载", Toast.LENGTH_SHORT).show();
		} else {
			DownloadRunnable.OnDownloadListener onDownloadListener = new DownloadRunnable.OnDownloadListener() {

				@Override
				public void onTerminate(DownloadRunnable runnable) {
				}

				@Override
				public void onStart() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The topic's status is updated before the recycle check, so the list
							// stays current even when no button shows it.
							ndNewTopics.get(position).setDownloadStatus(1);
							// a recycled button shows another theme now
							if (!(position + "").equals(download.getTag())) {
								return;
							}
							download.setText("正在下载...");
							download.setTextColor(0xffffffff);
							download.setBackgroundResource(R.drawable.downloading_bg);
						}
					});
				}

				@Override
				public void onProgress(int progress) {
					Log.e("MyBaseAdapter", "progress：" + progress);
				}

				@Override
				public void onPause(DownloadRunnable runnable) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ndNewTopics.get(position).setDownloadStatus(3);
							if (!(position + "").equals(download.getTag())) {
								return;
							}
							download.setText("继续下载");
							download.setBackgroundResource(R.drawable.download_bg);
						}
					});
				}

				@Override
				public void onFinish(DownloadRunnable runnable, String url, String path, String filePath) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ndNewTopics.get(position).setDownloadStatus(2);
							if (mGallery != null) {
								// The captured button may now show another row, so the gallery is
								// searched for the button tagged with this position. If none is on
								// screen, only the status changes.
								Button button = findButtonByStringTag(mGallery, position + "");
								if (button != null) {
									button.setText("应用主题");
									button.setTextColor(0xffffffff);
									button.setBackgroundResource(R.drawable.downloading_bg);
								}
							}
							launchTheme(ndNewTopics.get(position).getPackageName(), ndNewTopics, apkUrl, apkPath, position, download);
						}
					});
				}
			};
			// An existing runnable for the same URL and path only gets the new listener instead of
			// a second download being started.
			DownloadRunnable downloadRunnable = mDownloadManager.findDownloadRunnable(apkUrl, apkPath);
			if (downloadRunnable != null) {
				downloadRunnable.setDownloadListener(onDownloadListener);
			} else {
				mDownloadManager.start(apkUrl, apkPath, onDownloadListener, null);
			}
		}
	}

	protected void launchTheme(final String packageName, final List<NDNewTopic> ndNewTopics, String apkUrl, String apkPath, int position,
			Button download) {
		// An installed package is started. Otherwise the APK at apkPath is installed if it checks
		// out as valid.
		if (AppUtil.checkAppInstall(getContext(), packageName)) {
			AppUtil.startApplication(getContext(), packageName);
		} else {
			if (!AppUtil.checkingApkAvailable(getContext(), apkPath)) {
				// An invalid file is deleted and the topic is marked 3, which the click listener
				// treats like 0. notifyDataSetChanged then makes the visible rows rebind.
				Toast.makeText(getContext(), "安装文件无效,请重新下载", Toast.LENGTH_SHORT).show();
				File file = new File(apkPath);
				file.delete();
				ndNewTopics.get(position).setDownloadStatus(3);
				notifyDataSetChanged();
			} else {
				AppUtil.defaultInstallApp(getContext(), apkPath);
			}
		}
	}
}
