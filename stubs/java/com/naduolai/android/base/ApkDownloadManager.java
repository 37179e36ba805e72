/*
 * Stand-in for the maker's base library (com.naduolai.android), which no registry serves: a small
 * working replacement with only the members this app calls, written from its callers.
 */
package com.naduolai.android.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Runs downloads on background threads, one for each URL and path. */
public class ApkDownloadManager {
	private static ApkDownloadManager instance;
	private final Map<String, DownloadRunnable> running = new HashMap<String, DownloadRunnable>();

	public static synchronized ApkDownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new ApkDownloadManager();
		}
		return instance;
	}

	/** @return the download under way from url to path, or null */
	public synchronized DownloadRunnable findDownloadRunnable(String url, String path) {
		return running.get(key(url, path));
	}

	/** Starts downloading url to path, reporting to listener; tag is not used here. */
	public synchronized DownloadRunnable start(String url, String path, DownloadRunnable.OnDownloadListener listener, Object tag) {
		DownloadRunnable runnable = new DownloadRunnable(this, url, path);
		runnable.setDownloadListener(listener);
		running.put(key(url, path), runnable);
		new Thread(runnable, "download " + url).start();
		return runnable;
	}

	synchronized void remove(DownloadRunnable runnable) {
		running.remove(key(runnable.getUrl(), runnable.getPath()));
	}

	private static String key(String url, String path) {
		return url + "\n" + path;
	}
}
