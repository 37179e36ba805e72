/*
 * Stand-in for the maker's base library (com.naduolai.android), which no registry serves: a small
 * working replacement with only the members this app calls, written from its callers.
 */
package com.naduolai.android.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One HTTP download to a file, reported to its listener. */
public class DownloadRunnable implements Runnable {

	public interface OnDownloadListener {
		void onStart();

		void onProgress(int progress);

		/** the transfer broke off; the part stays for a later try */
		void onPause(DownloadRunnable runnable);

		void onFinish(DownloadRunnable runnable, String url, String path, String filePath);

		/** the download has ended, however it ended */
		void onTerminate(DownloadRunnable runnable);
	}

	private final ApkDownloadManager manager;
	private final String url;
	private final String path;
	private volatile OnDownloadListener listener;

	DownloadRunnable(ApkDownloadManager manager, String url, String path) {
		this.manager = manager;
		this.url = url;
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public void setDownloadListener(OnDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		File file = new File(path);
		File part = new File(path + ".part");
		try {
			listener.onStart();
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException(url + ": HTTP " + conn.getResponseCode());
				}
				long total = conn.getContentLength();
				long done = 0;
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(part);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						done += n;
						if (total > 0) {
							listener.onProgress((int) (done * 100 / total));
						}
					}
				} finally {
					out.close();
				}
			} finally {
				conn.disconnect();
			}
			if (!part.renameTo(file)) {
				throw new IOException("cannot write " + path);
			}
			manager.remove(this);
			listener.onFinish(this, url, path, file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
			manager.remove(this);
			listener.onPause(this);
		} finally {
			listener.onTerminate(this);
		}
	}
}
