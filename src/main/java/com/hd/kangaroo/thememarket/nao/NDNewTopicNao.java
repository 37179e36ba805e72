package com.hd.kangaroo.thememarket.nao;

import android.content.Context;

import com.hd.kangaroo.ios7.R;
import com.hd.kangaroo.thememarket.bean.NDNewTopic;
import com.j256.ormlite.dao.Dao;
import com.naduolai.android.base.BaseNao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;

/**
 * Talks to the market server (string market_server): the topic list, and the install/remove
 * reports.
 */
public class NDNewTopicNao extends BaseNao {

	/** Reports that the theme topicSno was installed (type 2) or removed (type 3). */
	public void sendNdNewTopicLog(Context context, int topicSno, int type) throws IOException {
		read(context, "topic/log?topicSno=" + topicSno + "&type=" + type);
	}

	/**
	 * Fetches the topic list and stores it: a topic not seen before as new, a known one updated
	 * with its new flag kept.
	 */
	public void refreshNdNewTopicList(Context context) throws IOException, JSONException, SQLException {
		JSONArray list = new JSONArray(read(context, "topic/list"));
		Dao<NDNewTopic, Integer> dao = DatabaseHelper.getHelper(context).getNewslistDataDao();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			NDNewTopic topic = new NDNewTopic();
			topic.setTopicSno(item.getInt("topicSno"));
			topic.setTopicName(item.getString("topicName"));
			topic.setTopicPicList(item.getString("topicPicList"));
			topic.setApk(item.getString("apk"));
			topic.setPackageName(item.getString("packageName"));
			topic.setUpdateTime(item.getString("updateTime"));
			NDNewTopic known = dao.queryForId(topic.getTopicSno());
			topic.setNew(known == null || known.isNew());
			dao.createOrUpdate(topic);
		}
	}

	private static String read(Context context, String path) throws IOException {
		URL url = new URL(context.getString(R.string.market_server) + path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + ": HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
